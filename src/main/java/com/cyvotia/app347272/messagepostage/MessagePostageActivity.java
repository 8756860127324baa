/*
 * Screen for writing a message, adding an optional picture and posting both to a URL passed in the
 * launching intent. onCreate resolves the URL and the camera output file, inflates the views and
 * wires the listeners. The attachment listeners lead to onActivityResult, which sets
 * attachmentFile. The submit listener runs MessageSubmitTask, and its callback drives the
 * progress, success and failure dialogs built in onCreateDialog. The package-visible fields are
 * the state shared with those listeners, and the URL and attachment path survive recreation
 * through onSaveInstanceState.
 */
package com.cyvotia.app347272.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.cache2.ExternalDirSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {
	
	/**
	 * Managed dialog ids, consecutive from 2 to 5; each is built in onCreateDialog.
	 */
	static final int DIALOG_ATTACHMENT_CHOICE_ID = 2;
	static final int DIALOG_PROGRESS_ID = DIALOG_ATTACHMENT_CHOICE_ID + 1;
	static final int DIALOG_SUCCESS_ID = DIALOG_PROGRESS_ID + 1;
	static final int DIALOG_FAILURE_ID = DIALOG_SUCCESS_ID + 1;
	
	final static String ATTACHMENT_PICTURE_FILE_PATH_KEY = "attachment_picture_file_path"; 

	private Button attachmentButton;
	String url;
	EditText messageEditor;
	Button submitButton;
	ImageView attachmentIndicator;
	File attachmentFile;
	/**
	 * Set by SubmitCallback before the failure dialog is shown; onCreateDialog reads it to pick
	 * the message.
	 */
	int errorCode;
	/**
	 * One fixed output path handed to the camera, reused for every capture and deleted when the
	 * activity finishes.
	 */
	File cameraFile;
	boolean allowUntrustedSsl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start requires the URL extra. A restored start instead reads the URL and
		// attachment path written by onSaveInstanceState.
		if (savedInstanceState == null) {
    		Intent intent = getIntent();
    		if (intent.hasExtra("com.cyvotia.app347272.UiExtra.URL")) {
    			this.url = intent.getStringExtra("com.cyvotia.app347272.UiExtra.URL");
    		}
    		else {
    			throw new InvalidParameterException();
    		}
    	}
    	else {
    		this.url = savedInstanceState.getString("com.cyvotia.app347272.UiExtra.URL");
    		
    		String attachmentFilePath = savedInstanceState.getString(ATTACHMENT_PICTURE_FILE_PATH_KEY);
    		if (attachmentFilePath != null) {
    			this.attachmentFile = new File(attachmentFilePath);
    		}
    	}
		// A missing or blank URL ends in InvalidParameterException, for example a restored bundle
		// without the URL or an extra holding "  ".
		if (url != null && url.trim().length() != 0) {
			this.allowUntrustedSsl = 
				AppComponentManager.getInstance().getConfigModule().getConfig().isAllowUntrustedSsl();
			
			if (ExternalDirSupport.isAvailable()) {
				cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), 
										"camera_picture.jpg");
			}
			else {
				// The fallback path is built under external storage by hand, so its parent folders
				// are created before the camera writes into it.
				cameraFile = new File(Environment.getExternalStorageDirectory(), 
										String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
				cameraFile.getParentFile().mkdirs();
			}
			
			setContentView(R.layout.message_postage_activity);
			
			messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
			attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
			attachmentIndicator = (ImageView) 
									findViewById(R.id.message_postage_activity_attachment_indicator);
			submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
			// A restored attachment is flagged here, since it came from the bundle rather than
			// from onActivityResult.
			if (attachmentFile != null) {
				attachmentIndicator.setVisibility(View.VISIBLE);
			}
			
			// The watcher keeps submit disabled for blank text, matching MessageSubmitTask's
			// rejection of a blank message.
			messageEditor.addTextChangedListener(new MessageTextWatcher(this));
			
			attachmentButton.setOnClickListener(new AttachmentClickListener(this));
			submitButton.setOnClickListener(new SubmitClickListener(this));
		}
    	else {
    		throw new InvalidParameterException();
    	}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("com.cyvotia.app347272.UiExtra.URL", this.url);
		if (attachmentFile != null) {
			outState.putString(ATTACHMENT_PICTURE_FILE_PATH_KEY, attachmentFile.getPath());
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// An unknown id returns null.
		Dialog result = null;
		switch(id) {
		case DIALOG_ATTACHMENT_CHOICE_ID:
			AlertDialog.Builder attachmentChoiceDialogBuilder = new AlertDialog.Builder(this);
			String galleryItemName = 
				getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name); 
			// The same gallery string is used both as an item and as the key that
			// AttachmentChoiceListener compares against.
			CharSequence[] choices = {
				galleryItemName, getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)
			};
			
			attachmentChoiceDialogBuilder
				.setCancelable(true)
				.setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
				.setItems(
					choices, new AttachmentChoiceListener(this, choices, galleryItemName));
			
			result = attachmentChoiceDialogBuilder.create();
			break;
		case DIALOG_PROGRESS_ID:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(
				getString(R.string.message_postage_activity_progress_dialog_notification));
			// Cannot be cancelled, so it stays up until SubmitCallback removes it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			
			result = progressDialog;
			break;
		case DIALOG_SUCCESS_ID:
			result = createMessageDialog(getString(
										R.string.message_postage_activity_success_notification));
			break;
		case DIALOG_FAILURE_ID:
			String message = null;
			// error codes as set by MessageSubmitTask
			switch(errorCode) {
				case 1:
					message = 
						getString(R.string.message_postage_activity_server_error_notification);
					break;
				case 2:
					message = getString(
						R.string.message_postage_activity_secure_connection_error_notification);
					break;
				case 3:
					message = 
						getString(R.string.message_postage_activity_network_error_notification);
					break;
				case 4:
					message = getString(
							R.string.message_postage_activity_attachment_picture_absense_error_notification);
					break;
				// Any code other than 1 to 4 gets the general message, including 0 when no failure
				// has set it.
				default:
					message = 
						getString(R.string.message_postage_activity_general_error_notification);
					break;
			}
			
			result = createMessageDialog(message);
			break;
		}
		return result;
	}
	
	private AlertDialog createMessageDialog(String messageText) {
		AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(this);
		messageDialogBuilder
			.setCancelable(false)
			.setMessage(messageText)
			.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), 
					new DismissClickListener(this));
		return messageDialogBuilder.create();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			// Code 0 is the camera request; the picture is already in cameraFile.
			case 0:
				attachmentFile = cameraFile;
				break;
			case 1:
				// Code 1 is the gallery pick, and its content URI is resolved to a file path
				// through the DATA column. If no row or no path comes back, the method returns
				// early and leaves the previous attachment and the indicator as they were.
				Cursor cursor = managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				String filePath = cursor == null || !cursor.moveToFirst() ? null
						: cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				if (filePath == null) {
					return;
				}
				attachmentFile = new File(filePath);
				break;
			}
			
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Deletes only on a real finish, because after a configuration change a restored
		// attachmentFile may still point at the camera file.
		if (isFinishing()) {
			cameraFile.delete();
		}
		super.onDestroy();
	}

}

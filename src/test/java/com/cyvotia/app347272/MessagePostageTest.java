/*
 * Covers MessagePostageActivity: opening it from the Messages section, attaching a picture from
 * the camera or the gallery, submit enabling, and the message each outcome shows.
 * MediaStoreProvider answers the form's media store calls: it hands out a fixed camera URI and
 * records the file path the camera is to write, which the tests fill in before returning
 * RESULT_OK. choose() drives the source dialog and submit() waits for the progress dialog to be
 * replaced, so every posting test reads a single outcome message.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.messagepostage.MessagePostageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageTest extends AppTestSupport {
	private static final String URL_EXTRA = "com.cyvotia.app347272.UiExtra.URL";

	/** A phone's media store, which the picture sources read. */
	@Before
	public void phone() {
		// Registered before each test so that the form's media store calls reach this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/**
	 * The Messages section opens the form with its URL; a camera picture and the text are posted,
	 * and the stand-in stores both.
	 */
	@Test
	public void messageSectionPostsTextAndCameraPicture() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openSection(main, "Messages");
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(HOST + "/messages", next.getStringExtra(URL_EXTRA));

		MessagePostageActivity post = Robolectric.buildActivity(MessagePostageActivity.class, next).setup().get();
		EditText text = (EditText) post.findViewById(R.id.message_postage_activity_text_editor);
		View indicator = post.findViewById(R.id.message_postage_activity_attachment_indicator);
		IntentForResult camera = choose(post, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		byte[] picture = Files.readAllBytes(new File(data, "images/photo1.png").toPath());
		// The output URI is the one the provider's call answered, which shows that the form asked
		// the media store for it before starting the camera.
		assertEquals(MediaStoreProvider.CAMERA_URI, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Writes the bytes to the path the form handed to the provider, as the camera app would.
		Files.write(new File(MediaStoreProvider.scanned).toPath(), picture);
		// The camera returns an empty intent, so the form must remember which file it asked for.
		shadowOf(post).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertEquals(View.VISIBLE, indicator.getVisibility());

		assertEquals(post.getString(R.string.message_postage_activity_success_notification), submit(post, "Ferry late again"));
		assertEquals("", text.getText().toString());
		// A successful post clears the text and drops the attachment.
		assertEquals(View.GONE, indicator.getVisibility());
		Properties fields = new Properties();
		// The first stored message's fields are read from messages/1.
		try (FileReader r = new FileReader(new File(data, "messages/1/fields.properties"))) {
			fields.load(r);
		}
		assertEquals("Ferry late again", fields.getProperty("message"));
		assertEquals("347272", fields.getProperty("application_id"));
		assertEquals("Cyvotia News Live", fields.getProperty("application_name"));
		assertEquals(IMEI, fields.getProperty("device_id"));
		// The photo field names the stored file inside the same message directory; its bytes must
		// equal the picture that was taken.
		assertArrayEquals(picture, Files.readAllBytes(new File(data, "messages/1/" + fields.getProperty("photo")).toPath()));
	}

	/** A camera picture stays attached, and its file kept, when the screen turns before the post. */
	@Test
	public void cameraPictureOutlivesATurnOfTheScreen() throws Exception {
		AppComponentManager.getInstance().getConfigModule().init(application());
		Intent intent = new Intent(application(), MessagePostageActivity.class).putExtra(URL_EXTRA, HOST + "/messages");
		ActivityController<MessagePostageActivity> form = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
		IntentForResult camera = choose(form.get(), 1);
		Files.write(new File(MediaStoreProvider.scanned).toPath(), new byte[] {1, 2, 3});
		shadowOf(form.get()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		// recreate destroys and rebuilds the activity with its saved state, so the attachment can
		// only survive through that state.
		MessagePostageActivity post = form.recreate().get();
		assertEquals(View.VISIBLE, post.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
		// Success shows that the picture's file was still there after the rebuild.
		assertEquals(post.getString(R.string.message_postage_activity_success_notification), submit(post, "Hello"));
	}

	/** A gallery picture with no file on the phone (a cloud picture) is not attached. */
	@Test
	public void galleryPictureWithoutAFileIsNotAttached() throws Exception {
		MessagePostageActivity post = open(HOST + "/messages");
		IntentForResult gallery = choose(post, 0);
		// For CLOUD_ID the provider's query returns a null path, so the pick yields no file to
		// attach.
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStoreProvider.CLOUD_ID);
		shadowOf(post).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(View.GONE, post.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
	}

	/** Submit is enabled only while the text holds more than whitespace. */
	@Test
	public void submitNeedsText() throws Exception {
		MessagePostageActivity post = open(HOST + "/messages");
		EditText text = (EditText) post.findViewById(R.id.message_postage_activity_text_editor);
		View submit = post.findViewById(R.id.message_postage_activity_submission_button);
		assertFalse(submit.isEnabled());
		text.setText("  ");
		assertFalse(submit.isEnabled());
		text.setText("Hello");
		assertTrue(submit.isEnabled());
		text.setText("");
		assertFalse(submit.isEnabled());
	}

	/**
	 * A gallery picture whose file is gone is the attachment error; a non-2xx answer is the server
	 * error; a refused connection is the network error.
	 */
	@Test
	public void failedPostsShowTheirCause() throws Exception {
		MessagePostageActivity post = open(HOST + "/messages");
		IntentForResult gallery = choose(post, 0);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// For id 7 the query returns a path that does not exist; the pick is still accepted, and
		// the failure only shows at submit.
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		shadowOf(post).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(View.VISIBLE, post.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
		assertEquals(post.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), submit(post, "Hello"));
		// No messages directory is created, so nothing was stored for the failed post.
		assertFalse(new File(data, "messages").exists());

		// /nowhere is expected to return a non-2xx status, which is reported as the server error.
		assertEquals(post.getString(R.string.message_postage_activity_server_error_notification),
				submit(open(HOST + "/nowhere"), "Hello"));
		assertEquals(post.getString(R.string.message_postage_activity_network_error_notification),
				submit(open("http://127.0.0.1:18349/messages"), "Hello"));
	}

	/** The form as PageRouter opens it, after the splash's config start-up. */
	private static MessagePostageActivity open(String url) throws Exception {
		AppComponentManager.getInstance().getConfigModule().init(application());
		Intent intent = new Intent(application(), MessagePostageActivity.class).putExtra(URL_EXTRA, url);
		return Robolectric.buildActivity(MessagePostageActivity.class, intent).setup().get();
	}

	/** Taps the attachment button, checks the offered sources and picks one; returns the started intent. */
	private static IntentForResult choose(MessagePostageActivity post, int item) {
		post.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {"Gallery", "Camera"}, shadowOf(choice).getItems());
		shadowOf(choice).clickOnItem(item);
		return shadowOf(post).getNextStartedActivityForResult();
	}

	/** Types the text, taps submit and returns the message of the outcome dialog. */
	private static String submit(MessagePostageActivity post, String text) throws Exception {
		((EditText) post.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
		ShadowAlertDialog.reset();
		Button submit = (Button) post.findViewById(R.id.message_postage_activity_submission_button);
		// Asserting first makes a rejected text fail here instead of as a timed-out wait.
		assertTrue(submit.isEnabled());
		submit.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		// ProgressDialog is an AlertDialog, so the wait ends once another dialog replaces it.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog outcome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(outcome.isShowing());
		return shadowOf(outcome).getMessage().toString();
	}

	/**
	 * The media store: it scans the file a camera is to write into a content URI for that file (the
	 * file the camera then writes), and answers a picked picture's file path (here one that is gone,
	 * or none for a cloud picture).
	 */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Every camera request gets this one URI, with id 8.
		 */
		static final Uri CAMERA_URI = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8");
		static final String CLOUD_ID = "9";
		/**
		 * Static, because Robolectric creates the provider; the test reads the path after the
		 * form's call.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever the method name, the argument is kept as the file path the camera is to
			// write.
			scanned = arg;
			Bundle answer = new Bundle();
			answer.putParcelable(Intent.EXTRA_STREAM, CAMERA_URI);
			return answer;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			// The row holds one value, so the query's projection must name exactly one column or
			// addRow throws.
			cursor.addRow(new Object[] {CLOUD_ID.equals(uri.getLastPathSegment()) ? null : "/sdcard/DCIM/gone.jpg"});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

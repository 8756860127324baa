/*
 * Answers a tap in the attachment choice dialog. The gallery entry starts an image picker with
 * request code 1. Any other entry starts the camera with request code 0, writing the photo to the
 * activity's cameraFile. The activity's onActivityResult tells the two apart by these codes.
 */
package com.cyvotia.app347272.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener {
	
	private MessagePostageActivity activity;
	private CharSequence[] choices;
	private String galleryItemName;

	AttachmentChoiceListener(MessagePostageActivity activity, CharSequence[] choices, 
							String galleryItemName) {
		this.activity = activity;
		this.choices = choices;
		this.galleryItemName = galleryItemName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Matching is by text, so choices must hold the same string as galleryItemName; a
		// non-matching entry goes to the camera.
		if (choices[which].equals(galleryItemName)) {
			Intent pickPictureIntent = new Intent(Intent.ACTION_PICK, 
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(pickPictureIntent, 1);
		}
		else {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
			activity.startActivityForResult(cameraIntent, 0);
		}
	}
}

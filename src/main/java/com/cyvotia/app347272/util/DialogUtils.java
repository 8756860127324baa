/*
 * Shows a non-cancelable alert titled Error with a single OK button that dismisses it. Any
 * exception while building or showing the dialog is reported rather than thrown, so callers do not
 * have to handle it.
 */
package com.cyvotia.app347272.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.error.ErrorReporter;

public final class DialogUtils {
	
	public static final void showError(Context context, CharSequence message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message).setTitle("Error").setIcon(R.drawable.error).setCancelable(false).setPositiveButton("OK", 
								new DismissListener());
			final AlertDialog dialog = builder.create();
			dialog.show();
	    } catch(Exception e) {
	    	ErrorReporter.reportError(e);
	    }
	}

}

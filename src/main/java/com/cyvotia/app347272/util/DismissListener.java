/*
 * Click handler that dismisses the dialog, whichever button was pressed.
 */
package com.cyvotia.app347272.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	
	private Callback listener = null;
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Enables the submit button only while the text holds a non-blank character: "hi " enables it and
 * "   " disables it. A click therefore never builds a MessageSubmitTask with a blank message,
 * which would throw.
 */
package com.cyvotia.app347272.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

	private MessagePostageActivity activity;
	
	MessageTextWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		String message = s.toString();
		if (message != null && message.trim().length() != 0) {
			activity.submitButton.setEnabled(true);
		}
		else {
			activity.submitButton.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int before, int after) {
		//no op
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		//no op
	}

}

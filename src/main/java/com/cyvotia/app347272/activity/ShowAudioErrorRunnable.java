package com.cyvotia.app347272.activity;

import android.widget.ProgressBar;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.util.DialogUtils;

/**
 * Stops the spinner before the error dialog appears. Play and pause button visibility are left
 * unchanged.
 */
final class ShowAudioErrorRunnable implements Runnable {
    private AudioViewListener owner;

    ShowAudioErrorRunnable(final AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressBar.setVisibility(ProgressBar.GONE);
        DialogUtils.showError(
                owner.activity,
                owner.activity.getText(R.string.audio_error_message));
    }
}

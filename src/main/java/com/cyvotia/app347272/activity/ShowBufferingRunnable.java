package com.cyvotia.app347272.activity;

import android.widget.ImageView;

/**
 * Posted from onCompleted. It leaves the same view state as pausing: play button shown, pause
 * button hidden.
 */
final class ShowBufferingRunnable implements Runnable {
    private AudioViewListener owner;

    ShowBufferingRunnable(final AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.playButton.setVisibility(ImageView.VISIBLE);
        owner.pauseButton.setVisibility(ImageView.GONE);
    }
}

package com.cyvotia.app347272.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Started state: spinner and poster hidden, icon shown. The view state is identical to
 * ShowProgressRunnable.
 */
final class ShowReadyRunnable implements Runnable {
    private AudioViewListener owner;

    ShowReadyRunnable(final AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressBar.setVisibility(ProgressBar.GONE);
        owner.posterView.setVisibility(ImageView.GONE);
        owner.iconView.setVisibility(ImageView.VISIBLE);
    }
}

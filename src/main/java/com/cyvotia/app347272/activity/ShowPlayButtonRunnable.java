package com.cyvotia.app347272.activity;

import android.widget.ImageView;

/**
 * Paused state: the poster view comes back and the icon is hidden.
 */
final class ShowPlayButtonRunnable implements Runnable {
    private AudioViewListener owner;

    ShowPlayButtonRunnable(final AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.posterView.setVisibility(ImageView.VISIBLE);
        owner.iconView.setVisibility(ImageView.GONE);
    }
}

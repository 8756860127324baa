/*
 * Runnable whose run only calls hideControls on the activity held by its VideoTimerTask owner.
 */
package com.cyvotia.app347272.activity;

/**
 * Posted by VideoTimerTask so hideControls runs on the UI thread.
 */
final class HideControlsRunnable implements Runnable {
    private VideoTimerTask owner;

    HideControlsRunnable(final VideoTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.hideControls();
    }
}

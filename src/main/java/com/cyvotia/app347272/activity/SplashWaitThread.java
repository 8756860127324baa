package com.cyvotia.app347272.activity;

import com.cyvotia.app347272.AppComponentManager;

/**
 * Sends the splash on after delayMillis from startTime, unless contentLoaded was already set.
 */
final class SplashWaitThread extends Thread {
    private SplashActivity activity;
    private int delayMillis;
    private SplashCallback callback;

    public SplashWaitThread(final SplashActivity activity,
                            final int delayMillis, final SplashCallback callback) {
        this.activity = activity;
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();

        // Poll every 100 ms until the delay has passed or the flag is set
        while ((time - activity.startTime) < delayMillis && !activity.contentLoaded) {
            // An interrupt does not end the wait. The loop simply checks the time and flag again.
            try {
                Thread.sleep(100);
                time = System.currentTimeMillis();
            } catch (InterruptedException e) {
            }
        }

        // The delay ran out first. The update task is cancelled and the callback is marked
        // finished before navigating, so success cannot navigate too.
        if (!activity.contentLoaded) {
            AppComponentManager.getInstance().getFeedModule().getFeedStore().clear();
            callback.finished = true;
            activity.goToNextScreen();
        }
    }
}

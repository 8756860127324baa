/*
 * Timer task that runs the owning CacheStore's cleanup each time the timer fires it.
 */
package com.cyvotia.app347272.cache;

import java.util.TimerTask;

final class CleanupTask extends TimerTask {
    private CacheStore cache;

    @Override
    public final void run() {
        this.cache.cleanup();
    }

    CleanupTask(final CacheStore cache) {
        super();
        this.cache = cache;
    }
}

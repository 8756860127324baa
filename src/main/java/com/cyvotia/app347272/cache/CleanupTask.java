package com.cyvotia.app347272.cache;

import java.util.TimerTask;

final class CleanupTask extends TimerTask {
    private CacheStore cache;

    CleanupTask(final CacheStore cache) {
        this(cache, (byte)0);
    }

    @Override
    public final void run() {
        this.cache.cleanup();
    }

    private CleanupTask(final CacheStore cache, final byte b) {
        super();
        this.cache = cache;
    }
}

/*
 * Counters filled by FeedSynchronizer.sync: rows inserted, rows deleted and items visited for
 * progress.
 */
package com.cyvotia.app347272.data;

public final class SyncResult {
    public int inserted;
    public int deleted;
    public int processed;
}

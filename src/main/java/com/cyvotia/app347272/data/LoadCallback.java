/*
 * Bridge that FeedLoadTask passes to FeedManager.fetchFeed. Status text goes to the task's own
 * callback. A failure is stored in task.error for the task to report. Success and partial results
 * are ignored here.
 */
package com.cyvotia.app347272.data;

import com.cyvotia.app347272.callback.ResultCallback;

final class LoadCallback implements ResultCallback {
    private FeedLoadTask task;

    @Override
    public void onSuccess(Object object, Integer status) {
    }

    @Override
    public void onPartial(Object object, Integer status) {
    }

    @Override
    public void onStatus(String status) {
        task.callback.onStatus(status);
    }

    @Override
    public void onFailure(Exception exception, Integer status) {
        task.error = exception;
    }

    LoadCallback(FeedLoadTask task) {
        this.task = task;
    }
}

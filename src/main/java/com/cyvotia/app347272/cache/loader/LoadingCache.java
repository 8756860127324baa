package com.cyvotia.app347272.cache.loader;

import android.content.Context;

import com.cyvotia.app347272.cache.CacheStore;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.module.StatsModule;

/**
 * Extension to {@link com.cyvotia.app347272.cache.CacheStore} which allows items to use a queue to have load data executed
 * immediately or added to a queue.  Extending classes should use the {@link #loadItem(Comparable, ResultCallback)}
 * method and supply it with an id and a {@link ResultCallback}.  The {@link TaskQueue} allows application
 * wide processing of Async Tasks.  Set the maximum number of attempts an object can make.
 */
public class LoadingCache extends CacheStore {
    private TaskQueue taskQueue;
    /**
     * Zero or a negative value removes the limit.
     */
    private int maxAttempts = 5;

    public LoadingCache(Context context, int initialCapacity, int maxItems) {
        super(context, initialCapacity, maxItems);
    }

    /**
     * During initialization, create a new task queue for executing loadable requests FIFO.
     */
    @Override
    public void initialize(Context context) {
        super.initialize(context);
        taskQueue = new TaskQueue();
        taskQueue.start();
    }

    /**
     * clear the task queue
     */
    public final void clear() {
        // Cancels only the running task; pending requests and stored items stay.
        if (taskQueue != null) {
            taskQueue.cancelCurrent();
        }
    }

    /**
     * Fetches the {@link Loadable} from this store using the key.  If the loadable is valid, it is checked
     * should it be loaded; if it must be loaded, then {@link com.cyvotia.app347272.cache.loader.LoadTask} tasks are loaded.
     * Else if the loadable is acceptable, result codes are returned according to the stored value.  If the loadable is not
     * properly found and error code is returned.
     *
     * @param key         the key of the {@link Loadable}
     * @param callback    an instance of {@link ResultCallback}
     */
    public final void loadItem(Comparable key, ResultCallback callback) {
        // Every stored item must be a Loadable, or this cast throws ClassCastException.
        Loadable cacheable = (Loadable) super.get(key);
        int result;
        boolean process = false;
        if (cacheable != null) {
            result = cacheable.getResult();
            // Always false here; a subclass can return true to force every found item through the
            // load path.
            process = isQueueDead();

            if (!process) {
                // Worked example: the default result 17895697 (0x01111111) & 0x11000000 gives
                // 0x01000000, so an item that was never loaded passes.
                if ((cacheable.getResult() & 0x11000000) == 16777216) {
                    process = true;
                }
                // if HTTP failure, possibly enqueue
                if (!process) {
                    // make sure at most N attempts
                    if ((maxAttempts <= 0) || (cacheable.getAttempts() < maxAttempts)) {
                        process = true;
                    } else {
                        // don't enqueue once (maxAttempts) attempts were made
                        StatsModule.getLogger().warn("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                    }
                }
            }


            if (process) {
                // object is valid
                if (cacheable.isLoaded()) {
                    // A loaded item is answered at once with 16777232 and never queued.
                    callback.onPartial(cacheable, 16777232);
                    callback.onSuccess(cacheable, Integer.valueOf(16777232));
                } else {
                    // if not loaded, add attempt
                    cacheable.incrementAttempts();

                    // check task queue
                    if (taskQueue.isStopped()) {
                        StatsModule.getLogger().info("CacheableLoadDataTaskQueue is dead!  Restarting");
                        taskQueue.start();
                    }
                    // Both callbacks for a queued item come later from LoadTask, not from this
                    // call.
                    taskQueue.enqueue(new LoadRequest(cacheable, callback, context));
                }
            } else {
                // already obtained
                callback.onPartial(cacheable, result);
                callback.onSuccess(cacheable, Integer.valueOf(result));
            }
        } else {
            // NOT FOUND
            callback.onPartial(null, 268435457);
            // The listener gets a null loadable here, so callbacks must accept null.
            callback.onSuccess(null, Integer.valueOf(268435457));
        }
    }

    protected boolean isQueueDead() {
        return false;
    }

    /**
     * set the maximum number of attempts allowed (zero is no restrictions).  The default attempts is 5.
     *
     * @param maxAttempts the number of max attempts to make on a given {@link Loadable}
     */
    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}

package com.cyvotia.app347272.cache.loader;

import com.cyvotia.app347272.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Thread that consumes from a queue for instances of {@link Loadable}.
 * The requested {@link Loadable} is loaded by this thread and updated
 * as per the {@link Loadable#loadData(android.content.Context, com.cyvotia.app347272.callback.ResultCallback)} contract.
 */
final class QueueThread extends Thread {
    /**
     * the queue to use
     */
    private TaskQueue queue;

    /**
     * create a new download queue that will process requests in a FIFO queue.
     *
     * @param queue the owning queue
     */
    public QueueThread(TaskQueue queue) {
        // The log message in LoadingCache uses this thread name when it restarts the queue.
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    /**
     * run during thread startup.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        // set the properties for the running.
        queue.active = true;
        // Reset here so a restarted worker clears the stopped mark left by the previous thread.
        queue.stopped = false;

        // while we are active...
        while (queue.active && queue.worker == this) {
            // and there are pending transactions...
            while (!queue.pending.isEmpty()) {
                // get the next transaction to process
                LoadRequest request = (LoadRequest) queue.pending.poll();
                // create a new task for execution.
                queue.currentTask = new LoadTask();
                // execute the request
                queue.currentTask.execute(new LoadRequest[]{request});

                // wait for the execution to complete.
                try {
                    // Blocking on each task keeps requests strictly one at a time in FIFO order,
                    // even though each one runs as an AsyncTask.
                    queue.currentTask.get();
                } catch (InterruptedException e1) {
                } catch (CancellationException e1) {
                    // cancelled.  ignore.
                } catch (ExecutionException e1) {
                    ErrorReporter.reportError(e1);
                } catch (Exception e1) {
                    ErrorReporter.reportError(e1);
                }
            }

            // active is checked again inside the lock because start() clears it while holding this
            // same monitor.
            if (queue.active) {
                synchronized (this) {
                    // enqueue adds and notifies under this lock, so checking pending here too
                    // means an item added after the empty check above is not slept through.
                    if (queue.active && queue.worker == this && queue.pending.isEmpty()) {
                        try {
                            // when done, wait for a new item to be enqueued.
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }

        // LoadingCache reads this to restart the queue before it enqueues; a worker replaced by
        // start() leaves it to the new one.
        if (queue.worker == this) {
            queue.stopped = true;
        }
    }
}

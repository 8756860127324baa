package com.cyvotia.app347272.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * FIFO queue that executes download load tasks. {@link LoadRequest} objects are loaded into the queue for execution.
 */
public final class TaskQueue {
    /**
     * flag that indicates this queue is active and able to process requests
     */
    boolean active = false;
    /**
     * Set to true by the current worker thread only after its loop ends; start() sets neither flag
     * itself.
     */
    boolean stopped = false;

    /**
     * the current thread that is for processing {@link LoadTask} requests
     */
    volatile QueueThread worker;

    /**
     * the loadable currently being executed by {@link QueueThread}
     */
    LoadTask currentTask;

    /**
     * the pending requests loaded via {@link #enqueue(LoadRequest)}
     * transactions.
     */
    @SuppressWarnings("unchecked")
    ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

    /**
     * add the {@link com.cyvotia.app347272.cache.loader.Loadable} and related objects for execution.
     *
     * @param request the request
     * @return true iff successfully added to the queue
     * @see com.cyvotia.app347272.cache.loader.LoadTask
     * @see ConcurrentLinkedQueue#add(Object)
     */
    @SuppressWarnings("unchecked")
    public final boolean enqueue(LoadRequest request) {
        // worker is null until start() runs, so enqueue must follow start(). This is the same
        // monitor QueueThread waits on, so notifyAll wakes an idle worker.
        synchronized (worker) {
            boolean result = pending.add(request);
            worker.notifyAll();
            return result;
        }
    }

    /**
     * start the task queue thread.  If a thread is already running, stop it and restart.
     */
    public final void start() {
        // Clearing active under the worker's monitor lets the old thread's locked recheck see it
        // before waiting again, so it leaves its loop.
        if (active) {
            synchronized (worker) {
                // make the thread no longer active.
                active = false;
                // clear any pending items
                pending.clear();
                // cancel current loadable
                cancelCurrent();
                // notify on current worker
                worker.notifyAll();
            }
        }


        // create a new worker thread
        worker = new QueueThread(this);
        // daemon mode on
        worker.setDaemon(true);
        // start processing
        worker.start();
    }

    /**
     * has the queue thread been stopped?
     *
     * @return true iff stopped
     */
    public final boolean isStopped() {
        return stopped;
    }

    /**
     * cancel the current running task loading object
     */
    public final void cancelCurrent() {
        // cancel(true) makes the worker's blocking get() throw CancellationException, so it moves
        // on to the next request.
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }
}

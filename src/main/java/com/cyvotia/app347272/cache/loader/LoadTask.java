package com.cyvotia.app347272.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app347272.error.ErrorReporter;

/**
 * AsyncTask that does the actual loading. Calls the supplied {@link com.cyvotia.app347272.cache.loader.Loadable} with the Context and {@link com.cyvotia.app347272.callback.ResultCallback}.
 */
public final class LoadTask extends AsyncTask {
    /**
     * Assigned on the background thread in load() and read on the main thread in onPostExecute;
     * stays null if the request array is empty.
     */
    private LoadRequest request;

    @Override
    protected final Object doInBackground(Object[] data) {
        return load((LoadRequest[]) data);
    }

    /**
     * when finished with the request, report it to the listener
     */
    @Override
    protected final void onPostExecute(Object o) {
        // Not called for a task cancelled through cancelCurrent(), so such a request gets
        // onPartial at most and never onSuccess.
        final Integer result = (Integer) o;
        if (request != null && request.getListener() != null) {
            request.getListener().onSuccess(request.getLoadable(), result);
        }
    }

    /**
     * load using the supplied {@link com.cyvotia.app347272.cache.loader.Loadable}
     *
     * @param request the {@link LoadRequest} to load
     * @return a success or error code (268435712 on an exception)
     */
    private Integer load(LoadRequest... request) {
        Integer result;
        try {
            this.request = request[0];

            // Runs on the AsyncTask background thread, and so does onPartial below; onSuccess
            // comes later on the main thread.
            result = this.request.getLoadable().loadData(this.request.getContext(), this.request.getListener());
            this.request.getLoadable().setResult(result);

            if (this.request.getListener() != null) {
                this.request.getListener().onPartial(this.request.getLoadable(), result);
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            // An exception skips setResult, so the loadable keeps its earlier result. 268435712 &
            // 0x11000000 gives 0x10000000.
            result = 268435712;
        }

        return result;
    }
}

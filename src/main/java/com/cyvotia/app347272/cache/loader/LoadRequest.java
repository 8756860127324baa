package com.cyvotia.app347272.cache.loader;

import android.content.Context;

import com.cyvotia.app347272.callback.ResultCallback;

/**
 *
 * Used to encapsulate objects necessary for {@link com.cyvotia.app347272.cache.loader.LoadTask} processing.
 */
public final class LoadRequest {
    /**
     * Fields are set only by the three-argument constructor and have no setters.
     */
    private ResultCallback listener;
    private Loadable loadable;
    private Context context;

    /**
     * Use this constructor for simple loading requests.
     * @param loadable a loadable object to attempt to load
     * @param listener the listener for results
     * @param context an Android Context for registering application level objects
     */
    public LoadRequest (Loadable loadable, ResultCallback listener, Context context) {
        this();
        this.listener = listener;
        this.loadable = loadable;
        this.context = context;    
    }
    
    /**
     * Leaves every field null; LoadTask then throws on getLoadable() and reports its exception
     * result.
     */
    public LoadRequest() {
    }
    
    public final ResultCallback getListener () {
        return listener;
    }

    public final Loadable getLoadable () {
        return loadable;
    }

    public final Context getContext() {
        return context;
    }
}

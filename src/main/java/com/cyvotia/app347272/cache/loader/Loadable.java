package com.cyvotia.app347272.cache.loader;

import android.content.Context;

import com.cyvotia.app347272.cache.Cacheable;
import com.cyvotia.app347272.callback.ResultCallback;

/**
 * An interface applied to all loadable items to be used by {@link com.cyvotia.app347272.cache.loader.LoadingCache#loadItem(Comparable, ResultCallback)}
 * and executed through AsyncTasks. An internal result is stored as an int and returned upon {@link #getResult()}.
 */
public interface Loadable extends Cacheable {
    /**
     * The loadable should have an internal value that represents the current state of it.
     *
     * @return The current status of the result.
     */
    int getResult();

    /**
     * Allows outside resources to update the state of this object
     *
     * @param val A constant value indicating a result
     */
    void setResult(int val);

    /**
     * The main load method for this interface.  Returns an int value
     * representing the internal result state of this Loadable.  Note, that this
     * is run in a separate thread, and necessary actions should be performed
     * in a synchronous manner.
     *
     * @param context  an Android Context so as to perform necessary database/application commands.
     * @param listener an listener
     * @return the result state (as a integer error code)
     */
    int loadData(Context context, ResultCallback listener);

    /**
     * Indicates whether this object is successfully loaded or not
     *
     * @return True if the data for this object is loaded, false otherwise
     */
    boolean isLoaded();

    /**
     * The number of attempts for retrieving this data
     *
     * @return The number of times attempts were made, 0 if none
     */
    int getAttempts();

    /**
     * Increments the number of attempts for this data
     */
    void incrementAttempts();
}

/*
 * Abstract Binder that is its own AudioCallback, so asBinder returns the object itself; subclasses
 * supply the event methods.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of AudioCallback. The service calls it in the same process, directly.
 */
public abstract class AudioCallbackStub extends Binder implements AudioCallback
{
    @Override
    public IBinder asBinder()
    {
        return this;
    }
}

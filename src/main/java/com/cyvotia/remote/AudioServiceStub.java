/*
 * Abstract Binder for IAudioService that registers itself under DESCRIPTOR, so asInterface can
 * return this same object from the IBinder a client receives.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of IAudioService. The service runs in the app's process, so a bound client always
 * receives this local binder and calls it directly.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService
{
    private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioService";

    public AudioServiceStub()
    {
        // Registers this object as the local interface for DESCRIPTOR; without it
        // queryLocalInterface would return null.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the local service behind the binder handed to onServiceConnected.
     */
    public static IAudioService asInterface(IBinder obj)
    {
        if (obj == null)
        {
            return null;
        }
        // A binder from another process has no local interface and yields null here, since no
        // proxy is built.
        return (IAudioService) obj.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }
}

/*
 * Binder interface for playback events: lifecycle changes, seek and completion, progress and
 * buffering as float percentages, and errors as a message string. Every method may throw
 * RemoteException.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service sends to its registered client.
 */
public interface AudioCallback extends IInterface
{
    void onStarted() throws RemoteException;
    void onPaused() throws RemoteException;
    void onResumed() throws RemoteException;
    void onReleased() throws RemoteException;
    void onPrepared() throws RemoteException;
    void onSeekComplete() throws RemoteException;
    void onCompletion() throws RemoteException;
    void onProgress(float percent) throws RemoteException;
    void onBufferingUpdate(float percent) throws RemoteException;
    void onError(String errorMessage) throws RemoteException;
}

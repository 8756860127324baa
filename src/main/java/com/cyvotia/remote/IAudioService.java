/*
 * Binder interface of the audio player. init takes the feed url, item title, feed title and item
 * url. prepare, start, pause, resume, seekTo and release drive playback, and the getters report
 * title, duration, buffering and playing state. registerCallback sets the AudioCallback that the
 * no-argument unregisterCallback clears.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the audio service, as AudioServiceClient calls it and AudioBinder implements it.
 */
public interface IAudioService extends IInterface
{
    void init(String feedUrl, String title, String feedTitle, String url) throws RemoteException;
    String getTitle() throws RemoteException;
    void seekTo(int pos) throws RemoteException;
    int getDuration() throws RemoteException;
    float getBufferedPercent() throws RemoteException;
    boolean isPlaying() throws RemoteException;
    void prepare() throws RemoteException;
    void startProgressUpdates() throws RemoteException;
    void stopProgressUpdates() throws RemoteException;
    void start() throws RemoteException;
    void pause() throws RemoteException;
    void resume() throws RemoteException;
    void release() throws RemoteException;
    void registerCallback(AudioCallback callback) throws RemoteException;
    void unregisterCallback() throws RemoteException;
}

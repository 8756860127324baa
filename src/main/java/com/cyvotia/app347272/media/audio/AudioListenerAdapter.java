/*
 * Receives callbacks from the audio service and forwards each to the client's current listener. It
 * reads client.listener on every call, so a listener set or cleared later is honored.
 * Seek-complete and release events are dropped, completion is renamed onCompleted, and buffering
 * also updates the client's maxBufferedPercent.
 */
package com.cyvotia.app347272.media.audio;

import com.cyvotia.remote.AudioCallbackStub;

final class AudioListenerAdapter extends AudioCallbackStub
{
    private AudioServiceClient client;

    AudioListenerAdapter(AudioServiceClient client)
    {
        this.client = client;
    }

    @Override
    public final void onStarted()
    {
        if (client.listener != null)
            client.listener.onStarted();
    }

    /**
     * AudioPlaybackListener has no seek or release event, so this method and onReleased forward
     * nothing.
     */
    @Override
    public final void onSeekComplete()
    {

    }
    
    @Override
    public final void onResumed()
    {
        if (client.listener != null)
            client.listener.onResumed();
    }
    
    @Override
    public final void onReleased()
    {
    }

    @Override
    public final void onProgress(float percent)
    {
        if (client.listener != null)
            client.listener.onProgress(percent);
    }
    
    @Override
    public final void onPrepared()
    {
        if (client.listener != null)
        client.listener.onPrepared();
    }
    
    @Override
    public final void onPaused()
    {
        if (client.listener != null)
            client.listener.onPaused();
    }

    @Override
    public final void onError(String errorMessage)
    {
        if (client.listener != null)
            client.listener.onError(errorMessage);
    }

    @Override
    public final void onCompletion()
    {
        if (client.listener != null)
            client.listener.onCompleted();
    }

    /**
     * The service forwards only increases, as a fraction, so a player report of 45 arrives here as
     * 0.45.
     */
    @Override
    public final void onBufferingUpdate(float percent)
    {
        // keep the highest value reported so far
        if (percent > client.maxBufferedPercent)
        {
            client.maxBufferedPercent = percent;
        }
        if (client.listener != null)
            client.listener.onBufferUpdate(percent);
    }
}

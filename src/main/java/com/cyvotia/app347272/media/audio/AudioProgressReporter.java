/*
 * Progress thread that relays each position fraction to the service's registered callback, reading
 * the callback on each report. A failed remote call goes to the service's reportError rather than
 * stopping the thread.
 */
package com.cyvotia.app347272.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app347272.media.PlaybackProgressThread;

final class AudioProgressReporter extends PlaybackProgressThread
{
    private AudioBinder binder;
    
    AudioProgressReporter(AudioBinder binder, MediaPlayer player)
    {
        super(player);
        this.binder = binder;
    }

    @Override
    public final void onProgress(float percent)
    {
        if (binder.service.callback != null)
        {
            try
            {
                binder.service.callback.onProgress(percent);
            } catch (Exception e)
            {
                binder.service.reportError(e);
            }
        }
    }
    
}

/*
 * Implements the remote audio service interface by reading and writing the fields of the
 * AudioService it was built with, so the service object holds all player state. prepare builds a
 * fresh MediaPlayer with the service as its listener and prepares it asynchronously. start then
 * plays, shows the notification and launches a progress thread, and release frees the player and
 * stops that thread. Several queries and controls answer a player error by calling prepare to
 * rebuild the player. Errors go to the service's reportError, which also informs the registered
 * callback.
 */
package com.cyvotia.app347272.media.audio;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.RemoteException;

import com.cyvotia.remote.AudioCallback;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.StringUtils;

final class AudioBinder extends AudioServiceStub
{

    final AudioService service;

    AudioBinder(AudioService service)
    {
        this.service = service;
    }

    @Override
    public final void init(String feedUrl, String title, String feedTitle, String url)
    {
        try
        {
            StatsModule.getLogger().info("MediaPlayerService init for " + url);
            // A blank current title is not carried over, so the last non-blank title stays as
            // previousTitle; for example, title A followed by init with B leaves previousTitle A
            // and title B.
            if (!StringUtils.isBlank(service.title))
            {
                service.previousTitle = service.title;
            }
            service.title = title;
            service.feedUrl = feedUrl;
            service.entryUrl = url;
            service.feedTitle = feedTitle;
        } catch (Exception e)
        {
            service.reportError(e);
        }
    }

    @Override
    public final String getTitle()
    {
        // Returns previousTitle when it is set, so after init with a new title this still reports
        // the earlier one until start copies the new title across.
        return !StringUtils.isBlank(service.previousTitle) ? service.previousTitle : service.title;
    }

    @Override
    public final void seekTo(int pos)
    {
        try
        {
            if (service.player != null)
            {
                service.player.seekTo(pos);
            }
        } catch (Exception e)
        {
            // The player is rebuilt before the error is reported, so later calls use a fresh,
            // unprepared player.
            prepare();
            service.reportError(e);
        }
    }

    @Override
    public final int getDuration()
    {
        if (service.player != null)
            try
            {
                return service.player.getDuration();
            } catch (IllegalStateException e)
            {
                prepare();
            }
        // 0 is returned both when there is no player and after an illegal-state error.
        return 0;
    }

    @Override
    public final float getBufferedPercent()
    {
        return service.bufferedPercent;
    }

    @Override
    public final boolean isPlaying()
    {
        try
        {
            return service.player != null && service.player.isPlaying();
        } catch (IllegalStateException e)
        {
            prepare();
            return false;
        }
    }

    @Override
    public final void prepare()
    {
        try
        {
            // Releasing first also stops the progress thread and notifies the callback of the
            // release.
            if (service.player != null)
                release();
            service.bufferedPercent = 0f;
            service.player = new MediaPlayer();
            service.player.setOnPreparedListener(service);
            service.player.setOnBufferingUpdateListener(service);
            service.player.setOnSeekCompleteListener(service);
            service.player.setOnCompletionListener(service);
            service.player.setDataSource(service, Uri.parse(service.title));
            // The service's onPrepared runs once preparation finishes and forwards that event to
            // the callback.
            service.player.prepareAsync();
        } catch (Exception e)
        {
            service.reportError(e);
        }
    }

    @Override
    public final void startProgressUpdates()
    {
        startProgressThread();

    }

    @Override
    public final void stopProgressUpdates()
    {
        if (service.progressThread != null)
        {
            service.progressThread.terminate();
            service.progressThread = null;
        }
    }

    @Override
    public final void start()
    {
        try
        {
            if (service.player != null)
            {
                service.player.start();
                service.showNotification();
                if (service.callback != null)
                {
                    service.callback.onStarted();
                }
                // Marks the playing title as current, so getTitle now reports it.
                service.previousTitle = service.title;
                startProgressThread();
            }
        } catch (Exception e)
        {
            service.reportError(e);
            prepare();
        }

    }

    private void startProgressThread()
    {
        // A new thread is made only when none exists or the previous one has stopped, so repeated
        // start or startProgressUpdates calls do not stack threads.
        if ((service.progressThread == null || !service.progressThread.isRunning()) && service.player != null)
        {
            service.progressThread = new AudioProgressReporter(this, service.player);
            service.progressThread.start();
        }
    }

    @Override
    public final void pause()
    {
        try
        {
            if (service.player != null)
            {
                service.player.pause();
                service.cancelNotification();
                if (service.callback != null)
                {
                    service.callback.onPaused();
                }
            }
        } catch (Exception e)
        {
            service.reportError(e);
        }
    }

    @Override
    public final void resume()
        throws RemoteException
    {
        if (service.player != null)
        {
            service.player.start();
            service.showNotification();
            if (service.callback != null)
            {
                service.callback.onResumed();
            }
        }
    }

    @Override
    public final void release()
    {
        try
        {
            if (service.player != null)
            {
                service.player.release();
                service.cancelNotification();
                if (service.callback != null)
                {
                    service.callback.onReleased();
                }
                if (service.progressThread != null)
                {
                    service.progressThread.terminate();
                    service.progressThread = null;
                }
            }
            // Reset even when there is no player, so getBufferedPercent reads 0 after release.
            service.bufferedPercent = 0f;
        } catch (Exception e)
        {
            service.reportError(e);
        }
    }

    @Override
    public final void registerCallback(AudioCallback callback)
    {
        service.callback = callback;

    }

    @Override
    public final void unregisterCallback()
    {
        service.callback = null;
    }

}

/*
 * Client-side handle that starts and binds AudioService, then sends playback commands through the
 * remote interface once the connection delivers it. start records the track metadata and binds.
 * AudioServiceConnection then fills remoteService, registers callbackStub and calls initService to
 * send that metadata. Queries return 0, false or the cached title until connected, and each remote
 * failure is reported rather than thrown. stopService stops the service only when nothing is
 * playing, so started playback can outlive the client.
 */
package com.cyvotia.app347272.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.remote.AudioCallbackStub;
import com.cyvotia.remote.IAudioService;
import com.cyvotia.app347272.error.ErrorReporter;

public final class AudioServiceClient
{
    private Context context;
    private String title;
    private String feedUrl;
    private String feedTitle;
    /**
     * The text passed to start, returned by getTitle while no service is connected or when the
     * remote call fails.
     */
    private String cachedTitle;
    private String entryUrl;
    private Intent serviceIntent = null;
    IAudioService remoteService = null;
    private boolean bound = false;
    /**
     * Read by AudioListenerAdapter on each event, so it may be null.
     */
    AudioPlaybackListener listener = null;
    /**
     * Highest buffering fraction seen, updated only by AudioListenerAdapter.
     */
    float maxBufferedPercent = 0;
    /**
     * True from a successful bind until release, which keeps the remote player from being released
     * twice.
     */
    private boolean connected = false;
    
    public final String getTitle()
    {
        if (remoteService != null)
        {
            try
            {
                return remoteService.getTitle();
            } catch (RemoteException e)
            {
                ErrorReporter.reportError(e);
            }
        }
        return cachedTitle;
    }


    /**
     * Both objects are built during construction, so they refer to this client; the connection
     * registers callbackStub with the service.
     */
    final AudioCallbackStub callbackStub = new AudioListenerAdapter(this);
    
    private ServiceConnection connection = new AudioServiceConnection(this);

    public final void start(Context context, String feedUrl, String feedTitle, String entryUrl, String text,
                            AudioPlaybackListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.title = text;
        this.feedUrl = feedUrl;
        this.feedTitle = feedTitle;
        this.cachedTitle = text;
        this.entryUrl = entryUrl;

        serviceIntent = new Intent(context, AudioService.class);
        // Starting the service before binding keeps it alive after unbinding, until stopService
        // stops it.
        context.startService(serviceIntent);
        
        if (bindService())
        {
            connected = true;
        } else
        {
            if (listener != null)
            {
                listener.onError("Failed to bind to audio service");
            }
        }
    }
    
    public final float getBufferedPercent()
    {
        try
        {
            if (remoteService != null)
                return remoteService.getBufferedPercent();
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
        }
        return 0f;
    }
    
    public final int getDuration()
    {
        try
        {
            if (remoteService != null)
            {
                return remoteService.getDuration();
            }
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
        }
        return 0;
    }
    
    
    public final boolean isPlaying()
    {
        try
        {
            return remoteService != null && remoteService.isPlaying();
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
        }
        return false;
    }
    /**
     * Only asks the service for progress updates; the player itself is started by startPlayback.
     */
    public final void play()
    {
        try
        {
            if (remoteService != null)
            {
                remoteService.startProgressUpdates();
            }
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
        }
    }
    
    public final void stopProgress()
    {
        try
        {
            if (remoteService != null)
            {
                remoteService.stopProgressUpdates();
            }
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
        }
    }
    
    /**
     * Besides being logged, a failure here is sent to the listener as an error message.
     */
    public final void prepare()
    {
        try
        {
            remoteService.prepare();
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
            if (listener != null)
                listener.onError(e.getMessage());
        }
    }

    public final void startPlayback()
    {
        try
        {
            remoteService.start();
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
        }
    }

    public final void release()
    {
        // Only the first call after a successful start releases the remote player; later calls do
        // nothing until start binds again.
        if (connected)
        {
            try
            {
                remoteService.release();
            } catch (Exception e)
            {
                ErrorReporter.reportError(e);
            }
            connected = false;
        }
    }
    
    public final void stopService()
    {
        // While audio plays, the service is left running and only the binding is dropped.
        if (!isPlaying())
        {
            release();
            context.stopService(serviceIntent);
        }
        unbindService();
    }

    public final void disconnect()
    {
        // close the connection leaving the audio player playing
        unbindService();
    }

    public final void pause()
    {
        try
        {
            remoteService.pause();
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
        }
    }
    
    public final void seekTo(int seekTo)
    {
        try
        {
            remoteService.seekTo(seekTo);
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
        }
    }

    
    final void initService()
    {
        try
        {
            remoteService.init(feedUrl, title, feedTitle, entryUrl);
        } catch (Exception e)
        {
            ErrorReporter.reportError(e);
        }
    }
    
    public final boolean bindService()
    {
        // BIND_AUTO_CREATE creates the service if needed; the connection object receives the
        // binder asynchronously.
        bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public final void unbindService()
    {
        // The bound check prevents a second unbindService call on the same connection.
        if (bound)
        {
            if (remoteService != null)
            {
                try
                {
                    // Clears the service's callback before unbinding, so events stop reaching this
                    // client's listener.
                    remoteService.unregisterCallback();
                } catch (Exception e)
                {
                    ErrorReporter.reportError(e);
                }
            }
            context.unbindService(connection);
            bound = false;
        }
    }

}

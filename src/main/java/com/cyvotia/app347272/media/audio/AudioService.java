/*
 * Android service that owns the shared MediaPlayer and the playback metadata; AudioBinder,
 * returned from onBind, drives the player by writing these package-private fields. As the player's
 * listener, it forwards prepared, buffering, seek and completion events to the single registered
 * remote callback and turns a RemoteException into a local error report. A notification is shown
 * on play and cancelled on pause, release and destroy. It opens the feed entry when an entry URL
 * is known and the main activity otherwise.
 */
package com.cyvotia.app347272.media.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.remote.AudioCallback;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.FeedLaunchActivity;
import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.media.PlaybackProgressThread;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.util.StringUtils;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener,
                                                     MediaPlayer.OnCompletionListener,
                                                     MediaPlayer.OnPreparedListener,
                                                     MediaPlayer.OnSeekCompleteListener
{

    /**
     * A string resource id reused as the notification id, so notify and cancel address the same
     * notification.
     */
    int notificationId = R.string.audio_service_started;
    NotificationManager notificationManager;
    MediaPlayer player;
    /**
     * Highest raw buffering value seen, from 0 to 100; it is reset to 0 when the player is
     * prepared or released.
     */
    float bufferedPercent = 0f;
    String title;
    String previousTitle;
    AudioCallback callback;
    String feedUrl;
    String entryUrl;
    String feedTitle;
    /**
     * Set and cleared by AudioBinder; it may hold a thread that has already stopped, which
     * startProgressThread checks with isRunning.
     */
    PlaybackProgressThread progressThread;

    

    private final AudioServiceStub binder = new AudioBinder(this);

    @Override
    public void onCreate()
    {
        // Must run before any notification call, since cancelNotification uses this manager.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    void showNotification()
    {
        cancelNotification();
        CharSequence text = getText(R.string.audio_service_started);

        // Set the icon, scrolling text and timestamp
        Notification notification = new Notification(android.R.drawable.ic_media_play, text,
                System.currentTimeMillis());

        // The PendingIntent to launch our activity if the user selects this notification
        Intent launchIntent;
        if (!StringUtils.isBlank(entryUrl))
        {
            launchIntent = new Intent(this, FeedLaunchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", feedUrl);
            bundle.putString("entry_url", entryUrl);
            StatsModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
            launchIntent.putExtras(bundle);
        } else
        {
            launchIntent = new Intent(this, MainActivity.class);
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent, so the extras always reflect the
        // current feed and entry.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchIntent,
                                                                PendingIntent.FLAG_CANCEL_CURRENT);

        // Set the info for the views that show in the notification panel.
        notification.setLatestEventInfo(this, feedTitle, getText(R.string.audio_service_hint), contentIntent);

        // Send the notification.
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        StatsModule.getLogger().info("MediaPlayerService onStartCommand");
        // START_STICKY asks the system to restart the service if its process is killed while it is
        // started.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onDestroy()
    {
        StatsModule.getLogger().info("MediaPlayerService onDestroy");
        // A release error is reported but does not stop the notification from being cancelled.
        if (player != null)
        {
            try
            {
                player.release();
            } catch (Exception e)
            {
                reportError(e);
            }
        }
        cancelNotification();

    }

    /**
     * Called by the player once prepareAsync completes.
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        if (callback != null)
        {
            try
            {
                callback.onPrepared();
            } catch (RemoteException e)
            {
                reportError(e);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        // Only increases are forwarded, and only while a callback is registered: reports of 30, 50
        // and 40 send 0.3 and 0.5 and drop 40.
        if (callback != null && bufferedPercent < percent)
        {
            bufferedPercent = percent;
            try
            {
                callback.onBufferingUpdate(percent / 100f);
            } catch (RemoteException e)
            {
                reportError(e);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {
        if (callback != null)
        {
            try
            {
                 callback.onSeekComplete();
            } catch (RemoteException e)
            {
                reportError(e);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (callback != null)
        {
            try
            {
                callback.onCompletion();
            } catch (RemoteException e)
            {
                reportError(e);
            }
        }
    }
    
    /**
     * Logs the exception, then sends its message to the callback; a failure of that remote call is
     * itself logged instead of being propagated.
     */
    final void reportError(Exception e)
    {
        ErrorReporter.reportError(e);
        if (callback != null)
        {
            try
            {
                callback.onError(e.getMessage());
            } catch (RemoteException callbackError)
            {
                ErrorReporter.reportError(callbackError);
            }
        }
    }

    final void cancelNotification()
    {
        notificationManager.cancel(notificationId);
    }
}

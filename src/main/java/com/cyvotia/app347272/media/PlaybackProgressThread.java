/*
 * Background daemon thread that polls a MediaPlayer about every half second. When the position has
 * changed, it passes the position as a fraction of the duration to the subclass's onProgress. The
 * loop waits on the thread's own monitor, so terminate both clears the running flag and wakes a
 * waiting loop at once.
 */
package com.cyvotia.app347272.media;

import android.media.MediaPlayer;

import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.error.ErrorReporter;

public abstract class PlaybackProgressThread extends Thread
{
    // Set from construction, so a terminate before run starts is kept.
    private boolean running = true;
    private long updateIntervalMs = 500;
    private MediaPlayer player;
    /**
     * Read once in the constructor; a position of 15000 ms in a 60000 ms track gives
     * onProgress(0.25).
     */
    private int duration;
    /**
     * Starts at -1 so the first position read, even 0, is reported.
     */
    private int lastPosition = -1;
    private boolean waitIndefinitely = false;
    
    public PlaybackProgressThread(MediaPlayer mediaPlayer)
    {
        this.player = mediaPlayer;
        duration = mediaPlayer.getDuration();
        setDaemon(true);
    }

    @Override
    public void run()
    {
        while(running)
        {
            try
            {
                if(player.isPlaying())
                {
                    int currentPosition = player.getCurrentPosition();
                    if (lastPosition != currentPosition)
                    {
                        StatsModule.getLogger().info("MediaPlayer current position is " + currentPosition);
                        onProgress(currentPosition / ((float) duration));
                        lastPosition = currentPosition;
                    }
                }
                
            } catch (IllegalStateException e)
            {
                ErrorReporter.reportError(e);
                running = false;
            } catch(Exception e)
            {
                ErrorReporter.reportError(e);
            }
            synchronized (this) {
                if (running)
                {
                    try
                    {
                        if (waitIndefinitely)
                            wait();
                        else
                            wait(updateIntervalMs);
                    } catch (InterruptedException e)
                    {
                        // ignore
                    }
                }
            }
        }
    }

    public synchronized final void terminate()
    {
        running = false;
        notifyAll();
    }
    
    public final boolean isRunning()
    {
        return running;
    }

    public abstract void onProgress(float percent);

}

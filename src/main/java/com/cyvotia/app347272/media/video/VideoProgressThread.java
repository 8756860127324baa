/*
 * Daemon thread that polls a VideoView about every half second. It reports the playback position
 * as a fraction of the duration when that changes, and the buffer percentage when that changes.
 * suspendUpdates makes the loop wait without a timeout until resumeUpdates or terminate wakes it
 * through the thread's monitor.
 */
package com.cyvotia.app347272.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread
{
    // Set from construction, so a terminate before run starts is kept.
    private boolean running = true;
    private long updateIntervalMs = 500;
    private VideoView videoView;
    private int duration;
    private int lastPosition = -1;
    /**
     * Starts at -1 so the first buffer reading is always reported.
     */
    private int lastBufferPercent = -1;
    private boolean paused = false;
    
    public VideoProgressThread(VideoView videoView)
    {
        this.videoView = videoView;
        duration = videoView.getDuration();
        setDaemon(true);
    }

    @Override
    public void run()
    {
        while(running)
        {
            if(videoView.isPlaying())
            {
                int currentPosition = videoView.getCurrentPosition();
                if (lastPosition != currentPosition)
                {
                    onProgress(currentPosition / ((float) duration));
                    lastPosition = currentPosition;
                }
            }
            // Checked even when not playing. The raw 0 to 100 value is passed on unscaled, so 40
            // arrives as onBufferUpdate(40.0); onProgress differs, since 30000 of 60000 ms gives
            // 0.5.
            int bufferPercentage = videoView.getBufferPercentage();
            if (lastBufferPercent != bufferPercentage)
            {
                onBufferUpdate(bufferPercentage);
                lastBufferPercent = bufferPercentage;
            }
            synchronized (this) {
                if (running)
                {
                    try
                    {
                        // While paused, it waits until resumeUpdates or terminate calls notifyAll.
                        if (paused)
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
    
    /**
     * Takes effect at the loop's next wait, after the current interval and poll finish.
     */
    public final void suspendUpdates()
    {
        paused = true;
    }

    public synchronized final void resumeUpdates()
    {
        paused = false;
        notifyAll();
    }
    
    public synchronized final void terminate()
    {
        running = false;
        notifyAll();
    }

    public abstract void onProgress(float percent);
    public abstract void onBufferUpdate(float percent);
}

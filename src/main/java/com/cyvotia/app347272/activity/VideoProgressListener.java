/*
 * Video progress thread callbacks that move the seek bar and decide when playback starts. Position
 * arrives as a fraction of the seek bar max, while buffer values are percents.
 */
package com.cyvotia.app347272.activity;

import android.widget.VideoView;

import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.media.video.VideoProgressThread;

final class VideoProgressListener extends VideoProgressThread {
    final VideoPreparedListener owner;

    VideoProgressListener(VideoPreparedListener owner, VideoView videoView) {
        super(videoView);
        this.owner = owner;
    }

    @Override
    public void onProgress(float progress) {
        int progressInt = (int) (owner.seekBar.getMax() * progress);
        owner.seekBar.setProgress(progressInt);
    }

    @Override
    public void onBufferUpdate(float bufferPercent) {
        StatsModule.getLogger().debug("Video buffer at " + bufferPercent);

        // Starts playback once, guarded by prepared, when the stored bufferPercent is zero or less
        // or this update exceeds 10.
        if (!owner.activity.prepared &&
                (owner.activity.bufferPercent <= 0 || bufferPercent > 10)) {
            owner.activity.prepared = true;
            owner.activity.runOnUiThread(new PlaybackStartRunnable(this));
        }
        else {
            // Progress toward the 10 threshold; for example, a buffer of 4 gives 4 / 10 * 100 =
            // 40%.
            float percent = bufferPercent / 10 * 100;
            owner.activity.runOnUiThread(new BufferingMessageRunnable(this, percent));
        }
        
        // Percent to seek bar units, truncated; for example, max 1000 and buffer 25 give 250.
        int bufferInt = (int) (owner.seekBar.getMax() * (bufferPercent / 100));
        owner.seekBar.setSecondaryProgress(bufferInt);
    }
}

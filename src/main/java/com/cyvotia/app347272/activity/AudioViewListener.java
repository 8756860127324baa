/*
 * Turns audio player callbacks into changes to the web view activity's play button, pause button
 * and spinner. State changes run on the UI thread as small runnables that toggle those views.
 * Position and buffer values are scaled to the seek bar's max and sent as handler messages under
 * the "progress" key.
 */
package com.cyvotia.app347272.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app347272.media.audio.AudioPlaybackListener;
import com.cyvotia.app347272.error.ErrorReporter;

final class AudioViewListener implements AudioPlaybackListener {
    final ProgressBar progressBar;
    final ImageView pauseButton;
    final ImageView playButton;

    final WebViewActivity activity;

    AudioViewListener(final WebViewActivity activity,
                      final ProgressBar progressBar,
                      final ImageView playButton,
                      final ImageView pauseButton) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    @Override
    public void onStarted() {
        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // posts it there.
        activity.runOnUiThread(new ShowReadyRunnable(this));
    }

    @Override
    public void onResumed() {
        activity.runOnUiThread(new ShowReadyRunnable(this));
    }

    @Override
    public void onConnected() {
        // On connect the views change only if the player already reports playing.
        activity.runOnUiThread(new CheckAndShowRunnable(this));
    }

    @Override
    public void onProgress(float progress) {
        // Play position updates are dropped while the user is seeking.
        if (!activity.seeking) {
            int max = activity.seekBar.getMax();
            // Fraction scaled to the seek bar and rounded up, e.g. max 1000, progress 0.4321 gives
            // ceil(432.1) = 433.
            int value = (int) (Math.ceil(max * progress));
            Message message = Message.obtain();
            // The handler tells play position (10001) and buffer (10002) updates apart by this
            // code.
            message.what = 10001;
            message.getData().putInt("progress", value);
            activity.getHandler().sendMessage(message);
        }
    }

    @Override
    public void onPrepared() {
        // RestoreViewsRunnable updates the views first and only then starts playback, all on the
        // UI thread.
        activity.runOnUiThread(new RestoreViewsRunnable(this));
    }

    @Override
    public void onPaused() {
        activity.runOnUiThread(new ShowPlayButtonRunnable(this));
    }

    @Override
    public void onError(String message) {
        // The error is reported before the UI reacts, with the message wrapped in a new Exception.
        ErrorReporter.reportError(new Exception(message));
        activity.runOnUiThread(new ShowAudioErrorRunnable(this));
    }

    @Override
    public void onBufferUpdate(float buffered) {
        // Unlike position updates, buffer updates are sent even while the user is seeking.
        int max = activity.seekBar.getMax();
        // Same rounding as for the play position, e.g. max 1000, buffered 0.25 gives 250.
        int value = (int) (Math.ceil(max * buffered));
        Message message = Message.obtain();
        message.what = 10002;
        message.getData().putInt("progress", value);
        activity.getHandler().sendMessage(message);
    }

    @Override
    public void onCompleted() {
        activity.runOnUiThread(new ShowPlayButtonRunnable(this));
    }
}

/*
 * One Robolectric scenario for video playback from an entry page. The test opens the entry, taps
 * its playvideo: link and builds VideoViewActivityNew from the Intent that tap started. The
 * VideoView shadow plays nothing, so the test drives it by hand: it sets the duration and buffer
 * percent and calls the prepared, completion and error listeners the activity registered. After
 * each step it checks the dialog text, button icon, seek bar and control visibility.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app347272.activity.VideoViewActivityNew;
import com.cyvotia.app347272.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends EntryTestSupport {
	/**
	 * Assigned once the player is built; buffered() writes into it, so it must be set before that
	 * call.
	 */
	VideoView video;

	/** The buffer a device's player reports (the VideoView shadow keeps no player of its own). */
	void buffered(int percent) {
		// VideoView.getBufferPercentage() reports mCurrentBufferPercentage only while mMediaPlayer
		// is not null, so a bare MediaPlayer is put there first.
		ReflectionHelpers.setField(video, "mMediaPlayer", new MediaPlayer());
		ReflectionHelpers.setField(video, "mCurrentBufferPercentage", percent);
	}

	static int icon(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	static void touch(View view, int action, float x) {
		// A single-pointer event at x, halfway down the view, with both timestamps taken now.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
	}

	/** Watch: loading, buffering, autoplay past video.buffer.percent, controls that fade and return, play/pause, seek, error, rewind, back. */
	@Test
	public void watchPlaysTheFestivalVideo() throws Exception {
		WebViewActivity entry = openEntry("Festival highlights");
		assertTrue(webView(entry).getLastLoadDataWithBaseURL().data.contains("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video'"));
		tapLink(entry, "playvideo://this-does-not-matter");
		Intent play = shadowOf(entry).getNextStartedActivity();
		VideoViewActivityNew player = Robolectric.buildActivity(VideoViewActivityNew.class, play).setup().get();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		ShadowProgressDialog shownDialog = shadowOf(dialog);
		assertEquals("Loading...", shownDialog.getMessage().toString());
		video = (VideoView) player.findViewById(R.id.video_surface);
		assertEquals(HOST + "/media/festival.mp4", shadowOf(video).getVideoURIString());

		shadowOf(video).setDuration(60000);
		buffered(5);
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		waitFor(() -> "Buffering... 50%".equals(shownDialog.getMessage().toString()));
		assertFalse(video.isPlaying());
		buffered(20);
		waitFor(() -> video.isPlaying());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		ImageButton button = (ImageButton) player.findViewById(R.id.btn_video_play);
		assertEquals(R.drawable.pause_icon, icon(button));
		SeekBar seek = (SeekBar) player.findViewById(R.id.video_progress);
		// Secondary progress equals the buffer percent, so the bar runs from 0 to 100; 15000 ms of
		// 60000 then shows as progress 25.
		assertEquals(20, seek.getSecondaryProgress());
		video.seekTo(15000);
		waitFor(() -> seek.getProgress() == 25);

		View controls = player.findViewById(R.id.video_controls);
		waitFor(() -> controls.getVisibility() == View.GONE);
		assertEquals(View.GONE, player.findViewById(R.id.video_navigation).getVisibility());
		touch(video, MotionEvent.ACTION_DOWN, 10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, controls.getVisibility());

		button.performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.play_icon, icon(button));
		button.performClick();
		assertTrue(video.isPlaying());
		// A press and release at three quarters of the width seek there. With 60000 ms over 100
		// steps, each step is 600 ms, hence the position check.
		touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() * 3 / 4f);
		touch(seek, MotionEvent.ACTION_UP, seek.getWidth() * 3 / 4f);
		assertTrue(seek.getProgress() > 60);
		assertEquals(seek.getProgress() * 600, video.getCurrentPosition());

		// Completion rewinds to 0 and brings back the play icon.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(0, video.getCurrentPosition());
		assertEquals(R.drawable.play_icon, icon(button));
		shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("The video could not be played.", alertMessage());
		player.findViewById(R.id.btn_video_back).performClick();
		assertTrue(player.isFinishing());
	}
}

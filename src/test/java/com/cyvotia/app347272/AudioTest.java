/*
 * Tests the entry screen's audio bar against an AudioService that runs in the test process. Before
 * each test the service is created and its binder is handed to bindService; every MediaPlayer the
 * app creates is collected, in creation order, in players; and the talk's URL is registered as a
 * 60-second media file. The tests use EntryTestSupport's helpers to open entries and tap their
 * links, then follow the play, pause and close buttons, the seek bar, the notification and the
 * error alert. The service is destroyed after each test.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app347272.activity.FeedLaunchActivity;
import com.cyvotia.app347272.activity.WebViewActivity;
import com.cyvotia.app347272.media.audio.AudioService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioTest extends EntryTestSupport {
	/**
	 * The enclosure URL of the talk entry, registered in runAudioService.
	 */
	static final String TALK = HOST + "/media/talk.mp3";
	/**
	 * The entry page's listen link; LinkInterceptor routes by its scheme alone.
	 */
	static final String PLAY = "playaudio://this-does-not-matter";
	/**
	 * Filled by the create listener, in the order players are made.
	 */
	final List<MediaPlayer> players = new ArrayList<>();
	AudioService service;

	/** The service runs in the app's process: binding hands the client its binder. The talk is a minute long. */
	@Before
	public void runAudioService() {
		// Created but not started; the binder from onBind(null) is what any bindService for
		// AudioService receives.
		service = Robolectric.buildService(AudioService.class).create().get();
		shadowOf(application()).setComponentNameAndServiceForBindService(
				new ComponentName(application(), AudioService.class), service.onBind(null));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// A duration of 60000 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TALK), new MediaInfo(60000, 0));
	}

	@After
	public void stopAudioService() {
		service.onDestroy();
	}

	static boolean shown(WebViewActivity entry, int id) {
		return entry.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Listen: bar slides down, the talk plays, seek bar follows, pause/play, notification, close leaves it playing. */
	@Test
	public void listenPlaysTheTalkInTheAudioBar() throws Exception {
		WebViewActivity entry = openEntry("Mayor's weekly talk");
		assertTrue(webView(entry).getLastLoadDataWithBaseURL().data.contains("<a href='" + PLAY + "' id='cyvotia-media-audio'"));
		// Opening the entry already started the service.
		assertEquals(AudioService.class.getName(), shadowOf(application()).getNextStartedService().getComponent().getClassName());
		tapLink(entry, PLAY);
		assertTrue(shown(entry, R.id.audio_player));
		waitFor(() -> shown(entry, R.id.audiobar_pause));
		MediaPlayer player = players.get(0);
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(TALK), shadowOf(player).getDataSource());
		// While playing, neither the play button nor the spinner shows.
		assertFalse(shown(entry, R.id.audiobar_play) || shown(entry, R.id.audiobar_spinner));

		SeekBar seek = (SeekBar) entry.findViewById(R.id.audiobar_progress);
		// 15 s of a 60 s talk is 25 percent, so the seek bar should read 25; up to 30 is allowed
		// for the time waitFor runs on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		waitFor(() -> seek.getProgress() >= 25);
		assertTrue(seek.getProgress() <= 30);
		// Calls the player's stored buffering listener directly; 40 percent buffered must appear
		// as secondary progress 40.
		ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(player, "mOnBufferingUpdateListener").onBufferingUpdate(player, 40);
		waitFor(() -> seek.getSecondaryProgress() == 40);

		NotificationManager notes = (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(notes).getAllNotifications().get(0);
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), open.getComponent().getClassName());
		// The notification reopens FeedLaunchActivity with the feed URL and this entry's URL.
		assertEquals(NEWS + " " + HOST + "/news/2", open.getStringExtra("url") + " " + open.getStringExtra("entry_url"));

		entry.findViewById(R.id.audiobar_pause).performClick();
		waitFor(() -> shown(entry, R.id.audiobar_play));
		assertFalse(player.isPlaying() || shown(entry, R.id.audiobar_pause));
		// Pausing removes the notification.
		assertEquals(0, shadowOf(notes).getAllNotifications().size());
		entry.findViewById(R.id.audiobar_play).performClick();
		waitFor(() -> shown(entry, R.id.audiobar_pause));
		assertTrue(player.isPlaying());

		entry.findViewById(R.id.audiobar_close).performClick();
		// Runs two seconds of main-thread time so the bar's closing can finish before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, entry.findViewById(R.id.audio_player).getVisibility());
		assertTrue(player.isPlaying());
		// Closing the bar keeps the talk playing, with exactly one notification.
		assertEquals(1, shadowOf(notes).getAllNotifications().size());
	}

	/** Listen again on the playing entry changes nothing; another entry's Listen replaces the talk. */
	@Test
	public void sameAudioPlaysOnOtherAudioReplacesIt() throws Exception {
		String bulletin = HOST + "/media/bulletin.mp3";
		// A second entry whose audio enclosure is registered below as 30 seconds long.
		addItem("<item><title>Evening bulletin</title><guid>" + HOST + "/news/6</guid><description>Tonight.</description>"
				+ "<enclosure url=\"" + bulletin + "\" length=\"9\" type=\"audio/mpeg\" /></item>");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bulletin), new MediaInfo(30000, 0));
		WebViewActivity talk = openEntry("Mayor's weekly talk");
		tapLink(talk, PLAY);
		waitFor(() -> shown(talk, R.id.audiobar_pause));
		tapLink(talk, PLAY);
		// A second Listen on the same entry creates no new player.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying() && shown(talk, R.id.audiobar_pause));

		WebViewActivity evening = openEntry("Evening bulletin");
		tapLink(evening, PLAY);
		waitFor(() -> shown(evening, R.id.audiobar_pause));
		assertEquals(2, players.size());
		// The first player has reached END once the other entry's audio took over.
		assertEquals(State.END, shadowOf(players.get(0)).getState());
		assertEquals(DataSource.toDataSource(bulletin), shadowOf(players.get(1)).getDataSource());
		assertTrue(players.get(1).isPlaying());
	}

	/** Audio that can't be read shows audio_error_message. */
	@Test
	public void unreadableAudioShowsError() throws Exception {
		// Makes setting this data source throw the IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(TALK), new IOException("unreachable"));
		WebViewActivity entry = openEntry("Mayor's weekly talk");
		tapLink(entry, PLAY);
		// The spinner going away marks the end of the failed attempt, after which the alert is
		// read.
		waitFor(() -> entry.findViewById(R.id.audiobar_spinner).getVisibility() == View.GONE);
		assertEquals("The audio could not be played.", alertMessage());
		assertFalse(shown(entry, R.id.audiobar_pause));
	}
}

/*
 * Handles the audio link in an entry page by bringing up the audio bar and deciding whether
 * playback has to restart. On first use it slides the bar in, sets audioBarShown and calls play()
 * on the activity's AudioServiceClient. It then compares the entry's playable audio URL with the
 * player's getTitle() to tell whether a different item is loaded. When a restart is needed, or
 * nothing is playing, it pauses any old playback, puts the bar back into its loading look and
 * calls prepare().
 */
package com.cyvotia.app347272.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.links.LinkHandler;

/**
 * Listens for clicks on the play audio button and responds by ensuring that the audio bar
 * is in view and requesting the audio service starts playback of the audio at that url.  
 * If the url is different from the last request, the current audio playback will be stopped
 * and the new media will start playing.  If the user is trying to hit the audio button
 * of the item that is currently playing, the play request will be ignored and the player
 * will continue as usual.
 */
final class AudioLinkHandler implements LinkHandler {
	private WebViewActivity activity;
	AudioLinkHandler(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handle(String url) {

		
		//first make sure the audio bar is in animation,
		//make sure you're telling it about the current entry you have
		View audioBar = activity.findViewById(R.id.audio_player);
		
		// audioBarShown guards the slide-in, so repeated taps do not replay the animation;
		// hideAudioBar clears it again.
		if (!activity.audioBarShown) {
			//animate the audio bar
			audioBar.getParent().bringChildToFront(audioBar);
			audioBar.setVisibility(View.VISIBLE);
			Animation a = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
			a.setFillAfter(true);
			audioBar.startAnimation(a);
			activity.audioBarShown = true;
			activity.audioPlayer.play();
			
		} 
		
		//if audio is playing and we are playing different music
		//or audio isn't playing, we want to load in the ui progress spinner and start a new run
		
		boolean isPlaying = activity.audioPlayer.isPlaying();
		String currentLink = activity.audioPlayer.getTitle();
		
		// Stays true when getTitle() returns null, so a player with nothing loaded is always
		// prepared. Example: the loaded value equals the entry's audio URL and audio is playing,
		// so needsUpdate is false and nothing below runs.
		boolean needsUpdate = true;
		//determine if we should kill prior audio
		if (currentLink != null) {
			if (!activity.entry.getPlayableAudioUrl().equals(currentLink)) {
				needsUpdate = true;
			} else {
				needsUpdate = false;
			}
		} 
		
		if (needsUpdate && isPlaying) {
			activity.audioPlayer.pause();
		}
		
		if (!isPlaying || needsUpdate) {
			//reset to loading
			audioBar = activity.findViewById(R.id.audio_player);
			ImageView play = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			final ProgressBar progress = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
			//set up default UI state
			progress.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
			
			//clean up the progress and buffer bars
			activity.seekBar.setProgress(0);
			activity.seekBar.setSecondaryProgress(0);
			
			//start it all over again
			activity.audioPlayer.prepare();
		}
	}

}

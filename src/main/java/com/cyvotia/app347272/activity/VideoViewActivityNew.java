/*
 * Plays the video at the "url" extra full screen in landscape, with play, back and seek controls
 * that fade out after a five-second timeout. onCreate starts an audio service client, shows a
 * cancellable loading dialog and wires listener objects, each given this activity, before setting
 * the video URI. Those listener classes live in this package, so they can reach the
 * package-visible fields and methods here. onDestroy stops the progress helper, playback and the
 * audio client.
 */
package com.cyvotia.app347272.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.media.audio.AudioServiceClient;
import com.cyvotia.app347272.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {
	
    VideoView videoView;
    
    /**
     * Terminated in onDestroy when set.
     */
    VideoProgressThread videoHelper;
    private VideoTimerTask hideControlsTask;
    
    AudioServiceClient audioPlayer;

    /**
     * Formats to whole numbers; for example, 42.7 gives "43".
     */
    final NumberFormat percentFormat = new DecimalFormat("#0");
	/**
	 * Starts true, so the first showControls does nothing and only a later hide fades the controls
	 * out.
	 */
	boolean controlsVisible = true;
	
	/**
	 * A daemon timer runs its tasks on its own background thread, not the UI thread, and does not
	 * keep the process alive.
	 */
	private final Timer hideTimer = new Timer(true);
	private final int controlsTimeout = 5000;
	
	boolean prepared = false;
	float bufferPercent = 0;
	ImageButton playButton = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.videoview);
        
        audioPlayer = new AudioServiceClient();
        audioPlayer.start(this, null, null, null, null, new VideoPlayerListener(this));
        
        bufferPercent = AppComponentManager.getInstance().getConfigModule().getConfigStore().getFloat("video.buffer.percent");
        
        //view is forced to fullscreen view
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        SeekBar progressSeek = (SeekBar)findViewById(R.id.video_progress);
        playButton = (ImageButton)findViewById(R.id.btn_video_play);
        final Button backButton = (Button)findViewById(R.id.btn_video_back);

        String videoUrl = getIntent().getExtras().getString("url");
        
        final Uri videoUri = Uri.parse(videoUrl);
        
        // Indeterminate and cancellable; the error and prepared listeners receive this dialog.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading...", true, true);
        progressDialog.setOnCancelListener(new VideoCancelListener(this));

        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, progressDialog));

        playButton.setOnClickListener(new VideoPlayPauseListener(this));

        backButton.setOnClickListener(new VideoBackListener(this));

        videoView.setOnPreparedListener(new VideoPreparedListener(this, progressSeek, progressDialog));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));            

        videoView.setOnTouchListener(new VideoTouchListener(this));
        // The URI is set last, after every listener is registered.
        videoView.setVideoURI(videoUri);

        progressSeek.setOnSeekBarChangeListener(new VideoSeekListener(this));
    }
    
   	@Override
	protected void onDestroy() {
   		// The helper is terminated before playback stops and the audio client disconnects.
   		if(videoHelper != null){
   			videoHelper.terminate();
   		}
   		if(videoView != null){
   			videoView.stopPlayback();
   		}
   		if(audioPlayer != null){
   			audioPlayer.disconnect();
   		}
   		prepared = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if(videoView != null){
			// playButton is non-null whenever videoView is, since onCreate sets both.
			videoView.pause();
			playButton.setImageResource(R.drawable.play_icon);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		// Every resume shows the controls and restarts the five-second hide countdown.
		showControls();
		scheduleHide();
		
		super.onResume();
	}
	
	final void cancelHideTask(){
		if(hideControlsTask != null){
			hideControlsTask.cancel();
		}
	}
	
	final void scheduleHide(){
		// Cancelling first keeps at most one hide pending: a call at 2 s replaces a hide due at 5
		// s with one due at 7 s.
		cancelHideTask();
		hideControlsTask = new VideoTimerTask(this);
		hideTimer.schedule(hideControlsTask, controlsTimeout);
	}
	
	final void showControls(){
		// The visibility flag keeps a repeated call from restarting the fade.
		if(!controlsVisible){
			final View controls = findViewById(R.id.video_controls);
			final View navigation = findViewById(R.id.video_navigation);
			
			fadeIn(controls);
			fadeIn(navigation);
			
			controlsVisible = true;
		}
	}

	final void hideControls(){
		if(controlsVisible){
			final View controls = findViewById(R.id.video_controls);
			final View navigation = findViewById(R.id.video_navigation);
			
			fadeOut(controls);
			fadeOut(navigation);
			
			controlsVisible = false;
		}
	}

	private final void fadeIn(View view){
		// Raises the view above its siblings so the fade-in is not hidden behind them.
		view.getParent().bringChildToFront(view);
		Animation fade = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fade.reset();
		fade.setAnimationListener(new AnimationStartListener(this, view));
		// Fill-after keeps the last frame, so a faded-out view stays transparent instead of
		// snapping back.
		fade.setFillAfter(true);
		view.startAnimation(fade);
	}
	
	final void fadeOut(View view){
		Animation fade = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fade.reset();
		fade.setAnimationListener(new AnimationEndListener(this, view));
		fade.setFillAfter(true);
		view.startAnimation(fade);
	}
}

package com.cyvotia.app203950.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.media.a.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the video of the "url" extra behind a buffering dialog, with play/pause, back and a seek
 * bar in controls that show on touch and hide after a while.
 */
public class VideoViewActivityNew extends Activity {
	VideoView videoView;
	ImageView playButton;
	boolean controlsVisible = false;
	/**
	 * Set once enough is buffered to start; play/pause is ignored until then.
	 */
	boolean isPrepared = false;
	/**
	 * The video starts once more than 10% is buffered (VideoBufferCallback), the dialog counting up
	 * to it; 0 or less would start it at the first buffer reading after prepare.
	 */
	int bufferPercent = 10;
	final NumberFormat percentFormat = new DecimalFormat("##0");
	VideoProgressThread mediaHelper;
	private View controls;
	private ProgressDialog dialog;
	private final Timer timer = new Timer(true);
	private TimerTask hideTask;

	/**
	 * Called on the polling thread once enough is buffered, just before the start is posted.
	 */
	static void onBufferReady(VideoViewActivityNew activity) {
		activity.isPrepared = true;
	}

	/**
	 * Run on the UI thread when the hide timer (VideoHideTimerTask) fires: hides the controls.
	 */
	static void hideControls(VideoViewActivityNew activity) {
		activity.controls.setVisibility(View.INVISIBLE);
		activity.controlsVisible = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_view);

		videoView = (VideoView) findViewById(R.id.video_view);
		playButton = (ImageView) findViewById(R.id.video_play);
		controls = findViewById(R.id.video_controls);
		SeekBar seekBar = (SeekBar) findViewById(R.id.video_seek);

		// Cancelling the dialog closes the screen.
		dialog = ProgressDialog.show(this, "", "Buffering...", true, true, new VideoCancelListener(this));

		videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, dialog));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		playButton.setOnClickListener(new VideoPlayPauseClickListener(this));
		findViewById(R.id.video_back).setOnClickListener(new VideoBackClickListener(this));
		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));

		videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString("url")));
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		if (mediaHelper != null) {
			mediaHelper.requestStop();
		}
		dialog.dismiss();
		videoView.stopPlayback();
		super.onDestroy();
	}

	/**
	 * Fades the controls in; VideoAnimationListener makes them visible as the fade starts.
	 */
	final void showControls() {
		if (!controlsVisible) {
			Animation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(300);
			fadeIn.setAnimationListener(new VideoAnimationListener(this, controls));
			controls.startAnimation(fadeIn);
			controlsVisible = true;
		}
	}

	/**
	 * Hides the controls in 3 seconds, replacing an earlier schedule.
	 */
	final void scheduleHide() {
		cancelHideTask();
		hideTask = new VideoHideTimerTask(this);
		timer.schedule(hideTask, 3000);
	}

	final void cancelHideTask() {
		if (hideTask != null) {
			hideTask.cancel();
		}
	}
}

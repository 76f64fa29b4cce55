package com.cyvotia.app203950.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.link.IntentUtil;
import com.cyvotia.app203950.link.LinkWebViewClient;
import com.cyvotia.app203950.media.audio.AudioController;
import com.cyvotia.app203950.media.audio.AudioListener;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.settings.ModuleConfig;
import com.cyvotia.app203950.social.ActionBarHelper;
import com.cyvotia.app203950.util.Dialogs;
import com.cyvotia.app203950.util.StringUtil;

/**
 * Shows one feed entry (extras url = feed url, entry_url, caption) in a WebView, with links that
 * play its audio in the audio bar, open its video and show its point on a map.
 */
public class WebViewActivity extends BaseActivity implements AudioListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	Entity entry;
	/**
	 * Only set when the entry has audio.
	 */
	AudioController audioPlayer;
	boolean audioBarShown = false;
	/**
	 * The banner ad view; WebViewBannerListener adds it to the ad marker once it has loaded.
	 */
	View adView;
	SeekBar audioSeekBar;
	final IntentUtil linkOpener = new IntentUtil();
	private View audioBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String feedUrl = extras.getString("url");
		String entryUrl = extras.getString("entry_url");
		// The action bar wraps the layout, so its view must be set before the findViewById calls.
		setContentView(ActionBarHelper.showActionBar(this, R.layout.web_view, feedUrl, entryUrl, extras.getString("caption")));

		entry = SystemManager.getInstance().getSensor().getFeedStore().getEntity(feedUrl, entryUrl);
		AppConfig config = SystemManager.getInstance().getConfig().getConfig();
		ModuleConfig module = (ModuleConfig) config.getModules().get(feedUrl);

		StringBuilder html = new StringBuilder("<html><head>");
		if (!StringUtil.isBlankOrNullString(module.getCssSnippet()))
			html.append("<style type=\"text/css\">").append(module.getCssSnippet()).append("</style>");
		if (!StringUtil.isBlankOrNullString(module.getJsSnippet()))
			html.append("<script type=\"text/javascript\">").append(module.getJsSnippet()).append("</script>");
		html.append("</head><body><h3 style=\"color:").append(config.getTheme().getColorRgb()).append("\">")
			.append(TextUtils.htmlEncode(entry.getTitle())).append("</h3>");
		if (!StringUtil.isBlankOrNullString(entry.getSummary()))
			html.append("<div>").append(entry.getSummary()).append("</div>");
		// Each link is shown only when the entry has what it opens; LinkWebViewClient routes them.
		if (!StringUtil.isBlankOrNullString(entry.getPlayableAudioUrl()))
			html.append("<p><a href=\"playaudio://audio\">Play Audio</a></p>");
		if (!StringUtil.isBlankOrNullString(entry.getPlayableVideoUrl()))
			html.append("<p><a href=\"playvideo://video\">Play Video</a></p>");
		if (!StringUtil.isBlankOrNullString(entry.getGeoPointLat()))
			html.append("<p><a href=\"showmap://map\">Show Map</a></p>");
		html.append("</body></html>");

		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LinkWebViewClient(new WebViewAudioUpdateListener(this),
				new VideoLaunchListener(this, this, entry), new MapLaunchListener(this, this, entry),
				new WebViewUrlLinkListener(this)));
		// The entry's url is the base, so relative links and images of the summary resolve.
		webView.loadDataWithBaseURL(entry.getUrl(), html.toString(), "text/html", "utf-8", null);

		audioBar = findViewById(R.id.audio_player);
		audioSeekBar = (SeekBar) findViewById(R.id.audiobar_seek);
		audioSeekBar.setOnSeekBarChangeListener(this);
		findViewById(R.id.audiobar_play).setOnClickListener(this);
		findViewById(R.id.audiobar_pause).setOnClickListener(this);
		findViewById(R.id.audiobar_stop).setOnClickListener(new WebViewAudioStopClickListener(this));
		findViewById(R.id.audiobar_close).setOnClickListener(new WebViewReloadClickListener(this));
		if (!StringUtil.isBlankOrNullString(entry.getPlayableAudioUrl())) {
			// Binds the audio service now; the play-audio link prepares and plays.
			audioPlayer = new AudioController();
			audioPlayer.start(this, feedUrl, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(), this);
		}

		if (SystemManager.getInstance().getAdProvider().isEnabled()) {
			LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
			adView = SystemManager.getInstance().getAdProvider().createAdView(this, adMarker);
			SystemManager.getInstance().getAdProvider().showAd(adView, new WebViewBannerListener(this, adMarker));
		}
	}

	@Override
	protected void onDestroy() {
		// Playing audio goes on in the service; otherwise the service is stopped.
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
		super.onDestroy();
	}

	/**
	 * Shows the audio bar with the button that matches whether the audio plays.
	 */
	final void resetAudioBar() {
		audioBar.setVisibility(View.VISIBLE);
		audioBarShown = true;
		showButtons(audioPlayer.isPlaying());
	}

	final void hideAudioBar() {
		audioBar.setVisibility(View.GONE);
		audioBarShown = false;
	}

	private void showButtons(boolean playing) {
		findViewById(R.id.audiobar_spinner).setVisibility(View.GONE);
		findViewById(R.id.audiobar_play).setVisibility(playing ? View.GONE : View.VISIBLE);
		findViewById(R.id.audiobar_pause).setVisibility(playing ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.audiobar_play) {
			audioPlayer.play();
		}
		else {
			audioPlayer.pause();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// No progress reports move the thumb while it is dragged.
		audioPlayer.stopMonitoring();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		audioPlayer.seekTo((int) ((float) seekBar.getProgress() / seekBar.getMax() * audioPlayer.getDuration()));
		audioPlayer.startMonitoring();
	}

	@Override
	public void onConnected() {
		// Connected again after a stop: reset is waiting for this to prepare.
		if (audioBarShown) {
			audioPlayer.prepare();
		}
	}

	@Override
	public void onPrepared() {
		audioPlayer.play();
	}

	@Override
	public void onStarted() {
		showButtons(true);
	}

	@Override
	public void onResumed() {
		showButtons(true);
	}

	@Override
	public void onPaused() {
		showButtons(false);
	}

	@Override
	public void onCompleted() {
		showButtons(false);
	}

	@Override
	public void onError(String text) {
		showButtons(false);
		Dialogs.showError(this, text);
	}

	/**
	 * Runs on the service's polling thread; SeekBar posts the redraw itself.
	 */
	@Override
	public void onProgress(float progress) {
		audioSeekBar.setProgress((int) (audioSeekBar.getMax() * progress));
	}

	@Override
	public void onBufferUpdate(float percentBuffered) {
		audioSeekBar.setSecondaryProgress((int) (audioSeekBar.getMax() * percentBuffered));
	}
}

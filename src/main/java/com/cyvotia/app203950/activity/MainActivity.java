package com.cyvotia.app203950.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.album.listener.AlbumItemClickListener;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.feed.FeedLoader;
import com.cyvotia.app203950.feed.adapter.FeedLoadCallback;
import com.cyvotia.app203950.feed.listener.ItemClickListener;
import com.cyvotia.app203950.history.HistoryEntry;
import com.cyvotia.app203950.section.SectionClickListener;
import com.cyvotia.app203950.section.SectionListBinder;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.settings.ModuleConfig;
import com.cyvotia.app203950.tracking.ViewSwitcher;
import com.cyvotia.app203950.ui.CustomImageView;
import com.cyvotia.app203950.util.Dialogs;
import com.cyvotia.app203950.util.Dimens;
import com.cyvotia.app203950.util.NetworkUtil;
import com.cyvotia.app203950.util.StringUtil;

/**
 * Home screen: it starts the managers, themes the header, wires a sliding section drawer, the
 * album grid, the feed list and an optional ad, then replays the last recorded action or the
 * default module's action. Four drawer and image listeners share one Rect, which holds the refresh
 * image's bounds. Messages with what 10099 set the drawer text, and any other what goes to the
 * network manager's dispatcher. Each lifecycle callback forwards to SystemManager and its phone
 * module inside a try, so errors are reported and the required super call still runs.
 */
public class MainActivity extends BaseActivity {
	View adView;
	/**
	 * Starts as a raw 50 and is replaced in onCreate by 50 dp converted to pixels.
	 */
	int drawerPeekHeight = 50;
	private TextView sliderText;

	// takes the image's on-screen bounds, grown by 4 pixels on each side
	static void updateImageBounds(CustomImageView view, Rect rect) {
		// Example: bounds (10,20)-(60,70) become (6,16)-(64,74), because a negative inset moves
		// each edge 4 pixels outward.
		view.getGlobalVisibleRect(rect);
		rect.inset(-4, -4);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.main);
			
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getPhone().start(this);
			
			drawerPeekHeight = Dimens.dpToPx(50);
			
			AppConfig appConfig = SystemManager.getInstance().getConfig().getConfig();
			appConfig.getTheme().applyHeader(this, appConfig.getDisplayName());
			
			final LinearLayout adWrapper = (LinearLayout) findViewById(R.id.ad_marker);
			
			final View sliderText = findViewById(R.id.slider_text);
			final CustomImageView sliderImage = (CustomImageView) findViewById(R.id.slider_refresh);
			SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
			
			// One Rect is shared by the layout, touch, open and close listeners, so a bounds
			// update from one is visible to the others.
			final Rect imageBounds = new Rect();
			
			sliderImage.setOnLayoutListener(new MainImageLayoutListener (this, sliderImage, imageBounds));
			
			slider.setOnTouchListener(new MainSliderTouchListener (this, imageBounds));
			
			slider.setOnDrawerOpenListener(new MainDrawerOpenListener (this, sliderImage, imageBounds));
			
			slider.setOnDrawerCloseListener(new MainDrawerCloseListener (this, sliderImage, imageBounds));
			
			this.sliderText = (TextView) sliderText;
			
			// adView stays null when ads are disabled, and that null is also what
			// SectionClickListener receives.
			if (SystemManager.getInstance().getAdProvider().isEnabled()) {
				adView = SystemManager.getInstance().getAdProvider().createAdView(this, adWrapper);
				MainBannerListener bannerListener = new MainBannerListener (this, adWrapper);
				SystemManager.getInstance().getAdProvider().showAd(adView, bannerListener);
			}
			GridView gv = (GridView)findViewById(R.id.albumview);
			gv.setOnItemClickListener(new AlbumItemClickListener(this));
			
			ListView listView = (ListView) findViewById(R.id.feedview);
			listView.setOnItemClickListener(new ItemClickListener(this));

			SectionListBinder.bindSectionList(this, new SectionClickListener(this, adView));
			
			//load home action
			showRefreshProgress();
			
			// A recorded last action takes priority; otherwise the default module's URL and name
			// are used, with the view index picked from its type.
			if (SystemManager.getInstance().getAds().getLastAction() != null) {
				HistoryEntry lastEntry = SystemManager.getInstance().getAds().getLastAction();
				SystemManager.getInstance().getAds().handleAction(this, lastEntry.key, lastEntry.label, lastEntry.index);
			} else {
				ModuleConfig module = SystemManager.getInstance().getConfig().getConfig().getDefaultModule();
				
				SystemManager.getInstance().getTracking();
				int index = ViewSwitcher.viewIdFor(module.getType());
				SystemManager.getInstance().getAds().handleAction(this, module.getUrl(), module.getName(), index);
			}
			
		} catch (Exception e) {
			// Any exception is reported and swallowed, so the activity stays up with whatever was
			// set up before the failure.
			ErrorReporter.reportException(e);
		}
	}
	
	@Override
	protected final void handleMessage(Message message) {
		// Handle message
		switch (message.what) {
		case 10099:
			String text = message.getData().getString("text");
			// Blank text leaves the current drawer text in place.
			if (!StringUtil.isBlank(text)){
				sliderText.setText(text);
			}
			break;
		default: 
			SystemManager.getInstance().getNetwork().dispatchMessage(this, message);
		}
	}


	/**
	 * The HTML section hands back the index of the section picked from its list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is passed as the clicked position, with null parent and view, so the section
		// is opened as though picked from the list.
		new SectionClickListener(this, adView).onItemClick(null, null, resultCode, 0);
	}

	@Override
	protected void onDestroy() {
        try {
        	// The phone module is stopped before the manager as a whole.
        	SystemManager.getInstance().getPhone().stop(this);
        	SystemManager.getInstance().stop(this);

        	if (adView != null) {
	        	// The ad is removed from its parent before a WebView ad is destroyed. A WebView ad
	        	// is destroyed and adView cleared even when it had no parent.
	        	ViewGroup group = (ViewGroup) adView.getParent();
	        	if (group != null) {
	        		group.removeView(adView);
	        	}
	        		
	        	if (adView instanceof WebView) {
	        		((WebView)adView).destroy(); // destroy it
	        	}
	        	adView = null;
        	}
        	
        } catch (Exception e) {
			ErrorReporter.reportException(e);
		}
        // super.onDestroy sits outside the try so it runs even when cleanup fails; Android
        // requires the super call.
        super.onDestroy();
	}
	
	@Override
	protected void onPause() {
        try {
        	SystemManager.getInstance().onPause(this);
        	SystemManager.getInstance().getPhone().onPause(this);
        } catch (Exception e) {
			ErrorReporter.reportException(e);
		}
        super.onPause();
    }
	
	@Override
	protected void onResume() {
        try {
        	SystemManager.getInstance().onResume(this);
        	SystemManager.getInstance().getPhone().onResume(this);
        } catch (Exception e) {
			ErrorReporter.reportException(e);
		}
        super.onResume();
    }

	@Override
	protected void onStart() {
        try {
        	SystemManager.getInstance().onForeground(this);
        	SystemManager.getInstance().getPhone().onForeground(this);

        } catch (Exception e) {
			ErrorReporter.reportException(e);
		}

        super.onStart();  
    }

	@Override
    protected void onStop() {
        try {
        	SystemManager.getInstance().onBackground(this);
        	SystemManager.getInstance().getPhone().onBackground(this);
        	
        	
        } catch (Exception e) {
			ErrorReporter.reportException(e);
		}

        super.onStop();  
    }

	/**
	 * Close drawer on back pressed
	 */
	@Override
	public void onBackPressed() {
		SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
		if (slider != null && slider.isOpened()) {
			// Closing the drawer does not consume the press; the pending-action check below still
			// runs.
			slider.animateClose();
		}
		
		//first see if action can perform a pop back, otherwise exit app
		if (!SystemManager.getInstance().getAds().performPending(this)) {
			super.onBackPressed();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		return true;
	}
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) { 
		// Every requested transition, from any caller, is replaced by no animation.
		super.overridePendingTransition(0,0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.mnu_sections:
			SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
			if (slider != null) {
				slider.animateOpen();
			}
			handled = true;
			break;
		case R.id.mnu_refresh:
			refreshFeed();
			handled = true;
			break;
		}

		// Items other than sections and refresh return false, so the system can handle them.
		return handled;
	}
	
	final void refreshFeed()
	{
		// Offline, nothing is reloaded and an error dialog is shown instead.
		if (NetworkUtil.isOnline(this)) {
			showRefreshProgress();
			
			String url;
			String title;
			
			if (SystemManager.getInstance().getAds().getLastAction() != null) {
				url = SystemManager.getInstance().getAds().getLastAction().key; 
				title = SystemManager.getInstance().getAds().getLastAction().label; 
			} else {
				ModuleConfig module = SystemManager.getInstance().getConfig().getConfig().getDefaultModule();
				
				url = module.getUrl();
				title = module.getName();
			}
			FeedLoadCallback callback;
			
			// The module is looked up by URL; album modules fill the grid with message 10003, and
			// all others fill the list with 10001.
			if (((ModuleConfig) SystemManager.getInstance().getConfig().getConfig().getModules().get(url)).getType().equals("album")) {
				callback = new FeedLoadCallback(this, url, title, R.id.albumview, 10003, 10007, false);
			} else {
				callback = new FeedLoadCallback(this, url, title, R.id.feedview, 10001, 10007, false);
			}
			FeedLoader.getInstance().loadFeedAsync(this, url, callback);
			
			if (adView != null) {
				// The ad is reloaded with each refresh, with no listener.
				SystemManager.getInstance().getAdProvider().showAd(adView, null);
			}
		} else {
			Dialogs.showError(this, "No Internet Connection");
		}
	}
	
	private final void showRefreshProgress() {
		// The refresh icon is hidden while the progress indicator is shown.
		View sliderImage = findViewById(R.id.slider_refresh);
		View sliderProgress = findViewById(R.id.slider_progress);			
		sliderProgress.setVisibility(View.VISIBLE);
		sliderImage.setVisibility(View.GONE);
	}
	
	
}

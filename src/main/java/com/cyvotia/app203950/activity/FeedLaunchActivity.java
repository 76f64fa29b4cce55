/*
 * Starts the app's managers, then refreshes the feed named by the "url" extra and gives a
 * FeedLaunchListener an intent for WebViewActivity that carries all of this activity's extras.
 * When "entry_url" is missing, the "id" extra is used in its place. On any failure the exception
 * is reported and an AudioController is bound, released and unbound, with its own errors reported
 * too.
 */
package com.cyvotia.app203950.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.media.audio.AudioController;

public class FeedLaunchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.loading_screen);
			//make sure loading screen stays consistent
			getWindow().setWindowAnimations(0);
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getPhone().start(this);
			
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			String idUrl = getIntent().getExtras().getString("id");
			
			// Example: extras with id "a" and no entry_url give the WebViewActivity intent
			// entry_url "a"; an existing entry_url is kept.
			if(getIntent().getExtras().getString("entry_url") == null){
				if(idUrl != null)
					intent.putExtra("entry_url", idUrl);
			}
			
			String url = getIntent().getExtras().getString("url");
						
			SystemManager.getInstance().getSensor().getFeedStore().refreshFeed(url, new FeedLaunchListener (this, intent));
			
		} catch (Exception e) {
			ErrorReporter.reportException(e);
			
			//try to release resources if possible.
			try {
			    AudioController ac = new AudioController();
				ac.bindToService();
				ac.release();
				ac.unbind();
			}catch (Exception ex) {
				ErrorReporter.reportException(ex);
			}
		}
	}
}

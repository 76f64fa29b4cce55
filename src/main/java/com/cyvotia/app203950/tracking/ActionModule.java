/*
 * Routes section actions by index and keeps a navigation history of them. Index -101 opens message
 * postage with the key as URL, -100 opens the PhoneGap tab screen, the feed and album view ids
 * load through FeedLoader, and any other index goes to tracking's showView. handleAction records
 * the step before dispatching it. performPending pops the latest entry and replays it without
 * recording it, and onFeedLoadFailed pops the entry without replaying it.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.feed.FeedLoader;
import com.cyvotia.app203950.messagepostage.MessagePostageActivity;
import com.cyvotia.app203950.history.HistoryEntry;
import com.cyvotia.app203950.history.NavigationHistory;
import com.cyvotia.app203950.phonegap.PhoneGapTabActivity;

public final class ActionModule extends BaseModule {
	
	/**
	 * Created in initModule; until then performPending and onFeedLoadFailed return false.
	 */
	private NavigationHistory pendingStore;
	private HistoryEntry lastAction;

	@Override
	protected final boolean initModule(Context ctx) {
		pendingStore = new NavigationHistory();
		return true;
	}

	/**
	 * Retrieves latest saved section information and performs section transition
	 */
	public final boolean performPending(BaseActivity sender) {
		if (this.pendingStore != null) {
			HistoryEntry navi = this.pendingStore.pop();
			if (navi != null) {
				this.lastAction = navi;
				// save is false, so replaying an entry does not push it back onto the history.
				dispatchAction(sender, navi.key, navi.label, navi.index, false);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns <code>true</code> if pending action exists
	 */
	public final boolean onFeedLoadFailed() {
		if (this.pendingStore != null) {
			// The popped entry becomes lastAction, but no transition happens.
			HistoryEntry navi = this.pendingStore.pop();
			if (navi != null) {
				this.lastAction = navi;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Invokes secified action
	 */
	public final void handleAction(BaseActivity sender, String key, String label, int index) {
		dispatchAction(sender, key, label, index, true);
	}
	
	/**
	 * Invokes specified postfeed action
	 */
	private final void dispatchAction(BaseActivity sender, String key, String label, int index, boolean save) {
		// -101: message postage section, -100: PhoneGap section
		if (save && index != -101 && index != -100) {
			// Example: handleAction(sender, url, "News", R.id.feedview) pushes an entry here and
			// loadFeed receives save=true. A later performPending pops that entry and loadFeed
			// receives save=false.
			this.lastAction = this.pendingStore.push(key, label, index);
		}
		
		switch (index) {
			case -101: {
				Intent msgPostage = new Intent(sender, MessagePostageActivity.class);
				msgPostage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				msgPostage.putExtra("com.cyvotia.app203950.UiExtra.URL", key);
				sender.startActivity(msgPostage);
				break;
			}
			
			case -100: {
				Intent phoneGap = new Intent(sender, PhoneGapTabActivity.class);
				phoneGap.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle b = new Bundle();
				b.putString("section", label);
				b.putString("url", key);
				phoneGap.putExtras(b);
				// The chosen section's index comes back as the result code.
				sender.startActivityForResult(phoneGap, 0);
				break;
			}
			
			case R.id.feedview: {
				FeedLoader.getInstance().loadFeed(sender, key, label, save);
				break;
			}
			
			case R.id.albumview: {
				FeedLoader.getInstance().loadAlbum(sender, key, label, save);
				break;
			}
			
			default: {
				// Every index not matched above is passed unchanged to showView.
				SystemManager.getInstance().getTracking().showView(index);
				break;
			}
		}
	}

	public final HistoryEntry getLastAction() {
		return lastAction;
	}
}

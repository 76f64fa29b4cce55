/*
 * Maps Message.what codes to activity message handlers and routes each incoming message to its
 * handler. Codes 10001 and 10004 share one DefaultFeedAdapter, and 10003 and 10005 share one
 * ThumbnailFeedAdapter. Codes 10006 to 10008 go to ErrorHandler, StatusHandler and
 * NoConnectionHandler.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.album.ThumbnailFeedAdapter;
import com.cyvotia.app203950.album.callback.ContextMessageCallback;
import com.cyvotia.app203950.feed.DefaultFeedAdapter;
import com.cyvotia.app203950.feed.handlers.ErrorHandler;
import com.cyvotia.app203950.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app203950.feed.handlers.NoConnectionHandler;
import com.cyvotia.app203950.feed.handlers.RefreshHandler;
import com.cyvotia.app203950.feed.handlers.StatusHandler;
import com.cyvotia.app203950.image.listener.ImageLoadCallback;
import com.cyvotia.app203950.activitymessage.ActivityMessageListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * Message processor
 * 
 */
public final class MessageModule extends BaseModule {
	private Map handlers;
	
	@Override
	protected final boolean initModule(Context ctx) {
		// Rebuilt at every start, so the handlers and adapters are recreated with the new context.
		handlers = new TreeMap();
		ImageLoadCallback imageLoadCallback = new ImageLoadCallback(ctx);
		ContextMessageCallback contextCallback = new ContextMessageCallback(ctx);
		DefaultFeedAdapter defaultFeedAdapter = new DefaultFeedAdapter(ctx, imageLoadCallback);
		ThumbnailFeedAdapter albumFeedAdapter = new ThumbnailFeedAdapter(ctx, contextCallback);
		handlers.put(10001, 
				new FeedLoadedHandler(defaultFeedAdapter, R.id.feedview));
		handlers.put(10003, 
				new FeedLoadedHandler(albumFeedAdapter, R.id.albumview));
		handlers.put(10004, 
				new RefreshHandler(defaultFeedAdapter));
		handlers.put(10005, 
				new RefreshHandler(albumFeedAdapter));
		handlers.put(10006, 
				new ErrorHandler());
		handlers.put(10007, 
				new StatusHandler());
		handlers.put(10008, 
				new NoConnectionHandler());
		return true;
	}

	public final boolean dispatchMessage(BaseActivity sender, Message msg) {
		if (null != handlers) {
			// msg.what is boxed to an Integer to match the keys; for example, what 10005 selects
			// the RefreshHandler for the album adapter.
			ActivityMessageListener l = 
				(ActivityMessageListener)handlers.get(msg.what);
			if (null != l) {
				l.handleMessage(sender, msg);
				return true;
			}
		}
		// Returned before start or for an unmapped code such as 10002, which tells the caller the
		// message was not handled.
		return false;
	}
}

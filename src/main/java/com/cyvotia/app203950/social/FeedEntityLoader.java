/*
 * Lets Socialize open a shared entity inside the app. An entity is loadable when its metadata
 * names a cached feed that holds the entity's key, and loading opens WebViewActivity for it.
 */
package com.cyvotia.app203950.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.WebViewActivity;
import com.cyvotia.app203950.feed.FeedRepository;
import com.cyvotia.app203950.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class FeedEntityLoader implements SocializeEntityLoader {

    public boolean canLoad(Context context, Entity entity) {
        boolean loadable = false;
        // Empty metadata, a feed not in the cache, or a key missing from that feed all give false.
        if (!StringUtils.isEmpty(entity.getMetaData())) {
            FeedRepository feedrepository = SystemManager.getInstance().getSensor().getFeedStore();
            Feed feed = feedrepository.getCachedFeed(entity.getMetaData());
            if (feed != null && feedrepository.getEntity(feed.getUrl(), entity.getKey()) != null) {
                loadable = true;
            }
        }
        return loadable;
    }

    public void loadEntity(Activity activity, Entity entity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The metadata serves as the feed key in canLoad and as the url extra here, while the
        // entity key becomes entry_url.
        intent.putExtra("url", entity.getMetaData());
        intent.putExtra("entry_url", entity.getKey());
        intent.putExtra("caption", entity.getDisplayName());
        activity.startActivity(intent);
    }
}

/*
 * Opens WebViewActivity when a row of a feed list is tapped, passing the adapter's query as url
 * and, when the tapped entry exists, its URL and title as extras.
 */
package com.cyvotia.app203950.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app203950.activity.WebViewActivity;
import com.cyvotia.app203950.feed.DefaultFeedAdapter;
import com.cyvotia.app203950.feed.components.Entity;

/**
 * Simple OnItemClickListener to handle clicks
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public ItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView l, View v, int position, long id) {
        // The list must be backed by a DefaultFeedAdapter; any other adapter causes a
        // ClassCastException.
        DefaultFeedAdapter adapter = (DefaultFeedAdapter) l.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getQuery());
        // position indexes the adapter's feed directly; a null entry still launches the activity,
        // with only the url extra set.
        Entity entry = adapter.getFeed().get(position);
        if (entry != null) {
            intent.putExtra("entry_url", entry.getUrl());
            intent.putExtra("caption", entry.getTitle());
        }
        context.startActivity(intent);
    }
}

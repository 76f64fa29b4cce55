/*
 * Opens AlbumImageActivity for a tapped thumbnail and passes the entry's feed URL, image URL and
 * title as intent extras.
 */
package com.cyvotia.app203950.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app203950.activity.AlbumImageActivity;
import com.cyvotia.app203950.album.ThumbnailFeedAdapter;
import com.cyvotia.app203950.feed.components.Entity;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public AlbumItemClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(final AdapterView av, final View view, final int position, final long id) {
        // This assumes the list is backed by a ThumbnailFeedAdapter; any other adapter throws
        // ClassCastException here. The tapped position indexes straight into that adapter's entry
        // list.
        final ThumbnailFeedAdapter adapter = (ThumbnailFeedAdapter)av.getAdapter();

        // get Entity from List
        final Entity entity = (Entity) adapter.getEntries().get(position);

        final Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("feed_url", entity.getUrl());
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        context.startActivity(intent);
    }
}

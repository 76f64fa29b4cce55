/*
 * Supplies a feed adapter whose rows are bare ImageViews cropped to a fixed thumbnail box. The box
 * size is read from settings once in the constructor, scaled by screen density, and reused for
 * every view that createView makes. The binding hooks do nothing, and findImageView hands back the
 * row itself, so whatever fills rows with images gets the row view as its target.
 */
package com.cyvotia.app203950.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.album.callback.ContextMessageCallback;
import com.cyvotia.app203950.feed.FeedAdapter;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.ui.ViewHolder;

public final class ThumbnailFeedAdapter extends FeedAdapter {
    int thumbnailWidth;
    int thumbnailHeight;

    public ThumbnailFeedAdapter(Context context, ContextMessageCallback cb) {
        super(context, cb);

        thumbnailWidth = SystemManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.width", 64);
        thumbnailHeight = SystemManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.height", 64);
        // scale the thumbnail size by the screen density
        final float density = SystemManager.getInstance().getDisplay().getMetrics().density;
        // The cast truncates toward zero. For example, 64 at density 1.5 gives 96 pixels, while 64
        // at density 1.33 gives 85.12, which becomes 85.
        thumbnailWidth = (int)(thumbnailWidth*density);
        thumbnailHeight = (int)(density*thumbnailHeight);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        ImageView imageView = new ImageView(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(5, 5, 5, 5);
        return imageView;
    }

    @Override
    public void bindViewHolder(View view, ViewHolder holder) {
    }

    @Override
    public void bindEntity(ViewHolder viewHolder, Entity entry) {
    }

    @Override
    public ImageView findImageView(View view) {
        // This cast holds only because createView returns the ImageView itself as the row. If
        // createView returned a layout instead, this cast would fail.
        return (ImageView) view;
    }
}

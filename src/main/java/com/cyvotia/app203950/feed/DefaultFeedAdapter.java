/*
 * Renders the default feed row. FeedAdapter.getView calls createView and bindViewHolder once for
 * each new row, then bindEntity on every bind, and findImageView to get the image slot. Subviews
 * are looked up once and cached in the ViewHolder. Each bind shows or hides the video, audio,
 * location, author and date views according to the entity's fields, and recolors the title,
 * summary and author from the current ThemeConfig.
 */
package com.cyvotia.app203950.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.image.listener.ImageLoadCallback;
import com.cyvotia.app203950.settings.ThemeConfig;
import com.cyvotia.app203950.ui.ViewHolder;
import com.cyvotia.app203950.util.DateParser;
import com.cyvotia.app203950.util.StringUtil;

/**
 * Адаптер для отображения списка записей по умолчанию
 */
public final class DefaultFeedAdapter extends FeedAdapter {

    /**
     * <p>Constructor for DefaultFeedAdapter.</p>
     *
     * @param ctx a {@link android.content.Context} object.
     * @param l a {@link com.cyvotia.app203950.image.listener.ImageLoadCallback} object.
     */
    public DefaultFeedAdapter(Context ctx, ImageLoadCallback l) {
        // The image callback becomes the adapter's ResultListener, which getView passes to the
        // image cache refresh calls for missing images.
        super(ctx, l);
    }

    /** {@inheritDoc} */
    @Override
    public final View createView(LayoutInflater inflater) {
        // The row is inflated without a parent view; the list attaches it when getView returns it.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    /** {@inheritDoc} */
    @Override
    public final void bindViewHolder(View v, ViewHolder holder) {
        // Any of these lookups gives null if the layout lacks that id, which is why every later
        // use of these holder fields is null-checked.
        holder.row = (ViewGroup) v.findViewById(R.id.list_row);
        holder.title = (TextView) v.findViewById(R.id.entryTitle);
        holder.summary = (TextView) v.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) v.findViewById(R.id.authorName);
        holder.pubDate = (TextView) v.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) v.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) v.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) v.findViewById(R.id.entryMovieIcon);
        if (null != holder.summary) {
            holder.summary.setTextColor(SystemManager.getInstance().getConfig().getConfig().getTheme().getRowDescColor());
        }
        if (null != holder.title) {
            holder.title.setTextColor(SystemManager.getInstance().getConfig().getConfig().getTheme().getRowTitleColor());
        }
        if (null != holder.pubDate) {
            // The date color comes from app resources rather than the theme. It is set only here
            // and not again in bindEntity.
            holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
        }

    }

    /** {@inheritDoc} */
    @Override
    public final void bindEntity(ViewHolder holder, Entity item) {
        String audio = item.getPlayableAudioUrl();
        String video = item.getPlayableVideoUrl();
        String geo = item.getGeoPointLat();
        // The theme is read on every bind, so rows pick up the colors of the config current at
        // bind time.
        ThemeConfig theme = SystemManager.getInstance().getConfig().getConfig().getTheme();
        if (null != holder.movieIcon) {
            // Each icon is shown only for a non-blank URL or latitude and is set to GONE
            // otherwise. Both branches are needed because a recycled row keeps the visibility it
            // had for the previous entry.
            if (!StringUtil.isBlankOrNullString(video)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }
        if (null != holder.audioIcon) {
            if (!StringUtil.isBlankOrNullString(audio)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }
        if (null != holder.geoIcon) {
            if (!StringUtil.isBlankOrNullString(geo)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }
        if (null != holder.title) {
            holder.title.setText(item.getTitle());
            holder.title.setTextColor(theme.getRowTitleColor());
        }
        if (null != holder.summary) {
            holder.summary.setText(item.getSummary());
            holder.summary.setTextColor(theme.getRowDescColor());
        }
        if (null != holder.authorName) {
            // A blank or null author name sets the view to GONE, so the row collapses instead of
            // leaving empty space.
            if (!StringUtil.isBlankOrNullString(item.getAuthorName())) {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(theme.getRowTitleColor());
                holder.authorName.setText(item.getAuthorName());
            } else {
                holder.authorName.setVisibility(View.GONE);
            }
        }
        if (null != holder.pubDate) {
            // A null publication date hides the date view; otherwise the date is formatted with
            // the shared local date-time formatter.
            if (item.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate.setText(DateParser.LOCAL_DATE_TIME.format(item.getPubdate()));

            } else {
				holder.pubDate.setVisibility(View.GONE);
			}
        }
    }

    /** {@inheritDoc} */
    @Override
    public final ImageView findImageView(View v) {
        // getView calls setVisibility on the result straight away, so the row layout must contain
        // entryIcon.
        return (ImageView) v.findViewById(R.id.entryIcon);
    }

}

/*
 * Base list adapter for feed entries. It holds the entry list, builds rows through four abstract
 * hooks that subclasses implement, then fills each row's image from the image cache. getView binds
 * the text first, then tries the thumbnail URL and after it the full image URL. When neither is
 * cached and usable, it asks the cache to refresh the missing URLs, with results going to the
 * listener. pendingUrls records what has already been requested, so later binds of the same row
 * don't request it again until reset clears it.
 */
package com.cyvotia.app203950.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.image.cache.ImageCacheRef;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.ui.ViewHolder;
import com.cyvotia.app203950.util.Point;
import com.cyvotia.app203950.util.StringUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter {

    private boolean enabled = true;
    private boolean paused = false;
    /**
     * Ссылка на канал-владелец данных
     */
    private Feed feed;
    private LayoutInflater inflater;
    /**
     * This is null until setEntries is called. getCount then reports 0, but getView reads the list
     * without a null check.
     */
    private List entries;
    private ResultListener listener;
    /**
     * A TreeSet, so each URL is stored once.
     */
    private Set pendingUrls = null;
    private String query;

    protected Context context;

    public FeedAdapter(Context ctx, ResultListener l) {
        inflater = LayoutInflater.from(ctx);
        listener = l;
        pendingUrls = new TreeSet();
        this.context = ctx;
    }

    /**
     * <p>Getter for the field <code>entries</code>.</p>
     *
     * @return a {@link java.util.List} object.
     */
    public final List getEntries() {
        return entries;
    }

    /**
     * <p>Setter for the field <code>entries</code>.</p>
     *
     * @param entries a {@link java.util.List} object.
     */
    public final void setEntries(List entries) {
        this.entries = entries;
    }

    /** {@inheritDoc} */
    @Override
    public int getCount() {
        return null == entries ? 0 : entries.size();
    }

    /** {@inheritDoc} */
    @Override
    public Object getItem(int position) {
        // The cast to Entity only applies when the list is set. An out-of-range position throws
        // from the list itself.
        return null == entries ? null : (Entity) entries.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when the list is reordered.
        return position;
    }

    protected final synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Clearing pendingUrls lets the next getView calls request any still-missing images again.
     */
    public final void reset() {
        ManagerModule.getManager().info("Adapter reset");
        if (pendingUrls != null)
            pendingUrls.clear();
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity item = (Entity) entries.get(position);
        View v;
        ViewHolder holder;
        // A new row is built only when there is no recycled view. The holder is stored as the
        // view's tag and read back for recycled rows.
        if (convertView == null) {
            v = createView(inflater);
            holder = new ViewHolder();
            bindViewHolder(v, holder);
            holder.imageView = findImageView(v);
            holder.imageView.setVisibility(View.GONE);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.entry = item;
        // A failing bindEntity is reported and the row is still returned, so one bad entry does
        // not stop the list from drawing.
        try {
            bindEntity(holder, item);
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
        ImageCacheRef ref = null;
        String thumbnailUrl = item.getThumbnailUrl();
        String imageUrl = item.getImageUrl();
        if (!StringUtil.isBlankOrNullString(thumbnailUrl)) {
            ManagerModule.getManager().debug("Feed entry has thumbnail [" + thumbnailUrl + "]");
            ref = loadImage(thumbnailUrl);
        }
        // The full image is tried only when the thumbnail gave no usable reference.
        if (null == ref && !StringUtil.isBlankOrNullString(imageUrl)) {
            ManagerModule.getManager().debug("Feed entry has image [" + imageUrl + "]");
            ref = loadImage(imageUrl);
        }
        // The image is cleared and hidden first, so a recycled row does not show the previous
        // entry's image while a new one is pending.
        holder.imageView.setImageBitmap(null);
        holder.imageView.setVisibility(View.GONE);
        if (null == ref) {
            // Both URLs may be requested in one pass. Each is added to pendingUrls before its
            // refresh, so later binds skip it.
            if (!StringUtil.isBlank(thumbnailUrl) && !pendingUrls.contains(thumbnailUrl)) {
                ManagerModule.getManager().debug("No image for [" + thumbnailUrl + "]. Requesting...");
                pendingUrls.add(thumbnailUrl);
                SystemManager.getInstance().getAnalytics().getImageCache().refresh(thumbnailUrl, listener);
            }
            if (!StringUtil.isBlank(imageUrl) && !pendingUrls.contains(imageUrl)) {
                ManagerModule.getManager().debug("No image for [" + imageUrl + "]. Requesting...");
                pendingUrls.add(imageUrl);
                SystemManager.getInstance().getAnalytics().getImageCache().refresh(imageUrl, listener);
            }
        } else {
            holder.imageView.setImageDrawable(ref.getDrawable());
            holder.imageView.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * A recycled bitmap gives null and takes the URL out of pendingUrls, so getView falls back to
     * the other image or requests it again.
     */
    private ImageCacheRef loadImage(String url) {
        ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getAnalytics().getImageCache().get(url);
        boolean valid = true;
        if (ref != null && ref.getDrawable() != null && ref.getDrawable().isRecycled()) {
            valid = false;
            this.pendingUrls.remove(url);
            ref = null;
        }
		if(valid && ref != null) {
	        Point size = ref.getSize();
	        // Width plus height must reach 100. A 40 by 50 image sums to 90 and is treated as
	        // missing, so getView requests it again unless its URL is already in pendingUrls.
	        valid = size.width + size.height >= 100;
	        if (!valid) {
	            ManagerModule.getManager().debug("image is too small [" + (size.width + size.height) + "], ");
	            ref = null;
	        }
	    }

        return ref;
    }


    public abstract View createView(LayoutInflater inflater);

    public abstract ImageView findImageView(View v);

    public abstract void bindViewHolder(View v, ViewHolder holder);

    public abstract void bindEntity(ViewHolder holder, Entity item);

    public final synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * This only sets the flag; within this class, paused is read only by isPaused.
     */
    public final synchronized void pause() {
        paused = true;
    }

    public final synchronized void resume() {
        paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * <p>Getter for the field <code>feed</code>.</p>
     *
     * @return a {@link com.cyvotia.app203950.feed.components.Feed} object.
     */
    public final Feed getFeed() {
        return feed;
    }

    /**
     * <p>Setter for the field <code>feed</code>.</p>
     *
     * @param feed a {@link com.cyvotia.app203950.feed.components.Feed} object.
     */
    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getQuery() {
        return query;
    }

    public final void setQuery(String query) {
        this.query = query;
    }
}

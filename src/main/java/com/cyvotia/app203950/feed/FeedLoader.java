/*
 * Starts feed and album loads for the UI and performs the download-and-store step behind them.
 * loadFeed and loadAlbum update the slider, show the loader view and pass a FeedLoadCallback to
 * the feed store's refreshFeed. downloadFeed fetches a feed and, on success, saves a new Feed row,
 * syncs entries through FeedEntryStore, reloads the stored entries and stamps lastUpdated,
 * reporting progress to a ResultListener. The static helpers query the ORMLite DAOs by URL or by
 * feed.
 */
package com.cyvotia.app203950.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.cache.ResultMessages;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.feed.adapter.FeedLoadCallback;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.feed.components.FeedEntity;
import com.cyvotia.app203950.feed.loader.FeedHolder;
import com.cyvotia.app203950.m.StringHolder;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Singleton whose only instance state is the last feed callback, kept so that a new loadFeed can
 * cancel the one before it.
 */
public final class FeedLoader {
    private static final FeedLoader instance;
    private FeedLoadCallback lastCallback;

    static {
        instance = new FeedLoader();
    }

    public static final FeedLoader getInstance() {
        return FeedLoader.instance;
    }

    /**
     * Shows the spinner, cancels the previous feed load and clears the feed store cache before
     * starting a new refresh, so a late result from the old load is dropped by its cancelled
     * callback. Returns the new callback, which is also kept for the next call.
     */
    public final FeedLoadCallback loadFeed(final BaseActivity baseActivity, final String query, final String section, final boolean showErrors) {
        ManagerModule.getManager().info("Loading feed [" + query + "]");
        ((TextView) baseActivity.findViewById(R.id.slider_text)).setText("Loading...");
        View refresh = baseActivity.findViewById(R.id.slider_refresh);
        View progress = baseActivity.findViewById(R.id.slider_progress);
        // NoConnectionHandler and the other handlers reverse this.
        progress.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);
        // On the first call there is nothing to cancel and the cache is left as it is.
        if (lastCallback != null) {
            lastCallback.cancel();
            SystemManager.getInstance().getSensor().getFeedStore().clearCache();
        }
        SystemManager.getInstance().getTracking().showView(R.id.loaderview);
        // 10001: feed loaded message, 10006: error message
        lastCallback = new FeedLoadCallback(baseActivity, query, section, R.id.feedview, 10001, 10006, showErrors);
        FeedRepository repository = SystemManager.getInstance().getSensor().getFeedStore();
        repository.refreshFeed(query, lastCallback);
        return lastCallback;
    }

    /**
     * Album loads bypass lastCallback, so they neither cancel an earlier load nor get cancelled by
     * the next loadFeed; the refresh flag becomes the callback's showErrors.
     */
    public static void loadAlbum(final BaseActivity activity, final String query, final String displayName, final boolean refresh) {
        ManagerModule.getManager().info("Loading album [" + query + "]");
        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        SystemManager.getInstance().getTracking().showView(R.id.loaderview);
        // 10003: album loaded message, 10006: error message
        FeedLoadCallback loader = new FeedLoadCallback(activity, query, displayName, R.id.albumview, 10003, 10006, refresh);
        SystemManager.getInstance().getSensor().getFeedStore().refreshFeed(query, loader);
    }

    /**
     * Returns at once; the result reaches cb through FeedLoadTask.onPostExecute on the UI thread.
     */
    public final void loadFeedAsync(final Context ctx, final String url, final ResultListener cb) {
        final FeedLoadTask loader = new FeedLoadTask(this, ctx, cb);
        loader.execute(new String[]{url});
    }

    /**
     * Runs the same download on the calling thread and returns the holder directly.
     */
    public final FeedHolder fetchFeed(final Context ctx, final String url, final ResultListener cb) {
        return downloadFeed(ctx, url, cb);
    }

    /**
     * Looks up the stored feed before fetching, so an existing row is updated rather than created
     * again. If an SQLException occurs before the fetch returns, a fresh holder carrying only a
     * fixed flag value is returned instead.
     */
    static FeedHolder downloadFeed(final Context ctx, final String url, final ResultListener cb) {
        FeedHolder wrapper = null;
        Feed feed = null;
        try {
            feed = getFeedByUrl(url);

// fetch feed
            wrapper = (FeedHolder) SystemManager.getInstance().getSensor().getFeedManager().fetch(new StringHolder(url), cb);

// handle download failure
            if ((wrapper.getFlags() & 285212672) != 16777216) {
                // Reached when the masked flags don't equal the success pattern; the failure goes
                // to onError with the flags and nothing is stored.
                if (cb != null) {
                    Exception e = new Exception("Feed download failed with result [" + ResultMessages.getResultName(wrapper.getFlags()) + "]");
                    cb.onError(e, wrapper.getFlags());
                }
            } else {

                // Every listener call in this method is guarded, so cb may be null.
                if (cb != null) {
                    cb.onMessage("Saving...");
                }
// update feed and entries
                Feed result = wrapper.getFeed();

                // A successful fetch may still carry no feed; then nothing is created or synced,
                // but a feed already stored is still reloaded and stamped below.
                if (result != null) {
                    // First download of this URL: the fetched object itself becomes the stored
                    // row, so the later update works on that same object.
                    if (feed == null) {
                        feed = result;
                        Dao feedDao = SystemManager.getInstance().getPhone().getHelper().getDao(Feed.class);
                        feedDao.create(result);
                    }

                    List entries = result.getEntries();
                    // Entries are synced against the stored feed rather than the fetched one, so
                    // an existing row keeps its id.
                    FeedEntryStore store = new FeedEntryStore(ctx, feed);
                    store.sync(entries, cb);
                }

                if (feed != null) {
                    // Entries are read back from the database after the sync, so the feed holds
                    // only what getFeedEntries selects, not the raw fetched list.
                    feed.setEntries(getFeedEntries(feed));

// update feed lastUpdated field
                    feed.setLastUpdated(new Date());
                    getFeedDao().update(feed);
                }

                if (cb != null) {
                    // The feed passed here is null when nothing was stored before and nothing was
                    // fetched.
                    cb.onItemChanged(feed, wrapper.getFlags());
                }
            }
        }
        catch (SQLException e) {
            // The exception is not rethrown; after reporting it the method falls through and still
            // returns a holder.
            ErrorReporter.reportException(e);
            if (cb != null) {
                // result code reported for a database failure
                cb.onError(e, 268439569);
            }
        }

        if (wrapper != null) {
            // The holder's feed is replaced with the stored feed, which may be null.
            wrapper.setFeed(feed);
        } else {
            wrapper = new FeedHolder();
            wrapper.setFlags(268435457);
        }

        return wrapper;
    }

    /**
     * Returns the first feed row whose url column equals the argument, or null when none matches.
     */
    public static Feed getFeedByUrl(final String url) throws SQLException {
        final Dao feedDao = getFeedDao();
        final QueryBuilder feedBuilder = feedDao.queryBuilder();
        final Where where = feedBuilder.where();
        where.eq("url", url);
        final PreparedQuery preparedQuery = feedBuilder.prepare();
        return (Feed) feedDao.queryForFirst(preparedQuery);
    }

    /**
     * Same lookup as getFeedByUrl, but against the Entity table.
     */
    public static Entity getEntityByUrl(final String url) throws SQLException {
        final Dao dao = SystemManager.getInstance().getPhone().getHelper().getDao(Entity.class);
        final QueryBuilder builder = dao.queryBuilder();
        final Where where = builder.where();
        where.eq("url", url);
        final PreparedQuery preparedQuery = builder.prepare();
        return (Entity) dao.queryForFirst(preparedQuery);
    }

    private static Dao getFeedDao() throws SQLException {
        return SystemManager.getInstance().getPhone().getHelper().getDao(Feed.class);
    }

    /**
     * Builds one query with a subselect: the entity_id values of this feed's FeedEntity rows
     * become an IN list on Entity.url. Rows with status 1 are left out, and results are ordered by
     * newest pubdate first, ties broken by oldest dateCreated.
     */
    public static List getFeedEntries(final Feed feed) throws SQLException {
        final OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getPhone().getHelper();
        final Dao entityDao = helper.getDao(Entity.class);

        final Dao feedEntityDao = helper.getDao(FeedEntity.class);

// get urls
        final QueryBuilder idsBuilder = feedEntityDao.queryBuilder();
        idsBuilder.selectColumns("entity_id");           // XXX hard-coded field name
        final Where idsWhere = idsBuilder.where();
        idsWhere.eq("feed_id", feed.getId());

// get entities by preparedQuery
        final QueryBuilder builder = entityDao.queryBuilder();
        final Where where = builder.where();
        final Where inWhere = where.in("url", idsBuilder);

        inWhere.and().ne("status", 1);

        builder.orderBy("pubdate", false);
        builder.orderBy("dateCreated", true);

        final PreparedQuery preparedQuery = builder.prepare();

        return entityDao.query(preparedQuery);

    }
}

/*
 * Holds one cached feed for the cache and fills it either from a file on disk or from the owning
 * cache's loader. FeedCache.load sets the owning cache before either load method runs, and both
 * load methods reach the parser or fetcher through that cache's loader. Each load method stores
 * the feed it gets in a field and returns an integer status. Whether that field is non-null is
 * what isCached reports, and onRemove clears it.
 */
package com.cyvotia.app203950.feed.cache;

import android.content.Context;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.cache.remote.RemoteCachePersistable;
import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.feed.loader.AbstractFeedLoader;
import com.cyvotia.app203950.feed.loader.FeedHolder;
import com.cyvotia.app203950.tracking.ManagerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

    /**
     * Set only by a load; loadFromFile stores even a parsed feed with no entries here, so isCached
     * can be true for an empty feed.
     */
    private Feed feed;
    /**
     * Owning cache, injected by setCache; both load methods read the loader through it.
     */
    private FeedCache cache;

    public final Feed getFeed() {
        return this.feed;
    }

    @Override
    public final boolean isCached() {
        return (this.feed != null);
    }

    @Override
    public final boolean onRemove(Context context, boolean deleteFiles) {
        // A removed entry keeps no feed, so isCached answers false.
        this.feed = null;
        return (super.onRemove(context, deleteFiles));
    }

    @Override
    public final boolean save(Context context) {
        return true;
    }

    /**
     * Read the file defined by getFile and use that as the feed
     */
    @Override
    protected final int loadFromFile(Context context) {

        // The file location comes from the parent class, so this method only decides how to read
        // and judge it.
        File f = getFile(context);
        int retVal;
        ManagerModule.getManager().info(
                "Loading feed from [" + f.getAbsolutePath() + "]");
        if (f.exists()) {
            InputStream input = null;
            try {
                input = new FileInputStream(f);
                // parse() may throw these checked exceptions without declaring them
                if (false) {
                    throw (SAXException) null;
                }
                if (false) {
                    throw (ParserConfigurationException) null;
                }
                // Parses with the loader's parser, keyed by this entry's url; if parse throws, the
                // feed field keeps its previous value because the assignment never happens.
                this.feed = this.cache.getLoader().getParser().parse(
                        this.url, input);
                // A null feed, a null entry list and an empty list all count as no usable feed.
                if ((this.feed == null) || (this.feed.getEntries() == null)
                        || (this.feed.getEntries().size() <= 0)) {
                    // no usable feed in the file
                    retVal = 268435457;
                }
                else {
                    // feed found in the file
                    retVal = 16777233;

                    // check the TTL
                    long feedTTL = SystemManager.getInstance().getConfig()
                            .getSettings().getLong("feed.max.life", -1L);
                    // A TTL of zero or below, including the -1 default when feed.max.life is
                    // unset, turns the age check off. For example, with a TTL of 3600000 ms and a
                    // file last modified 5400000 ms ago, the age exceeds the TTL and the status
                    // becomes 256 while the parsed feed stays stored.
                    if (feedTTL > 0L) {
                        long fileLastModified = f.lastModified();
                        if ((System.currentTimeMillis() - fileLastModified) > feedTTL)
                            retVal = 256;
                    }

                }
            }
            catch (FileNotFoundException e) {
                // Each failure is reported and then mapped to its own status value instead of
                // being thrown to the caller.
                ErrorReporter.reportException(e);
                retVal = 268435457;
            }
            catch (SAXException e) {
                ErrorReporter.reportException(e);
                retVal = 268435729;
            }
            catch (DOMException e) {
                // DOM errors get the same status as SAX errors.
                ErrorReporter.reportException(e);
                retVal = 268435729;
            }
            catch (ParserConfigurationException e) {
                ErrorReporter.reportException(e);
                retVal = 268439569;
            }
            catch (IOException e) {
                ErrorReporter.reportException(e);
                retVal = 268435473;
            }
            catch (Exception e) {
                ErrorReporter.reportException(e);
                // The catch-all keeps unexpected runtime failures, such as a missing parser, from
                // escaping loadFromFile.
                retVal = 268435712;
            }
            finally {
                // The stream is closed on every path once opened; a failed close is only reported
                // and leaves the status unchanged.
                if (input != null)
                    try {
                        input.close();
                    }
                    catch (IOException e) {
                        ErrorReporter.reportException(e);
                    }
            }
        }
        else {
            ManagerModule.getManager().info(
                    "File [" + f.getAbsolutePath() + "] does not exist");
            // A missing file gets the same status as a file with no usable feed.
            retVal = 268435457;
        }
        return retVal;
    }

    @Override
    protected final int loadFromProvider(Context context,
            ResultListener resultListener) {
        int status;
        // Without a loader, nothing is fetched and the feed field is left as it was.
        if (this.cache.getLoader() != null) {
            AbstractFeedLoader fetcher = this.cache.getLoader();
            FeedHolder holder = (FeedHolder) fetcher.fetch(this, resultListener);
            // The fetcher's flags become the status unless a feed came back, in which case the
            // emptiness check below replaces them.
            status = holder.getFlags();
            if (holder.getFeed() != null) {
                this.feed = holder.getFeed();
                // An empty feed still replaces the stored feed, so isCached turns true, but the
                // status reports it as unusable.
                if ((this.feed == null) || (this.feed.getEntries() == null)
                        || (this.feed.getEntries().size() <= 0))
                    status = 268435729;
                else
                    status = 16777217;
            }
        }
        else
            // no loader available
            status = 268435713;
        return status;
    }

    /**
     * Must be set before loadFromFile or loadFromProvider runs; FeedCache.load does this for every
     * request.
     */
    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }

}

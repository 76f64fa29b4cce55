/*
 * Forwards feed-load progress and results to an activity's Handler as Messages, so the UI work
 * runs in the activity's message handlers. onMessage sends status text, onItemChanged picks a
 * message code from the result flags and sends url, section and view ids, plus a second status
 * text on success, and onError sends an error text built from the result. After cancel(),
 * onMessage and onItemChanged send nothing.
 */
package com.cyvotia.app203950.feed.adapter;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.cache.ResultMessages;
import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.StringUtil;

public final class FeedLoadCallback implements ResultListener {
    private BaseActivity activity;
    private String section;
    private String url;
    private int viewId;
    private int sectionViewId;
    private int successWhat;
    private int errorWhat;
    /**
     * Set only by cancel() and never cleared, so a cancelled callback stays silent; FeedLoader
     * makes a new callback for each load.
     */
    private boolean cancelled = false;
    private boolean showErrors;

    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void onMessage(final String message) {
        if (cancelled) {
            return;
        }

        Bundle data = new Bundle();
        data.putString("text", message);
        Message msg = new Message();
        msg.setData(data);
        msg.what = 10099;
        activity.getHandler().sendMessage(msg);
    }

    /**
     * Ignored; this listener acts only through onMessage, onItemChanged and onError.
     */
    @Override
    public final void onItem(final Object item, final Integer result) {
    }

    @Override
    public final void onItemChanged(final Object item, final Integer result) {
        Feed feed = (Feed) item;
        int what;

        if (cancelled) {
            return;
        }

        // 10008: no connection message, 10006: error message
        if (result == 268439824) {
            // One exact result value selects the no-connection code and every other value the
            // error code; either is replaced below by successWhat when the masked flags match the
            // success pattern.
            what = 10008;
        } else {
            what = 10006;
        }
        // Same mask test as in downloadFeed; on failure a warning is logged, and the ads module is
        // told only when showErrors is set.
        if ((result & 285212672) == 16777216) {
            what = successWhat;
        } else {
            ManagerModule.getManager().warn("Feed load failed with error [" + ResultMessages.getResultName(result) + "]");
            if (showErrors) {
                SystemManager.getInstance().getAds().onFeedLoadFailed();
            }
        }

        // FeedLoadedHandler reads url, view and section_view from these keys; ErrorHandler reads
        // result, view and section, and NoConnectionHandler reads view and section.
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("section", section);
        data.putInt("view", viewId);
        data.putInt("section_view", sectionViewId);
        data.putInt("result", result);

        Message msg = new Message();
        msg.setData(data);
        msg.what = what;
        activity.getHandler().sendMessage(msg);

        if ((result & 285212672) == 16777216) {
            Bundle sectionData = new Bundle();
            // On success a second message sets the status text to the section name, or to the feed
            // title when the section is blank.
            sectionData.putString("text", !StringUtil.isBlank(section) ? section : feed.getTitle());

            Message sectionMsg = new Message();
            sectionMsg.setData(sectionData);
            sectionMsg.what = 10099;

            activity.getHandler().sendMessage(sectionMsg);
        }
    }

    @Override
    public final void onError(final Exception error, final Integer result) {
        // The status text is suppressed after cancel(), but the error message below is still sent.
        onMessage("Error");

        ErrorReporter.reportException(error);

        Message message = new Message();
        message.what = errorWhat;

        Bundle data = new Bundle();
        data.putString("text", ResultMessages.getResultMessage(activity, result));
        data.putInt("result", result);
        message.setData(data);
        activity.getHandler().sendMessage(message);
    }

    /**
     * successWhat and errorWhat are the message codes sent on success and from onError; FeedLoader
     * passes different success codes for feed and album views.
     */
    public FeedLoadCallback(final BaseActivity activity, final String url, final String section, final int viewId, final int successWhat, final int errorWhat, final boolean showErrors) {
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.viewId = viewId;
        // Always the slider, whatever the caller.
        this.sectionViewId = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.showErrors = showErrors;
    }

}

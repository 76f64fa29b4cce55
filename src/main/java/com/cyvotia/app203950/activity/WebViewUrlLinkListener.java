package com.cyvotia.app203950.activity;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.util.Dialogs;
import com.cyvotia.app203950.link.UrlHandler;

/**
 * Opens an external link, showing an error when it can't be opened
 */
final class WebViewUrlLinkListener implements UrlHandler {
    final WebViewActivity activity;

    WebViewUrlLinkListener(WebViewActivity act) {
        activity = act;
    }

    @Override
    public final void handle(String url) {
        // open returns false when the link could not be opened; only then is the error dialog
        // shown.
        if(!activity.linkOpener.open(activity, url)) {
            Dialogs.showError(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}

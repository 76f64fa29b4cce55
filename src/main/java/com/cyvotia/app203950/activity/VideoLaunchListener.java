/*
 * Handles a link from the web view screen by opening VideoViewActivityNew. The stored entity's
 * playable video URL is passed under the "url" extra.
 */
package com.cyvotia.app203950.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.link.UrlHandler;

final class VideoLaunchListener implements UrlHandler {
    final WebViewActivity activity;
    private Entity entity;
    private Context context;

    public VideoLaunchListener( WebViewActivity activity, Context context, Entity entity ) {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handle( String id ) {
        Intent intent = new Intent( context, VideoViewActivityNew.class );
        // The URL is read from the entity when the link is handled, not when this listener is
        // built.
        intent.putExtra( "url", entity.getPlayableVideoUrl() );

        // The activity is started from the WebViewActivity; the stored context only builds the
        // explicit intent.
        activity.startActivity(intent);
    }
}

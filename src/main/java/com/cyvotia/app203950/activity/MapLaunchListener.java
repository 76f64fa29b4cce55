/*
 * Handles a link from the web view screen by opening MapViewActivity for the entity given at
 * construction. The entity's latitude, longitude and title go to that activity as intent extras.
 */
package com.cyvotia.app203950.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.link.UrlHandler;

final class MapLaunchListener implements UrlHandler {
    final WebViewActivity activity;
    private Entity entity;
    private Context context;

    public MapLaunchListener( WebViewActivity activity, Context context, Entity entity ) {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handle( String id ) {
        Intent intent = new Intent( context, MapViewActivity.class );
        // The keys "lat", "long" and "caption" are how the receiving activity finds these values,
        // so they must match what it reads.
        intent.putExtra( "lat", entity.getGeoPointLat() );
        intent.putExtra( "long", entity.getGeoPointLong() );
        intent.putExtra( "caption", entity.getTitle() );

        // The activity is started from the WebViewActivity; the stored context is used only to
        // build the explicit intent.
        activity.startActivity( intent );
    }
}

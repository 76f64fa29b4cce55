/*
 * Wraps a layout in a Socialize action bar for one entity when the app configuration enables
 * social features and supplies consumer credentials. Otherwise, or on any exception, it inflates
 * the layout plainly.
 */
package com.cyvotia.app203950.social;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.util.StringUtil;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class ActionBarHelper {

    /**
     * The entity key and name identify the shared item, and FeedEntityLoader later reads the
     * metadata as a feed key and url.
     */
    public static View showActionBar(Activity activity, int layoutId, String metaData, String entityKey, String entityName) {
        try {
            AppConfig appconfig = SystemManager.getInstance().getConfig().getConfig();

            if (appconfig.isSocialEnabled()) {
                String consumerKey = appconfig.getSocialConsumerKey();
                String consumerSecret = appconfig.getSocialConsumerSecret();
                String thirdPartyKey = appconfig.getThirdPartyKey();
                Entity entity = Entity.newInstance(entityKey, entityName);
                entity.setMetaData(metaData);
                // These settings go into the Socialize configuration returned by getConfig rather
                // than into this call, and the entity loader is registered by class name.
                Socialize.getSocialize().getConfig().setProperty("socialize.entity.loader",
                        FeedEntityLoader.class.getName());
                if (!StringUtil.isBlank(consumerKey) && !StringUtil.isBlank(consumerSecret)) {
                    Socialize.getSocialize().getConfig().setSocializeCredentials(consumerKey, consumerSecret);
                    // A blank third-party key sets no Facebook app id here.
                    if (!StringUtil.isBlank(thirdPartyKey)) {
                        Socialize.getSocialize().getConfig().setFacebookAppId(thirdPartyKey);
                    }
                    ActionBarOptions actionbaroptions = new ActionBarOptions();
                    actionbaroptions.setAddScrollView(false);
                    return Socialize.getSocializeUI().showActionBar(activity, layoutId, entity, actionbaroptions, null);
                }
            }
        } catch (Exception exception) {
            // Any failure is only printed, and the plain layout below is used.
            exception.printStackTrace();
        }
        // Without a usable social configuration the plain layout is shown
        LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutinflater.inflate(layoutId, null);
    }
}

/*
 * Starts the Urban Airship push service only when the app config yields both an app key and a
 * secret, and logs any exception from config loading, start or teardown as a warning instead of
 * letting it escape.
 */
package com.cyvotia.app203950.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.util.StringUtil;
import com.urbanairship.push.PushService;

public class SafePushService extends PushService {
    @Override
    public void onStart(Intent intent, int startId) {
        String appKey = null
              , appSecret = null;

        try{
            // Config is started before it is read; if either step throws, key and secret stay null
            // and the check below skips the start.
            SystemManager.getInstance().getConfig().start(this);

            AppConfig appConfig = SystemManager.getInstance().getConfig().getConfig();
            appKey = appConfig.getUrbanAirshipAppKey();
            appSecret = appConfig.getUrbanAirshipAppSecret();
        } catch(Exception ex){
            Log.w("Wavelet", "Failed to start UrbanAirship Service", ex);
        }

        if ( StringUtil.isBlank(appKey) || StringUtil.isBlank(appSecret) ){
            Log.w("Wavelet", "Skipping UrbanAirship Service start");
            // Returning here means the superclass onStart never runs.
            return;
        }

        try{
            super.onStart(intent, startId);
        } catch(Exception ex){
            Log.w("Wavelet", "Failed to start UrbanAirship Service", ex);
        }
    }

    @Override
    public void onDestroy() {
        try{
            super.onDestroy();
        } catch(Exception ex){
            Log.w("Wavelet", "Failed to destroy UrbanAirship Service", ex);
        }
    }
}

/*
 * Reads the configuration JSON from a named asset file and closes the stream afterwards, ignoring
 * the parsed object.
 */
package com.cyvotia.app203950.settings;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigLoader {
    private String assetName;

    public AssetConfigSource(final String assetName) {
        this.assetName = assetName;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return context.getAssets().open(assetName);
    }

    @Override
    public void closeStream(Context context, InputStream is, JSONObject jo) throws IOException {
        if (is != null) {
            is.close();
        }
    }

    /**
     * Lets subclasses reuse the asset name, for example as the name of a cache file.
     */
    protected final String getAssetName() {
        return assetName;
    }
}

/*
 * Loads the configuration from a remote build URL, falls back to the bundled asset, and caches the
 * last parsed JSON in a local file named after the asset. init must run first to compute the cache
 * path and remote URL. If setDownloader was never called, open on the null downloader throws, and
 * the catch turns that into the asset fallback.
 */
package com.cyvotia.app203950.settings;

import android.content.Context;

import com.cyvotia.app203950.cache.ResultMessages;
import com.cyvotia.app203950.download.DownloadResult;
import com.cyvotia.app203950.download.Downloader;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.tracking.ManagerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource {
    private String baseUrl;
    private String buildId;
    private String remoteUrl;
    private String cacheFilePath;
    private Downloader downloader;
    /**
     * Zero or a negative value turns off reuse of the cached file, so every load tries the network
     * first.
     */
    private long maxAgeMinutes = -1;

    public RemoteConfigSource(final String assetName, final String baseUrl, final String buildId) {
        super(assetName);
        this.baseUrl = baseUrl;
        this.buildId = buildId;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        cacheFilePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
        remoteUrl = baseUrl +
                AppProperties.getInstance().getPropertyOrDefault("config.url.root",
                        "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        try {
            ManagerModule.getManager().info("Checking local file path for config: " + cacheFilePath);
            File localFile = new File(cacheFilePath);
            // For example, with maxAgeMinutes set to 30, the cached file is reused when it was
            // modified less than 1,800,000 ms ago.
            if (localFile.exists() && maxAgeMinutes > 0 &&
                    System.currentTimeMillis() - localFile.lastModified() < maxAgeMinutes * 60 * 1000) {
                ManagerModule.getManager().info("Using local file path for config: " + cacheFilePath);
                return new FileInputStream(localFile);
            }

            ManagerModule.getManager().info("Checking remote file path for config: " + remoteUrl);
            DownloadResult dlResult = downloader.open(remoteUrl, null);
            // The status passes only when, of the two masked bits, 0x01000000 is set and
            // 0x10000000 is clear. Any other status falls back to the asset.
            if ((dlResult.status & 0x11000000) != 0x01000000) {
                ManagerModule.getManager().warn("Live config download failed with result [" +
                        ResultMessages.getResultName(dlResult.status) + "], reverting to default");
                return super.openStream(context);
            }
            else {
                ManagerModule.getManager().info("Using remote file path for config: " + remoteUrl);
            }
            return dlResult.stream;
        }
        catch (Exception ex) {
            // any sort of error falls back to the default
            ErrorReporter.reportException(ex);
            // Any exception while checking the cache or downloading ends up reading the bundled
            // asset instead.
            return super.openStream(context);
        }
    }

    @Override
    public void closeStream(Context context, InputStream is, JSONObject jo) throws IOException {
        // The parsed JSON is written back whether it came from the network, the cache or the
        // asset. Reusing the cached file therefore also restarts its age.
        super.closeStream(context, is, jo);
        if (jo != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(cacheFilePath);
                fos.write(jo.toString().getBytes());
                fos.flush();
            }
            finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    public void setDownloader(final Downloader downloader) {
        this.downloader = downloader;
    }

    public void setMaxAgeMinutes(final long maxAgeMinutes) {
        this.maxAgeMinutes = maxAgeMinutes;
    }
}

/*
 * Checks how ConfigLoader turns the bundled config.json into an AppConfig, and how
 * RemoteConfigSource chooses between a cached download, a fresh download and the asset. The load
 * helper parses the asset, lets each test edit the JSON, and feeds the edited text back through a
 * ConfigLoader whose stream methods are overridden. The remote helper wires a RemoteConfigSource
 * to a FallbackDownloader the same way live config is built. Remote loads within one test share
 * the cached config.json in the app's files directory, so a later load sees what an earlier one
 * wrote.
 */
package com.cyvotia.app203950.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.download.FallbackDownloader;
import com.cyvotia.app203950.download.HttpDownloader;
import com.cyvotia.app203950.download.UrlDownloader;
import com.cyvotia.app203950.util.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** ConfigLoader's required and optional keys, and RemoteConfigSource's cache and fallback. */
public class ConfigTest extends AppTestSupport {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Loads the bundled config.json after the given change to its JSON. */
	private AppConfig load(Consumer<JSONObject> change) throws Exception {
		JSONObject json = JsonUtil.parseJsonStream(context.getAssets().open("config.json"));
		change.accept(json);
		// openStream serves the edited JSON instead of the asset, and closeStream is replaced by a
		// no-op, so load reads exactly the text the test built.
		return new ConfigLoader() {
			@Override
			public InputStream openStream(Context context) {
				return new ByteArrayInputStream(json.toString().getBytes());
			}

			@Override
			public void closeStream(Context context, InputStream is, JSONObject jo) {
			}
		}.load(context);
	}

	private static List<Object> names(AppConfig config) {
		// toArray yields Object[], hence List<Object>; assertEquals against a List<String> still
		// passes because List.equals compares the elements one by one.
		return Arrays.asList(config.getModules().values().stream().map(module -> ((ModuleConfig) module).getName()).toArray());
	}

	/** RemoteConfigSource as ConfigModule builds it for live config. */
	private RemoteConfigSource remote(long maxAgeMinutes) {
		RemoteConfigSource source = new RemoteConfigSource("config.json", "http://localhost:8089", "1");
		// init runs before the downloader and max age are set, in the same order used when live
		// config is built.
		source.init(context);
		FallbackDownloader downloader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
		downloader.init(context);
		source.setDownloader(downloader);
		source.setMaxAgeMinutes(maxAgeMinutes);
		return source;
	}

	@Test
	public void loaderNeedsTheRequiredKeysAndSkipsMissingOptionalOnes() throws Exception {
		AppConfig config = load(json -> {
			JSONObject application = json.optJSONObject("application");
			JSONObject configuration = json.optJSONObject("configuration");
			application.remove("splash_url");
			application.remove("urbanairship_app_key");
			configuration.remove("login");
			configuration.remove("login_url");
			configuration.remove("ad_type");
			// a module without an icon is skipped
			json.optJSONArray("modules").optJSONObject(1).optJSONObject("fields").remove("icon");
		});
		assertEquals("", config.getSplashUrl());
		assertEquals("", config.getUrbanAirshipAppKey());
		assertFalse(config.isLogin());
		assertEquals("", config.getLoginUrl());
		assertEquals("", config.getAdType());
		// Module 1 of the asset is World, one of the asset's five sections News, World, Photos,
		// Messages and About, so dropping its icon leaves four names.
		assertEquals(Arrays.asList("News", "Photos", "Messages", "About"), names(config));
		assertEquals("News", config.getDefaultModule().getName());
		assertEquals("1", config.getBuildPk());

		// Removing any one of these required keys on its own must make load throw; any exception
		// type counts.
		assertThrows(Exception.class, () -> load(json -> json.remove("application")));
		assertThrows(Exception.class, () -> load(json -> json.optJSONObject("application").remove("pk")));
		assertThrows(Exception.class, () -> load(json -> json.remove("configuration")));
		assertThrows(Exception.class, () -> load(json -> json.optJSONObject("configuration").remove("row_title_red")));
		assertThrows(Exception.class, () -> load(json -> json.remove("modules")));
		assertThrows(Exception.class, () -> load(json -> json.optJSONObject("build").remove("pk")));
	}

	@Test
	public void nullSocialFlagReadsAsOff() throws Exception {
		assertFalse(load(json -> {
			try {
				// put declares JSONException, which a Consumer cannot throw, so it is rethrown
				// unchecked as an AssertionError.
				json.optJSONObject("application").put("socialize_enabled", JSONObject.NULL);
			} catch (JSONException e) {
				throw new AssertionError(e);
			}
		}).isSocialEnabled());
	}

	@Test
	public void remoteConfigIsReadFromItsCacheUntilMaxAgeThenFetchedAgain() throws Exception {
		String live = "/app_manager/edit_app/mashup/get_app_config/?build=1";
		assertEquals("Cyvotia Live", remote(30).load(context).getDisplayName());
		// The first load fetches the live config once; the second, within the 30-minute max age,
		// must come from the cache and leave the count at 1.
		assertEquals(1, server.hits(live));
		assertEquals("Cyvotia Live", remote(30).load(context).getDisplayName());
		assertEquals(1, server.hits(live));

		File cache = new File(context.getFilesDir(), "config.json");
		// Backdating the cache by 31 minutes (1,860,000 ms) puts it past the 30-minute max age, so
		// the next load fetches again and the count goes from 1 to 2.
		cache.setLastModified(System.currentTimeMillis() - 31 * 60 * 1000);
		remote(30).load(context);
		assertEquals(2, server.hits(live));
	}

	@Test
	public void remoteConfigFallsBackToTheAssetWhenTheDownloadFails() throws Exception {
		// Deleting the served live_config.json makes the download fail, so the asset's display
		// name "Cyvotia" comes back instead of "Cyvotia Live".
		new File(data, "live_config.json").delete();
		assertEquals("Cyvotia", remote(-1).load(context).getDisplayName());

		RemoteConfigSource withoutDownloader = remote(-1);
		// With no downloader at all, the source still answers from the asset.
		withoutDownloader.setDownloader(null);
		assertEquals("Cyvotia", withoutDownloader.load(context).getDisplayName());
	}
}

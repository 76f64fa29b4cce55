/*
 * Records sessions by issuing one HTTP GET to an analytics endpoint built from the app config.
 * buildUrls reads the settings once and either disables the sender or prepares a download URL and
 * a session URL that share the same query. record then picks the URL by session type and returns
 * false on any non-200 reply or I/O failure, so the caller can keep the session for later.
 */
package com.cyvotia.app203950.session.http;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.Md5Hasher;
import com.cyvotia.app203950.util.StringUtil;
import com.cyvotia.app203950.session.Session;
import com.cyvotia.app203950.session.SessionRecorder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

public final class HttpSessionSender implements SessionRecorder
{
	private boolean enabled = true;
	private String downloadUrl;
	private String sessionUrl;

	/**
	 * Must run before record, since until then both URLs are null; once disabled, nothing here
	 * enables it again.
	 */
	public void buildUrls()
	{
		AppConfig appConfig = SystemManager.getInstance().getConfig().getConfig();

		if (!SystemManager.getInstance().getConfig().getSettings().getBoolean("session.enabled") || StringUtil.isBlankOrNullString(appConfig.getHost()))
		{
			//  Disable the http session sender
			enabled = false;
		}
		else
		{
			String udid = appConfig.getDeviceId();
			int app = appConfig.getAppId();
			String build = appConfig.getBuildPk();
			// k is the uppercased Md5Hasher hash of a fixed prefix, the device id and the app id;
			// both URLs carry the same k.
			String k = Md5Hasher.hash("SALT_PLACEHOLDER" + udid + app).toUpperCase();

			// The host serves as the URL base, e.g. base +
			// /analytics/log_application_new_user?udid=..&app=42&build=..&k=.., unless the setting
			// gives another path.
			downloadUrl = appConfig.getHost() + SystemManager.getInstance().getConfig().getSettings().getStringOrDefault("download.url.root", "/analytics/log_application_new_user") + "?udid=" + udid + "&app=" + app + "&build=" + build + "&k=" + k;
			sessionUrl = appConfig.getHost() + SystemManager.getInstance().getConfig().getSettings().getStringOrDefault("session.url.root", "/analytics/log_application_session") + "?udid=" + udid + "&app=" + app + "&build=" + build + "&k=" + k;
		}
	}

	@Override
	public boolean record(Session inSession)
	{
		// When disabled, every session counts as recorded.
		if (enabled)
		{
			final DefaultHttpClient client = new DefaultHttpClient();

			try
			{
				String url = sessionUrl;
				// DOWNLOAD sessions go to the download URL; every other type, which is OPEN, goes
				// to the session URL.
				switch (inSession.getType()) 
				{
				case DOWNLOAD:
					url = downloadUrl;
					break;
				default:
					url = sessionUrl;
					break;
				}

				ManagerModule.getManager().info("Calling session api [" + url + "]");
				HttpResponse response = client.execute(new HttpGet(url));
				int statusCode = response.getStatusLine().getStatusCode();
				// Only 200 counts as success; any other status, including other 2xx codes, returns
				// false.
				if (statusCode != HttpStatus.SC_OK)
				{
					ManagerModule.getManager().warn("Session api responded with [" + statusCode + "].  Session will be queued");
					return false;
				}
			}
			catch (UnknownHostException e)
			{
				// Network failures are not reported; they just make the call return false, like a
				// bad status.
				return false;
			}
			catch (UnsupportedEncodingException e)
			{
				return false;
			}
			catch (IOException e)
			{
				return false;
			}
			finally
			{
				// A new client is made per call, so its connection manager is shut down on every
				// exit path, including the early returns.
				client.getConnectionManager().shutdown();
			}
		}

		return true;
	}
}

/*
 * Turns a configuration JSON document into an AppConfig. Subclasses choose where the bytes come
 * from in openStream and what happens afterwards in closeStream. The final load method opens,
 * parses, copies fields and then always calls closeStream with whatever stream and parsed object
 * exist by then. Required keys are read without a guard, so a failure there ends the whole load.
 * Each optional key has its own try block that swallows JSONException.
 */
package com.cyvotia.app203950.settings;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.util.JsonUtil;
import com.cyvotia.app203950.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader {
    /**
     * A hook for subclasses to prepare state that load needs. RemoteConfigSource computes its
     * paths here, so for that class init must run before load.
     */
    public void init(Context context) {
        // do nothing
    }

    /**
     * Must return the stream to parse. The same stream is handed back to closeStream even when
     * parsing fails.
     */
    public abstract InputStream openStream(Context context) throws IOException;

    /**
     * Either argument may be null here. is is null when openStream threw, and jo is null when
     * opening or parsing failed.
     */
    public abstract void closeStream(Context context, InputStream is, JSONObject jo) throws IOException;

    public final AppConfig load(Context context) throws IOException, JSONException {
        AppConfig ac = new AppConfig();
        final TelephonyManager manager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This runs before the stream is opened, so the telephony service must be available from
        // context.
        ac.setDeviceId(manager.getDeviceId());
        InputStream is = null;
        JSONObject jo = null;

        try {
            is = openStream(context);
            jo = JsonUtil.parseJsonStream(is);
            JSONObject jsonApplication = jo.getJSONObject("application");
            ac.setHost(JsonUtil.getStringOrEmpty(jo, "cyvotia_host").trim());
            String appId = JsonUtil.getStringOrEmpty(jsonApplication, "pk");
            // The pk text must be numeric. Surrounding spaces are trimmed, so " 42 " gives 42, but
            // non-numeric text throws NumberFormatException and aborts the load.
            ac.setAppId(Integer.parseInt(appId.trim()));
            String displayName = JsonUtil.getStringOrEmpty(jsonApplication, "display_name");
            ac.setDisplayName(displayName.trim());
            String version = JsonUtil.getStringOrEmpty(jsonApplication, "version_no");
            ac.setVersion(version.trim());
            String user = JsonUtil.getStringOrEmpty(jsonApplication, "user");
            ac.setUser(user.trim());
            // A missing or JSON-null key gives false. A value that getBoolean cannot read as a
            // boolean throws and aborts the load.
            boolean socialEnabled = jsonApplication.has("socialize_enabled") &&
                    !jsonApplication.isNull("socialize_enabled")
                    ? jsonApplication.getBoolean("socialize_enabled") : false;
            ac.setSocialEnabled(socialEnabled);
            // This helper returns null, not empty text, for a missing or null key.
            String socialConsumerKey = optString(jsonApplication, "socialize_consumer_key");
            ac.setSocialConsumerKey(socialConsumerKey);
            String socialConsumerSecret = optString(jsonApplication, "socialize_consumer_secret");
            ac.setSocialConsumerSecret(socialConsumerSecret);

            // Scans every third-party auth entry, and only entries whose fields.company parses to
            // 1 set the key. If several do, the last one wins. Entries without fields or company
            // are skipped, and a non-numeric company throws and aborts the load.
            if(jo.has("third_party_auths") && !jo.isNull("third_party_auths")){
                JSONArray thirdPartyAuths = jo.getJSONArray("third_party_auths");
                if(thirdPartyAuths.length() > 0){
                    for(int i=0;i<thirdPartyAuths.length();i++){
                        JSONObject thirdPartyAuth = thirdPartyAuths.getJSONObject(i);
                        if(thirdPartyAuth.has("fields") && !thirdPartyAuth.isNull("fields")){
                            JSONObject thirdPartyAuthFields = thirdPartyAuth.getJSONObject("fields");
                            if(thirdPartyAuthFields.has("company") && !thirdPartyAuthFields.isNull("company")){
                                String auth = JsonUtil.getStringOrEmpty(thirdPartyAuthFields, "company").trim();
                                if(auth.length() > 0){
                                    int company = Integer.parseInt(auth);
                                    switch(company){
                                        case 1:
                                            ac.setThirdPartyKey(optString(thirdPartyAuthFields, "key"));
                                            break;
                                        default:
                                            // others not handled
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            JSONObject jsonConfiguration = jo.getJSONObject("configuration");
            ac.setTheme(parseTheme(jsonConfiguration));
            // Modules come from the top-level modules array, not from the configuration block.
            Map modules = parseModules(jo);
            ac.setModules(modules);

            JSONObject build = jo.getJSONObject("build");
            // build.pk is required, and getString throws when it is missing.
            ac.setBuildPk(build.getString("pk").trim());

            // The default is the first module inserted, which is the first array entry that
            // parsed, because the map keeps insertion order.
            if (modules.size() > 0) {
                // the first module is the default one
                ModuleConfig defaultModuleConfig = (ModuleConfig) modules.values().iterator().next();
                ac.setDefaultModule(defaultModuleConfig);
            }

            // optional pieces
            try {
                ac.setSplashUrl(JsonUtil.getStringOrEmpty(jsonApplication, "splash_url"));
            }
            catch (JSONException ex) {
                // Do nothing
            }

            try {
                ac.setAdTag(JsonUtil.getStringOrEmpty(jsonConfiguration, "ad_tag"));
            }
            catch (JSONException ex) {
                // Do nothing
            }

            try {
                ac.setAdType(JsonUtil.getStringOrEmpty(jsonConfiguration, "ad_type"));
            }
            catch (JSONException ex) {
                // Do nothing
            }

            try {
                ac.setAdUponDisplayType(JsonUtil.getStringOrEmpty(jsonApplication, "adupon_display_type"));
            }
            catch (JSONException ex) {
                // Do nothing
            }

            try {
                // Unlike the string lookups here, getBoolean always throws for a missing key, so
                // login stays false when the key is absent.
                ac.setLogin(jsonConfiguration.getBoolean("login"));
            }
            catch (JSONException ex) {
                // Do nothing
            }

            try {
                ac.setLoginUrl(JsonUtil.getStringOrEmpty(jsonConfiguration, "login_url"));
            }
            catch (JSONException ex) {
                // Do nothing
            }

            try {
                ac.setAllowUntrustedSsl(jsonApplication.getBoolean("allow_untrusted_ssl_certificates"));
            }
            catch (JSONException ex) {
                // Do nothing
            }

            try {
                ac.setUrbanAirshipAppKey(JsonUtil.getStringOrEmpty(jsonApplication, "urbanairship_app_key"));
            }
            catch (JSONException ex) {
                // Do nothing
            }

            try {
                ac.setUrbanAirshipAppSecret(JsonUtil.getStringOrEmpty(jsonApplication, "urbanairship_app_secret"));
            }
            catch (JSONException ex) {
                // Do nothing
            }
        }
        finally {
            // This runs even when parsing throws, so a subclass can release the stream before the
            // exception propagates.
            closeStream(context, is, jo);
        }
        return ac;
    }

    /**
     * Returns the value's string form, or null when the key is missing or explicitly null.
     */
    private static String optString(final JSONObject jo, final String key) throws JSONException {
        return jo.has(key) && !jo.isNull(key) ? jo.getString(key) : null;
    }

    /**
     * Each of the five colours is built from three channel strings parsed as integers. Any missing
     * or non-numeric channel aborts the whole load, because nothing here catches
     * NumberFormatException.
     */
    private static ThemeConfig parseTheme(final JSONObject configurationSource) throws JSONException {
        final ThemeConfig theme = new ThemeConfig();
        theme.setHeaderBgColor(
                Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "header_bg_red").trim()),
                        Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "header_bg_green").trim()),
                        Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "header_bg_blue").trim()))
        );
        theme.setHeaderTitleBgColor(
                Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "header_title_bg_red").trim()),
                        Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "header_title_bg_green").trim()),
                        Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "header_title_bg_blue").trim()))
        );
        theme.setSectionHeaderBgColor(
                Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "section_header_bg_red").trim()),
                        Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "section_header_bg_green").trim()),
                        Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "section_header_bg_blue").trim()))
        );
        theme.setRowDescColor(
                Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "row_desc_red").trim()),
                        Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "row_desc_green").trim()),
                        Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "row_desc_blue").trim()))
        );

        // The row title channels are kept separately so they can also be stored as text. For
        // example, 255, 128 and 0 give "rgb(255,128,0)".
        int red = Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "row_title_red").trim());
        int green = Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "row_title_green").trim());
        int blue = Integer.parseInt(JsonUtil.getStringOrEmpty(configurationSource, "row_title_blue").trim());

        theme.setRowTitleColor(Color.rgb(red, green, blue));
        theme.setColorRgb("rgb(" + red + "," + green + "," + blue + ")");

        String headerImage = null;
        // header_image is optional
        try {
            headerImage = JsonUtil.getStringOrEmpty(configurationSource, "header_image");
        }
        catch (JSONException ex) {
            // do nothing
        }
        // hasHeaderImage becomes true only when header_image text is not blank. The text is
        // stored, but applyHeader shows a bundled drawable instead of it.
        boolean foundHeader = false;
        if (!StringUtil.isBlankOrNullString(headerImage)) {
            theme.setHeaderImage(headerImage);
            foundHeader = true;
        }
        theme.setHasHeaderImage(foundHeader);
        return theme;
    }

    /**
     * Builds a map keyed by URL that keeps insertion order. An entry that fails is reported and
     * skipped without stopping the other entries; failures include an entry that is not an object,
     * one without fields, or one without an icon.
     */
    private static Map parseModules(final JSONObject jsonObject) throws JSONException {
        JSONArray moduleSource = jsonObject.getJSONArray("modules");
        final int length = moduleSource.length();
        final Map moduleMap = new LinkedHashMap();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject moduleObject = moduleSource.getJSONObject(i);

                JSONObject modFields = moduleObject.getJSONObject("fields");

                // object.optString() return a blank string if failed. Need to check the string.
                String name = getStringValue(modFields, "name");
                String url = getStringValue(modFields, "url");
                String type = getStringValue(modFields, "type");
                String cssSnippet = getStringValue(modFields, "css_snippet");
                String jsSnippet = getStringValue(modFields, "js_snippet");

                String icon = getStringValue(modFields, "icon");
                // Keeps only the text after the last slash, so "a/b/star.png" gives "star.png".
                // split drops trailing empty parts, so "icons/" gives "icons". Text made only of
                // slashes yields no parts and leaves the icon null.
                String[] parts = icon.toString().split("/");
                if (parts.length > 0) {
                    icon = parts[parts.length - 1];
                    icon = icon.substring(0, icon.length());
                }
                else {
                    icon = null;
                }

                ModuleConfig module = new ModuleConfig();
                module.setIcon(icon);
                module.setUrl(url);
                module.setName(name);
                module.setType(type);
                module.setCssSnippet(cssSnippet);
                module.setJsSnippet(jsSnippet);

                moduleMap.put(url, module);
            }
            catch (Exception ex) {
                ErrorReporter.reportException(ex);
            }
        }
        return moduleMap;
    }

    /**
     * Returns any JSON value's toString, so numbers become text and a JSON null comes back as the
     * text "null". A missing key or a null jo gives null instead of throwing.
     */
    private static String getStringValue(final JSONObject jo, final String name) {
        if (jo != null) {
            try {
                Object res = jo.get(name);
                return res != null ? res.toString() : null;
            }
            catch (JSONException ex) {
                // Do nothing
            }
        }
        return null;
    }
}

/*
 * Holds the application settings that ConfigLoader extracts from the JSON configuration: identity,
 * host, theme, the module map and its default module, ad, push and social keys, login options and
 * the splash URL. ConfigLoader.load fills one instance through the setters, most of which are
 * protected so only this package or subclasses can call them, and the rest of the app reads it
 * through the getters.
 */
package com.cyvotia.app203950.settings;

import java.util.Map;

/**
 * Application specific configuration, parsed from the JSON app configuration
 */
public final class AppConfig {
    private String version;
    /**
     * This field is initialised so that it is non-null before the loader sets it from build.pk;
     * the other strings stay null until they are set.
     */
    private String buildPk = "";
    /**
     * The loader sets this from the telephony service before it opens the configuration stream.
     */
    private String deviceId;
    /**
     * Parsed from the trimmed application pk text; it stays zero until it is set.
     */
    private int appId;
    private String displayName;

    private ThemeConfig theme;
    /**
     * Holds the first entry of the module map, in JSON array order. It stays null when no module
     * parsed.
     */
    private ModuleConfig defaultModule;

    private String host;
    private String adTag;
    private String adType;
    private String adUponDisplayType;
    private String urbanAirshipAppKey;
    private String urbanAirshipAppSecret;

    /**
     * Stays false unless the configuration block has a login entry that can be read as a boolean.
     */
    private boolean login;
    private String loginUrl;

    /**
     * Copied from application.allow_untrusted_ssl_certificates when that key is present; otherwise
     * it stays false.
     */
    private boolean allowUntrustedSsl;

    private String user;

    private String splashUrl;

    private String socialConsumerKey;
    private String socialConsumerSecret;
    private String thirdPartyKey;
    /**
     * Defaults to true here, but load always overwrites it before the optional keys, using false
     * when the key is missing or JSON null.
     */
    private boolean socialEnabled = true;

    /**
     * An insertion-ordered map from module URL to ModuleConfig. A later module with the same URL
     * replaces the earlier value but keeps the earlier position.
     */
    private Map modules;

    public String getBuildPk() {
        return buildPk;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHost() {
        return host;
    }

    public int getAppId() {
        return appId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ModuleConfig getDefaultModule() {
        return defaultModule;
    }

    public ThemeConfig getTheme() {
        return theme;
    }

    public String getAdTag() {
        return adTag;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdUponDisplayType() {
        return adUponDisplayType;
    }

    public String getUrbanAirshipAppKey() {
        return urbanAirshipAppKey;
    }

    public String getUrbanAirshipAppSecret() {
        return urbanAirshipAppSecret;
    }

    public String getSocialConsumerKey() {
        return socialConsumerKey;
    }

    public String getSocialConsumerSecret() {
        return socialConsumerSecret;
    }

    public String getThirdPartyKey() {
        return thirdPartyKey;
    }

    public boolean isSocialEnabled() {
        return socialEnabled;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean isLogin() {
        return login;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    /**
     * Like isLogin, this autoboxes a primitive and never returns null.
     */
    public Boolean isAllowUntrustedSsl() {
        return allowUntrustedSsl;
    }

    public Map getModules() {
        return modules;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    /**
     * Returns the text taken from application.version_no, trimmed by the loader.
     */
    public String getVersionNo() {
        return version;
    }

    public String getUser() {
        return user;
    }

    /**
     * The social, version and user setters are public, while the rest are protected.
     */
    protected void setTheme(ThemeConfig theme) {
        this.theme = theme;
    }

    protected void setDefaultModule(ModuleConfig defaultModule) {
        this.defaultModule = defaultModule;
    }

    protected void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    protected void setAppId(int appId) {
        this.appId = appId;
    }

    protected void setBuildPk(String buildPk) {
        this.buildPk = buildPk;
    }

    protected void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    protected void setHost(String host) {
        this.host = host;
    }

    protected void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    protected void setAdType(String adType) {
        this.adType = adType;
    }

    protected void setAdUponDisplayType(String adUponDisplayType) {
        this.adUponDisplayType = adUponDisplayType;
    }

    protected void setUrbanAirshipAppKey(String urbanAirshipAppKey) {
        this.urbanAirshipAppKey = urbanAirshipAppKey;
    }

    protected void setUrbanAirshipAppSecret(String urbanAirshipAppSecret) {
        this.urbanAirshipAppSecret = urbanAirshipAppSecret;
    }

    public void setSocialConsumerKey(String socialConsumerKey) {
        this.socialConsumerKey = socialConsumerKey;
    }

    public void setSocialConsumerSecret(String socialConsumerSecret) {
        this.socialConsumerSecret = socialConsumerSecret;
    }

    public void setThirdPartyKey(String thirdPartyKey) {
        this.thirdPartyKey = thirdPartyKey;
    }

    public void setSocialEnabled(boolean socialEnabled) {
        this.socialEnabled = socialEnabled;
    }

    protected void setLogin(boolean login) {
        this.login = login;
    }

    protected void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    protected void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }

    protected void setModules(Map modules) {
        this.modules = modules;
    }

    protected void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUser(String user) {
        this.user = user;
    }
}

/*
 * A plain holder for one module's name, icon file name, URL, type and CSS and JavaScript snippets.
 * ConfigLoader.parseModules fills it and stores it in AppConfig's module map keyed by URL. Any
 * field except icon may be null when its JSON key was missing.
 */
package com.cyvotia.app203950.settings;

public final class ModuleConfig {
    private String name;
    /**
     * Holds only the part of the configured icon path after the last slash.
     */
    private String icon;
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCssSnippet() {
        return cssSnippet;
    }

    public void setCssSnippet(String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }

    public String getJsSnippet() {
        return jsSnippet;
    }

    public void setJsSnippet(String jsSnippet) {
        this.jsSnippet = jsSnippet;
    }
}

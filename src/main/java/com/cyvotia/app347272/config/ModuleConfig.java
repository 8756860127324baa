package com.cyvotia.app347272.config;

/**
 * Configuration for a module (or page) inside the app
 *
 */
public final class ModuleConfig {
    /**
     * Each field is the string form of its JSON value, or null when the key is missing from the
     * module's fields.
     */
    private String name;
    private String icon;
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;

    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @return the icon
     */
    public final String getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    public final void setIcon(String icon) {
        // The icon holds only the file name after the last '/', e.g. "home.png".
        this.icon = icon;
    }

    /**
     * @return the url
     */
    public final String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public final void setUrl(String url) {
        // The url is also this module's key in the AppConfig modules map. Changing it afterwards
        // does not move the entry.
        this.url = url;
    }

    /**
     * @return the type
     */
    public final String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * @return the css_snippet
     */
    public final String getCssSnippet() {
        return cssSnippet;
    }

    /**
     * @param cssSnippet the css_snippet to set
     */
    public final void setCssSnippet(String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }

    /**
     * @return the js_snippet
     */
    public final String getJsSnippet() {
        return jsSnippet;
    }

    /**
     * @param jsSnippet the js_snippet to set
     */
    public final void setJsSnippet(String jsSnippet) {
        this.jsSnippet = jsSnippet;
    }
}

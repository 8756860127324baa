package com.cyvotia.app347272.config;

import java.util.Map;

/**
 * Represents the app configuration data.
 *
 */
public final class AppConfig {

    /**
     * The class is final and its setters are protected, so only this package can fill it, which
     * ConfigLoader.load does.
     */
    private HeaderStyle headerStyle;
    /**
     * Null when no module parsed.
     */
    private ModuleConfig firstModule;
    private String displayName;
    /**
     * Parsed as an int from application.pk.
     */
    private int appId;
    /**
     * Stays "" until load sets it. The other strings stay null when their key is missing.
     */
    private String buildPk = "";
    private String cyvotiaHost;
    private String deviceId;
    private String adType;
    private String adTag;
    /**
     * False when the login key is missing; the same holds for allowUntrustedSsl.
     */
    private boolean loginEnabled;
    private String loginUrl;
    private boolean allowUntrustedSsl;
    private String splashUrl;
    /**
     * A LinkedHashMap from module url to ModuleConfig, in config order.
     */
    private Map modules;

    /**
     * @return the headerStyle
     */
    public final HeaderStyle getHeaderStyle() {
        return headerStyle;
    }

    /**
     * @param headerStyle the headerStyle to set
     */
    protected final void setHeaderStyle(HeaderStyle headerStyle) {
        this.headerStyle = headerStyle;
    }

    /**
     * @return the firstModule
     */
    public final ModuleConfig getFirstModule() {
        return firstModule;
    }

    /**
     * @param firstModule the firstModule to set
     */
    protected final void setFirstModule(ModuleConfig firstModule) {
        this.firstModule = firstModule;
    }

    /**
     * @return the displayName
     */
    public final String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName the displayName to set
     */
    protected final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the appId
     */
    public final int getAppId() {
        return appId;
    }

    /**
     * @param appId the appId to set
     */
    protected final void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * @return the build pk
     */
    public final String getBuildPk() {
        return buildPk;
    }

    /**
     * @param buildPk the build pk to set
     */
    protected final void setBuildPk(final String buildPk) {
        this.buildPk = buildPk;
    }

    /**
     * @return the deviceId
     */
    public final String getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    protected final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the cyvotiaHost
     */
    public final String getCyvotiaHost() {
        return cyvotiaHost;
    }

    /**
     * @param cyvotiaHost the cyvotiaHost to set
     */
    protected final void setCyvotiaHost(String cyvotiaHost) {
        this.cyvotiaHost = cyvotiaHost;
    }

    /**
     * @return the adType
     */
    public final String getAdType() {
        return adType;
    }

    /**
     * @param adType the adType to set
     */
    protected final void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * @return the adTag
     */
    public final String getAdTag() {
        return adTag;
    }

    /**
     * @param adTag the adTag to set
     */
    protected final void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * @return whether login is enabled
     */
    public final Boolean isLoginEnabled() {
        // Autoboxed from the primitive field, so this never returns null.
        return loginEnabled;
    }

    /**
     * @param loginEnabled whether login is enabled
     */
    protected final void setLoginEnabled(boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    /**
     * @return the loginUrl
     */
    public final String getLoginUrl() {
        return loginUrl;
    }

    /**
     * @param loginUrl the loginUrl to set
     */
    protected final void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /**
     * @return whether untrusted SSL certificates are allowed
     */
    public final Boolean isAllowUntrustedSsl() {
        // Autoboxed from the primitive field, so this never returns null.
        return allowUntrustedSsl;
    }

    /**
     * @param allowUntrustedSsl whether untrusted SSL certificates are allowed
     */
    protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }

    /**
     * @return the modules
     */
    public final Map getModules() {
        return modules;
    }

    /**
     * @param modules the modules to set
     */
    protected final void setModules(Map modules) {
        this.modules = modules;
    }

    public final String getSplashUrl() {
        return splashUrl;
    }

    protected final void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }
}

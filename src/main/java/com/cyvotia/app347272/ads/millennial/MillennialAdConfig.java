/*
 * Holds the arguments that MillennialAdProvider passes to the MMAdView constructor; they are
 * filled through setters before the view is built and read back through getters.
 */
package com.cyvotia.app347272.ads.millennial;

import java.util.Hashtable;

/**
 * A class that contains the configuration for the millennial ad provider
 */
public final class MillennialAdConfig {
    private String apId;
    private String adType;
    private Hashtable metadata;
    /**
     * No setter exists, so the refresh interval stays -1 for every instance.
     */
    private int refreshInterval = -1;
    /**
     * Off by default; enableTargeting can only turn it on, never back off.
     */
    private boolean targeting = false;

    public final String getApId() {
        return apId;
    }

    public final void setApId(String apId) {
        this.apId = apId;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final Hashtable getMetadata() {
        return metadata;
    }

    public final void setMetadata(Hashtable metadata) {
        this.metadata = metadata;
    }

    public final boolean isTargeting() {
        return targeting;
    }

    public final void enableTargeting() {
        this.targeting = true;
    }
}

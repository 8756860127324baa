package com.cyvotia.app347272.ads;

/**
 * A class called to notify that an ad load has completed
 */
public interface AdLoadListener {
    /**
     * Notify that the ad load has completed
     */
    public void onLoaded();
}

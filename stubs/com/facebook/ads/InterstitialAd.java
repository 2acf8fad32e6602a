// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served by any registry):
// the members the code names. No ad ever loads. See README "Stand-ins".
package com.facebook.ads;

/** An interstitial that never loads. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Listener never called, unlike the SDK.
     */
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /** Shows nothing, since no ad is ever loaded. */
    public boolean show() {
        return false;
    }
}

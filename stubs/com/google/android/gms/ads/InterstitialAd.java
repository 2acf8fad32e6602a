// Stand-in for play-services-ads (com.google.android.gms.ads, not served by any registry): the
// classes and members the app calls. No ad service is reached and no ad ever fills, so the app
// takes its no-ad path. See README "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial ad that never loads: isLoaded() and isLoading() stay false. */
public class InterstitialAd {
    private String unitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads nothing: there is no ad service. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here, unlike the SDK once an ad loads.
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    /** Shows nothing, since no ad is ever loaded. */
    public void show() {
    }
}

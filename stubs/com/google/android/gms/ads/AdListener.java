// Stand-in for play-services-ads (com.google.android.gms.ads, not served by any registry): the
// classes and members the app calls. No ad service is reached and no ad ever fills, so the app
// takes its no-ad path. See README "Stand-ins".
package com.google.android.gms.ads;

/** Ad events; onAdClosed() is called when a shown ad is closed. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}

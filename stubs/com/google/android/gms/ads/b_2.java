// Stand-in for play-services-ads (com.google.android.gms.ads, not served by any registry; the code
// names it by these obfuscated names). No ad service is reached and no ad ever fills, so the app
// takes its no-ad path. See README "Stand-ins".
package com.google.android.gms.ads;

/** Ad events; d() is called when a shown ad is closed. */
public abstract class b_2 {
    public void d() {
    }
}

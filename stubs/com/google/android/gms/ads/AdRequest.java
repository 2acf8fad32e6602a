// Stand-in for play-services-ads (com.google.android.gms.ads, not served by any registry): the
// classes and members the app calls. No ad service is reached and no ad ever fills, so the app
// takes its no-ad path. See README "Stand-ins".
package com.google.android.gms.ads;

/** An ad request, made by its Builder. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

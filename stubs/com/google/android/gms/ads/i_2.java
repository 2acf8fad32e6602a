// Stand-in for play-services-ads (com.google.android.gms.ads, not served by any registry; the code
// names it by these obfuscated names). No ad service is reached and no ad ever fills, so the app
// takes its no-ad path. See README "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial ad that never loads: b() (loaded) and c() (loading) stay false. */
public class i_2 {
    private String unitId;
    private b_2 listener;

    public i_2(Context context) {
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads nothing: there is no ad service. */
    public void a(d_2 request) {
    }

    public boolean b() {
        return false;
    }

    public boolean c() {
        return false;
    }

    /** Shows nothing, since no ad is ever loaded. */
    public void d() {
    }
}

// Stand-in for play-services-ads (com.google.android.gms.ads, not served by any registry; the code
// names it by these obfuscated names). No ad service is reached and no ad ever fills, so the app
// takes its no-ad path. See README "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;

/** Ad SDK start-up. */
public class j_2 {
    public static void a(Context context, String appId) {
    }
}

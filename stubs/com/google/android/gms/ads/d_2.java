// Stand-in for play-services-ads (com.google.android.gms.ads, not served by any registry; the code
// names it by these obfuscated names). No ad service is reached and no ad ever fills, so the app
// takes its no-ad path. See README "Stand-ins".
package com.google.android.gms.ads;

/** An ad request, made by its builder a_2. */
public class d_2 {
    private d_2() {
    }

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}

// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served by any registry):
// the members the code names. No ad ever loads. See README "Stand-ins".
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

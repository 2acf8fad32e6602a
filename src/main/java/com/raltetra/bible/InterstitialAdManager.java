/*
 * Loads and shows interstitial ads, showing a loaded Facebook ad first and otherwise a loaded
 * AdMob ad. Shows are rationed in cycles: after each show a delayed handler message schedules the
 * next load, one minute short of the interval while the cycle has shows left, and 30 minutes later
 * once maxShows is reached, which resets the count. AdHandler turns that message into loadAds,
 * AdCloseListener cancels it when an AdMob ad closes, and onAdLoaded re-arms it. release cancels
 * pending messages and detaches the ad listeners.
 */
package com.raltetra.bible;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.raltetra.bible.util.ForegroundTracker;

@SuppressWarnings({ "unused", "FieldCanBeLocal" })
public
class InterstitialAdManager implements InterstitialAdListener {
    private String adMobUnitId;
    private String facebookPlacementId;
    private com.google.android.gms.ads.InterstitialAd adMobAd;
    private InterstitialAd facebookAd;
    private Context context;
    private String appId;
    // AdHandler and AdCloseListener use this same code as a literal.
    private final int messageWhat = 1654331;
    // Created with the object, so it binds to the looper of the thread that builds the manager.
    Handler handler = new AdHandler(this);
    private int maxShows = 2;
    private int shownCount = 0;
    private long intervalMs = DateUtils.MINUTE_IN_MILLIS * 25;
    private long lastShownTime = 0;

    InterstitialAdManager(Context currentContext, String appIdStr, String adMobId, String faceBookId, int showsPerInterval, long millis) {
        context = currentContext;
        appId = appIdStr;
        adMobUnitId = adMobId;
        facebookPlacementId = faceBookId;
        maxShows = showsPerInterval;
        intervalMs = millis;
        // The first load starts as soon as the manager is built.
        loadAds();
    }

    /**
     * load ad
     */
    void loadAds() {
        // SDK setup and ad creation happen once; later calls only request a new ad.
        if (adMobAd == null) {
            com.google.android.gms.ads.MobileAds.initialize(context, appId);
            adMobAd = new com.google.android.gms.ads.InterstitialAd(context);
            adMobAd.setAdUnitId(adMobUnitId);
            adMobAd.setAdListener(new AdCloseListener(this));
        }
        adMobAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        // A Facebook ad error triggers a fresh AdMob load.
        loadAds();
    }
    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        handler.removeMessages(messageWhat);
        // Under the quota and in the foreground, a load is scheduled 58 seconds (60000 - 2000 ms)
        // out; otherwise nothing is queued.
        if(shownCount < maxShows) {
            if(ForegroundTracker.getInstance().isInForeground()) {
                handler.sendEmptyMessageDelayed(messageWhat, DateUtils.MINUTE_IN_MILLIS - 2000);
            }
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
    }

    public void release() {
        handler.removeMessages(messageWhat);
        // Listeners are cleared before the references are dropped so the ads stop calling back
        // into this manager.
        if (adMobAd != null) {
            adMobAd.setAdListener(null);
            adMobAd = null;
        }
        if (facebookAd != null) {
            facebookAd.setAdListener(null);
            facebookAd = null;
        }
    }

    public void showAd() {
        // No ad is shown while the app is in the background.
        if(ForegroundTracker.getInstance().isInBackground()) {
            return;
        }
        if (facebookAd != null && facebookAd.isAdLoaded()) {
            facebookAd.show();
            handler.removeMessages(messageWhat);
            shownCount++;
            // Example: with maxShows 2 and a 25-minute interval, the first show schedules a load
            // in 24 minutes; the second resets the count and waits 30. A maxShows of 1 always
            // takes the 30-minute branch.
            if (maxShows > 1 && shownCount < maxShows) {
                handler.sendEmptyMessageDelayed(messageWhat, intervalMs - DateUtils.MINUTE_IN_MILLIS);
            }
            else {
                shownCount = 0;
                handler.sendEmptyMessageDelayed(messageWhat, 30 * DateUtils.MINUTE_IN_MILLIS);
            }
        }
        else if (adMobAd != null && adMobAd.isLoaded()) {
            adMobAd.show();
            handler.removeMessages(messageWhat);
            shownCount++;
            if (maxShows > 1 && shownCount < maxShows) {
                handler.sendEmptyMessageDelayed(messageWhat,  intervalMs - DateUtils.MINUTE_IN_MILLIS);
            }
            else {
                shownCount = 0;
                handler.sendEmptyMessageDelayed(messageWhat, 30 * DateUtils.MINUTE_IN_MILLIS);
            }
        }
        else if (adMobAd != null && !adMobAd.isLoading()){
            if (facebookAd != null && facebookAd.isAdInvalidated()){
                if (maxShows > 1 && shownCount < maxShows) {
                    handler.sendEmptyMessageDelayed(messageWhat,  intervalMs - DateUtils.MINUTE_IN_MILLIS);
                } else {
                    shownCount = 0;
                    handler.sendEmptyMessageDelayed(messageWhat, 30 * DateUtils.MINUTE_IN_MILLIS);
                }
            }
        }
    }
}

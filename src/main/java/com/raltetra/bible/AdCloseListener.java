/*
 * Listens to AdMob interstitial events and, once an ad closes, cancels the owner handler's pending
 * reload message.
 */
package com.raltetra.bible;

class AdCloseListener extends com.google.android.gms.ads.AdListener{
    final InterstitialAdManager owner;
    AdCloseListener(InterstitialAdManager host)
    {
        owner = host;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.handler.removeMessages(1654331);
    }
}

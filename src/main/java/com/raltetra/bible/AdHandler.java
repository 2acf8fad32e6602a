/*
 * Message handler owned by an InterstitialAdManager: a message with code 1654331, posted with a
 * delay, becomes a call to loadAds, and every other code goes to the default handling.
 */
package com.raltetra.bible;

import android.os.Handler;
import android.os.Message;

class AdHandler extends Handler {
    final InterstitialAdManager owner;
    AdHandler(InterstitialAdManager host)
    {
        owner = host;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1654331:
                owner.loadAds();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}

package com.raltetra.bible;

class AdCloseListener extends com.google.android.gms.ads.b_2{
    final InterstitialAdManager owner;
    AdCloseListener(InterstitialAdManager host)
    {
        owner = host;
    }

    @Override
    public void d() {
        super.d();
        owner.handler.removeMessages(1654331);
    }
}

// Stand-in for the ad service's InterstitialAd (the real ad SDK can't be had here). It fills at
// once with a blank ad: loadAd makes it loaded and calls onAdLoaded; show() on a loaded ad calls
// onAdOpened, then onAdClosed (the blank ad closes at once), and leaves it unloaded; show() on an
// unloaded ad does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}

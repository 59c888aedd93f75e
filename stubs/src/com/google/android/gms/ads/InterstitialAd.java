// Stand-in for the Google Mobile Ads library, which no registry serves: a full-screen ad that
// is loaded at once and, when shown, closes at once so the caller's continuation runs.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // An interstitial is shown only once; the ad "closes" immediately.
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}

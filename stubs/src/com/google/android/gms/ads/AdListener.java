// Stand-in for the Google Mobile Ads library, which no registry serves: the callback an
// interstitial ad calls when it closes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}

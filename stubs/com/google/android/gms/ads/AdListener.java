/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): the banner's load
 * callbacks, empty by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}

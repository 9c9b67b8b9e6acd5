/*
 * Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK).
 * Nothing creates one: no interstitial is ever loaded.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}

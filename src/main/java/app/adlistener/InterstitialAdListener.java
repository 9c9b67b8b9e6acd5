/*
 * Interstitial host for ad screens. A loaded ad goes to onInterstitialAdLoaded, and the event
 * count is read and reset in the same preferences that AdController raises it in.
 */
package app.adlistener;

import android.content.Context;

import adhost.InterstitialAdHost;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The event count, which AdController raises for each request, is read from the "dynamic_ads"
 * preferences and starts again once an interstitial has been shown.
 */
public interface InterstitialAdListener extends BaseAdListener, InterstitialAdHost {

    void onInterstitialAdLoaded(InterstitialAd interstitialAd);

    @Override
    default long getEventCount() {
        // Same file and key as AdController, so the count is shared between them; 0 when nothing
        // has been counted yet.
        return getAdContext().getSharedPreferences("dynamic_ads", Context.MODE_PRIVATE)
                .getLong("ada_key_event_count", 0);
    }

    @Override
    default void showInterstitialAd(InterstitialAd interstitialAd) {
        onInterstitialAdLoaded(interstitialAd);
    }

    @Override
    default void onInterstitialAdShown() {
        // For example a count of 5 goes back to 0.
        getAdContext().getSharedPreferences("dynamic_ads", Context.MODE_PRIVATE)
                .edit().putLong("ada_key_event_count", 0).apply();
    }
}

/*
 * Static entry points for the ad hosts. Lifecycle calls go to a single BaseAd, while refresh and
 * showInterstitial walk every ad registered with AdManager. Preferences need AdManager.initialize
 * to have run first; before that, events are not counted and the delay reads 0.
 */
package app.adcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import adcore.AdManager;
import adcore.BaseAd;
import app.ads.InterstitialAdWrapper;

/**
 * Passes the hosts' lifecycle and requests on to their ads. The event count and the ad delay
 * live in the "dynamic_ads" preferences.
 */
public class AdController {

    private static SharedPreferences getPreferences() {
        Context context = AdManager.getInstance().getContext();
        // Null until AdManager has a context.
        return context != null
                ? context.getSharedPreferences("dynamic_ads", Context.MODE_PRIVATE) : null;
    }

    /**
     * Once ads are off (remove-ads bought) a resumed ad is torn down instead.
     */
    public static void resume(BaseAd ad) {
        if (ad == null) {
            return;
        }

        if (AdManager.getInstance().isDisabled()) {
            // destroy also unregisters the ad, so it is neither refreshed nor shown again.
            destroy(ad);
        } else {
            ad.resume();
        }
    }

    public static void pause(BaseAd ad) {
        if (ad != null) {
            ad.pause();
        }
    }

    public static void destroy(BaseAd ad) {
        if (ad != null) {
            ad.destroy();
            AdManager.getInstance().unregister(ad);
        }
    }

    public static boolean isShowing(BaseAd ad) {
        return ad != null && ad.isShown();
    }

    public static void refresh() {
        // getAds returns a copy, so an ad unregistered during the loop does not disturb it.
        for (BaseAd ad : AdManager.getInstance().getAds()) {
            AdManager.getInstance().refresh(ad);
        }
    }

    /**
     * Counts an event, which may bring the interstitials to their threshold, and shows them.
     */
    public static void showInterstitial() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // The count is raised before the ads are shown, so they see the new value; for example
            // 2 becomes 3. InterstitialAdListener sets it back to 0 once an ad has been shown.
            preferences.edit().putLong("ada_key_event_count",
                    preferences.getLong("ada_key_event_count", 0) + 1).apply();
        }

        for (BaseAd ad : AdManager.getInstance().getAds()) {
            // Only interstitial wrappers are shown; other registered ads are left alone.
            if (ad instanceof InterstitialAdWrapper) {
                ad.show();
            }
        }
    }

    public static long getDelay() {
        SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getLong("ada_key_delay", 0) : 0;
    }

    public static void setDelay(long delay) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putLong("ada_key_delay", delay).apply();
        }
    }
}

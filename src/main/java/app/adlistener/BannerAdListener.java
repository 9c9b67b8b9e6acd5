/*
 * Lets an ad screen serve as a banner host, turning addBannerAd into the onBannerAdLoaded
 * callback.
 */
package app.adlistener;

import adhost.BannerAdHost;

import com.google.android.gms.ads.AdView;

public interface BannerAdListener extends BaseAdListener, BannerAdHost {

    void onBannerAdLoaded(AdView adView);

    @Override
    default void addBannerAd(AdView adView) {
        onBannerAdLoaded(adView);
    }
}

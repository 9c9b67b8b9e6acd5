/*
 * Lets an ad screen serve as an app-open host: the host's showAppOpenAd call becomes the screen's
 * onAppOpenAdLoaded callback.
 */
package app.adlistener;

import adhost.AppOpenAdHost;

import com.google.android.gms.ads.appopen.AppOpenAd;

public interface AppOpenAdListener extends BaseAdListener, AppOpenAdHost {

    void onAppOpenAdLoaded(AppOpenAd appOpenAd);

    @Override
    default void showAppOpenAd(AppOpenAd appOpenAd) {
        onAppOpenAdLoaded(appOpenAd);
    }
}

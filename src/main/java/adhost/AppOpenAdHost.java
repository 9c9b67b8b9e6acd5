/*
 * Host of an app-open ad, which is handed the ad to show.
 */
package adhost;

import com.google.android.gms.ads.appopen.AppOpenAd;

public interface AppOpenAdHost extends AdHost {

    void showAppOpenAd(AppOpenAd appOpenAd);
}

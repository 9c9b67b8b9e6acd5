/*
 * Host of an interstitial: supplies the event count, takes the loaded ad and is told when it was
 * shown.
 */
package adhost;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public interface InterstitialAdHost extends AdHost {

    long getEventCount();

    void showInterstitialAd(InterstitialAd interstitialAd);

    void onInterstitialAdShown();
}

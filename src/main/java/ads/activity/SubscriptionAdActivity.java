/*
 * Handles ads and prompts for a NavigationBaseActivity. onCreate builds the banner and
 * interstitial wrappers, and the lifecycle methods hand them to AdController. Banners go into the
 * content container through setAdView, and loaded interstitials are shown at once. On a fresh
 * launch from a view with an intent action, handleIntent counts the launch for the app rating
 * dialog, counts it again under a subscribe prefix for the hint dialog, and then clears the
 * prefix. After that, any launch from a view with an action requests an interstitial.
 * AppOpenAdActivity runs this flow before its own.
 */
package ads.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import app.adcontrol.AdController;
import app.adlistener.BannerAdListener;
import app.adlistener.InterstitialAdListener;
import app.ads.BannerAdWrapper;
import app.ads.InterstitialAdWrapper;
import app.rating.AppRatingListener;
import app.settings.BackupManager;
import app.ui.dialog.HintDialog;
import rating.RatingPrompt;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class SubscriptionAdActivity extends NavigationBaseActivity
        implements BannerAdListener, InterstitialAdListener {


    protected InterstitialAdWrapper interstitialAdHelper;

    protected BannerAdWrapper bannerAdHelper;


    public void showInterstitialAd() {
        // No interstitial request is made while ads are disabled in BackupManager.
        if (isAdEnabled())


            AdController.showInterstitial();



    }

    @Override
    protected void handleIntent(Intent intent, boolean fromView) {


        super.handleIntent(intent, fromView);

        if (intent == null)
            return;

        // Recreations are excluded so a configuration change does not count as a launch.
        boolean launcher = (fromView) && (!isRecreated())
                && (intent.getAction() != null);


        if (launcher) {
            // Counts the launch under the default keys and may show the rating dialog, with a
            // threshold of 3 launches and zero-day waits.
            RatingPrompt.getInstance(getContext())
                    .recordLaunch()
                    .setLaunchCountThreshold(3)
                    .setFirstLaunchDays(0)
                    .setReminderDays(0)
                    .showRatingIfNeeded(new AppRatingListener(getContext()),
                            this
                    );




            // The subscribe prefix keeps its own launch count with threshold 4; with ads disabled
            // the && skips recordLaunch, so no launch is recorded here.
            if (isAdEnabled() && RatingPrompt.getInstance(getContext())
                    .setKeyPrefix("adr_app_subscribe_")
                    .recordLaunch()
                    .setLaunchCountThreshold(4)
                    .shouldShowRating()) {
                HintDialog.newInstance().show(this);




                // A true reminder response is stored under the subscribe prefix once the hint
                // dialog has been shown.
                RatingPrompt.getInstance(getContext())
                        .recordReminderResponse(true);
            }

            // Clears the prefix on the shared instance so later users, including subclasses, start
            // from the default keys.
            RatingPrompt.getInstance(getContext())

                    .setKeyPrefix(null);

        }



        // This is checked without isRecreated, so a recreated activity whose intent has an action
        // still requests an interstitial.
        if (fromView && intent.getAction() != null)
            showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so they exist before onResume passes them to AdController.
        bannerAdHelper = new BannerAdWrapper("", this);
        interstitialAdHelper = new InterstitialAdWrapper("", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdController.resume(bannerAdHelper);
        AdController.resume(interstitialAdHelper);
    }

    @Override
    public void onPause() {
        AdController.pause(bannerAdHelper);
        AdController.pause(interstitialAdHelper);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AdController.destroy(bannerAdHelper);
        AdController.destroy(interstitialAdHelper);
        super.onDestroy();
    }

    @Override
    public void onBannerAdLoaded(AdView adView) {
        // The banner is attached in the container that getAdContainer returns.
        setAdView(adView, true);
    }

    @Override
    public void onInterstitialAdLoaded(InterstitialAd interstitialAd) {
        interstitialAd.show(this);
    }


    @Override
    public void refreshAds() {


        AdController.refresh();



    }

    @Override
    public boolean isAdEnabled() {


        return BackupManager.getInstance().isAdsEnabled();



    }

    @Override
    public Context getAdContext() {

        return this;
    }

    @Override
    public ViewGroup getAdContainer() {
        return getContentContainer();
    }

    @Override
    public long getAdDelay() {


        return AdController.getDelay();



    }




}

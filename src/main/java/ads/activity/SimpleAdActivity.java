/*
 * Handles ads for a BaseAppActivity that has no banner slot: getAdContainer returns null,
 * onBannerAdLoaded does nothing, and loaded interstitials are shown at once. Both wrappers are
 * created in onCreate and passed to AdController on resume, pause and destroy. On a fresh launch
 * from a view with an intent action, handleIntent counts the launch for the app rating prompt. It
 * counts the launch again under a subscribe prefix to decide on the hint dialog, then clears that
 * prefix. Any launch from a view with an action then requests an interstitial while ads are
 * enabled.
 */
package ads.activity;

import base.BaseAppActivity;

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

public abstract class SimpleAdActivity extends BaseAppActivity
        implements BannerAdListener, InterstitialAdListener {
    protected InterstitialAdWrapper interstitialAdHelper;
    protected BannerAdWrapper bannerAdHelper;
    @Override
    public void onBannerAdLoaded(AdView adView) {

    }

    @Override
    public void onInterstitialAdLoaded(InterstitialAd interstitialAd) {
        interstitialAd.show(this);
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
    protected void handleIntent(Intent intent, boolean fromView) {


        super.handleIntent(intent, fromView);

        if (intent == null)
            return;

        // Leaving out recreations keeps rotations from counting as launches for either prompt.
        boolean launcher = (fromView) && (!isRecreated())
                && (intent.getAction() != null);

        if (launcher) {
            // Under the default keys this counts the launch and may show the rating dialog, with a
            // 3-launch threshold and zero-day waits; AppRatingListener receives the user's answer.
            RatingPrompt.getInstance(getContext())
                    .recordLaunch()
                    .setLaunchCountThreshold(3)
                    .setFirstLaunchDays(0)
                    .setReminderDays(0)
                    .showRatingIfNeeded(new AppRatingListener(getContext()),
                            this
                    );




            // A second, separate counter under the subscribe prefix with threshold 4; because of
            // the short-circuit, the launch is recorded only while ads are enabled.
            if (isAdEnabled() && RatingPrompt.getInstance(getContext())
                    .setKeyPrefix("adr_app_subscribe_")
                    .recordLaunch()
                    .setLaunchCountThreshold(4)
                    .shouldShowRating()) {
                HintDialog.newInstance().show(this);




                // After the hint dialog is shown, a true reminder response is recorded under the
                // subscribe prefix.
                RatingPrompt.getInstance(getContext())
                        .recordReminderResponse(true);
            }


            // Resets the shared instance to the default keys so later RatingPrompt users do not
            // write under the subscribe prefix.
            RatingPrompt.getInstance(getContext())


                    .setKeyPrefix(null);

        }

        // This test has no isRecreated check, so a recreated activity with an action still
        // requests an interstitial.
        if (fromView && intent.getAction() != null)
            showInterstitialAd();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerAdHelper = new BannerAdWrapper("",this);
        interstitialAdHelper = new InterstitialAdWrapper("", this);
    }

    @Override
    public void onDestroy() {
        AdController.destroy(bannerAdHelper);
        AdController.destroy(interstitialAdHelper);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Ads are paused before the base class pauses, and resumed only after it resumes in
        // onResume.
        AdController.pause(bannerAdHelper);
        AdController.pause(interstitialAdHelper);
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        AdController.resume(bannerAdHelper);
        AdController.resume(interstitialAdHelper);

    }

    @Override
    public void refreshAds() {

        AdController.refresh();
    }

    @Override
    public long getAdDelay() {


        return AdController.getDelay();



    }

    @Override
    public ViewGroup getAdContainer() {
        // Returning null gives banners no container in this activity.
        return null;
    }

    public void showInterstitialAd() {
        if (isAdEnabled()) {
            AdController.showInterstitial();
        }
    }


}

/*
 * Adds an app-open ad to the subscription ad activity. onCreate builds the app-open wrapper, and
 * resume, pause and destroy pass it to AdController. A loaded app-open ad is shown only while the
 * activity is in front. On a fresh launch from a view with an intent action, handleIntent first
 * runs the parent's prompt and interstitial steps. It then counts the launch again under its own
 * ads-notice key prefix on the shared RatingPrompt, to decide whether to show the ads notice
 * toggle dialog.
 */
package ads.activity;

import android.content.Intent;
import android.os.Bundle;

import app.adcontrol.AdController;
import app.adlistener.AppOpenAdListener;
import app.ads.AppOpenAdWrapper;
import app.settings.BackupManager;
import app.ui.dialog.ToggleDialog;
import rating.RatingPrompt;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AppOpenAdActivity extends SubscriptionAdActivity
        implements AppOpenAdListener {

    protected AppOpenAdWrapper appOpenAdHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appOpenAdHelper = new AppOpenAdWrapper("", this);
    }

    @Override
    protected void handleIntent(Intent intent, boolean fromView) {


        super.handleIntent(intent, fromView);

        if (intent == null)
            return;

        // Only a launch from a view, with an intent action and not a recreation, reaches the
        // ads-notice logic, so rotations do not add to its launch count.
        boolean launcher = (fromView) && (!isRecreated())
                && (intent.getAction() != null);

        if (!launcher)
            return;

        // The && short-circuits, so the launch is counted under this prefix only while ads are
        // enabled; the threshold is 7 launches, with zero-day first-launch and reminder waits.
        if (isAdEnabled() && RatingPrompt.getInstance(getContext())
                .setKeyPrefix("adr_app_ads_")
                .recordLaunch()
                .setLaunchCountThreshold(7)
                .setFirstLaunchDays(0)
                .setReminderDays(0)
                .shouldShowRating()) {
            ToggleDialog.newInstance(BackupManager.getInstance().isAppAdsNotice())
                    .show(this);



            // The setting is read a second time after the dialog is created, and a false reminder
            // response is recorded only when it is on.
            if (BackupManager.getInstance().isAppAdsNotice()) {
                RatingPrompt.getInstance(getContext())
                        .recordReminderResponse(false);
            }
        }

        // RatingPrompt is a shared instance, so the prefix is cleared for every launch that got
        // here, whether or not the dialog showed, and later callers get the default keys.
        RatingPrompt.getInstance(getContext())

                .setKeyPrefix(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdController.resume(appOpenAdHelper);
    }

    @Override
    public void onPause() {
        AdController.pause(appOpenAdHelper);
        super.onPause();
    }


    @Override
    public void onDestroy() {
        AdController.destroy(appOpenAdHelper);
        super.onDestroy();
    }
    @Override
    public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        // A load that finishes after the activity went to the background or was recreated is
        // dropped, not shown.
        if (isInBackground() || isRecreated())
            return;

        if (!isChangingConfigurations()) {
            appOpenAd.show(this);
        }
    }
    @Override
    public void onInterstitialAdLoaded(InterstitialAd interstitialAd) {
        // This override of the parent's handler keeps an interstitial from opening while
        // AdController reports the app-open ad as showing.
        if (!AdController.isShowing(appOpenAdHelper)) {
            interstitialAd.show(this);
        }
    }
}

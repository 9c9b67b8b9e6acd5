/*
 * Adds banner and interstitial ads to a BaseActivity. onCreate builds both wrappers, and resume,
 * pause and destroy pass each one to AdController. A loaded banner is placed with setAdView in the
 * content container, and a loaded interstitial is shown at once. Whether ads are enabled comes
 * from BackupManager, while refresh and delay are held by AdController.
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
import app.settings.BackupManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class BaseAdsActivity extends BaseActivity
        implements BannerAdListener, InterstitialAdListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrappers must exist before onResume hands them to AdController; each one receives
        // this activity, which implements both listener interfaces.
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
        AdController.pause (bannerAdHelper);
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
        // Banners go into the base class's content container.
        return getContentContainer();
    }

    @Override
    public long getAdDelay() {


        return AdController.getDelay();



    }




    protected InterstitialAdWrapper interstitialAdHelper;

    protected BannerAdWrapper bannerAdHelper;

    @Override
    protected void handleIntent(Intent intent, boolean fromView) {


        super.handleIntent(intent, fromView);

        if (intent == null)
            return;

        // There is no isRecreated test, so a recreated activity whose intent still has an action
        // also requests an interstitial.
        boolean launcher = (fromView) && (intent.getAction() != null);




        if (launcher)
            showInterstitialAd();
    }

    /**
     * The delay is kept in AdController, and getAdDelay reads it back from there, not from this
     * activity.
     */
    public void setAdDelay(long delay) {


        AdController.setDelay(delay);



    }


    public void showInterstitialAd() {
        // While BackupManager reports ads disabled, no interstitial request reaches AdController.
        if (isAdEnabled())


            AdController.showInterstitial();



    }
}

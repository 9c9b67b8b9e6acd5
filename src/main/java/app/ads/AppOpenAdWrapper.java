/*
 * Wraps one app-open ad from the Google Mobile Ads SDK in the BaseAd lifecycle driven by
 * AdManager. The constructor registers the wrapper only when the host reports ads enabled. load
 * requests an ad asynchronously and stores it in appOpenAd, whose non-null value is the loaded
 * state that show checks before handing the ad to the host. The full-screen callback clears the ad
 * after dismissal or a failed show, and reloads only after dismissal.
 */
package app.ads;

import adcore.AdManager;
import adcore.BaseAd;
import adhost.AppOpenAdHost;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdWrapper extends BaseAd {

    private AppOpenAd appOpenAd;

    private final AppOpenAdHost adHost;

    private final String adUnitId;

    public AppOpenAdWrapper(String adUnitId, AppOpenAdHost adHost) {
        this.adUnitId = adUnitId;
        this.adHost = adHost;

        if (getAdHost().isAdEnabled()) {
            register();
        }
    }

    @Override
    public void pause() {}

    @Override
    public void destroy() {
        super.destroy();
        appOpenAd = null;
    }

    @Override
    public void resume() {}

    @Override
    public void load() {
        // A host that has switched ads off also drops any held ad, while a disabled AdManager
        // leaves state untouched.
        if (!getAdHost().isAdEnabled()) {
            destroy();
            return;
        }

        if (AdManager.getInstance().isDisabled()) {
            return;
        }

        // An ad still held from an earlier load is reused instead of requested again, and is
        // flagged cached and reused.
        if (isAdLoaded()) {
            setCached(true);
            setReused(true);
        } else {
            try {
                AppOpenAd.load(getAdHost().getContext(), getAdUnitId(), getAdRequest(),
                        new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                        // Attaching the callback here routes dismissal and show failures back to
                        // destroy and load for this wrapper.
                        appOpenAd.setFullScreenContentCallback(
                                createFullScreenCallback());

                        setCached(false);
                        setReused(false);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                    }
                });
            } catch (Exception e) {}
        }
    }

    @Override
    public void show() {
        super.show();

        if (!isAdLoaded()) {
            return;
        }

        getAdHost().showAppOpenAd(appOpenAd);
    }

    public AppOpenAdHost getAdHost() {
        return adHost;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    protected FullScreenContentCallback createFullScreenCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();

                // Clearing first makes isAdLoaded false, so the following load requests a new ad
                // instead of reusing the dismissed one.
                destroy();
                load();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);

                // No reload follows a failed show; the ad is only dropped until load is called
                // again.
                destroy();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Shown is set only once the SDK reports the ad on screen, not when show passes it
                // to the host.
                setShown(true);
            }
        };
    }

    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    public void register() {
        AdManager.initialize(getAdHost().getContext());
        AdManager.getInstance().register(this, getAdHost());
    }
}

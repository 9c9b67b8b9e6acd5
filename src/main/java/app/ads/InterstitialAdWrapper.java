/*
 * Wraps one interstitial ad in the BaseAd lifecycle, gated by an event count the host supplies.
 * load requests an ad only once the count reaches minEventCount, and show checks the count again
 * before handing the held ad to the host. While resumed, the wrapper listens to the "dynamic_ads"
 * preferences and asks AdManager to refresh it whenever the event-count key changes. The
 * full-screen callback drops the ad after dismissal or a failed show, reloads only after
 * dismissal, and tells the host when an ad has been shown.
 */
package app.ads;

import adcore.AdManager;
import adcore.BaseAd;
import adhost.InterstitialAdHost;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import util.StringUtils;

public class InterstitialAdWrapper extends BaseAd
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private InterstitialAd interstitialAd;

    private final InterstitialAdHost adHost;

    private final String adUnitId;

    /**
     * Threshold compared with the host's event count; with 0, any non-negative count passes both
     * the load and show checks.
     */
    private final long minEventCount;

    public InterstitialAdWrapper(String adUnitId, InterstitialAdHost adHost) {
        // The default minimum event count is 8.
        this(adUnitId, adHost, 8);
    }

    public InterstitialAdWrapper(String adUnitId, InterstitialAdHost adHost, long minEventCount) {
        this.adUnitId = adUnitId;
        this.adHost = adHost;
        this.minEventCount = minEventCount;

        if (getAdHost().isAdEnabled()) {
            register();
        }
    }

    @Override
    public void pause() {
        // The listener is registered only between resume and pause, so event-count changes made
        // while paused trigger no refresh.
        getAdHost().getContext()
                .getSharedPreferences("dynamic_ads", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        interstitialAd = null;
    }

    @Override
    public void resume() {
        getAdHost().getContext()
                .getSharedPreferences("dynamic_ads", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void load() {
        if (!getAdHost().isAdEnabled()) {
            destroy();
            return;
        }

        if (AdManager.getInstance().isDisabled()) {
            return;
        }

        // A held ad is reused without checking the event count; the count only gates new requests
        // and show.
        if (hasInterstitialAd()) {
            setCached(true);
            setReused(true);
        } else {
            // No request is made until the event count reaches minEventCount.
            if (isEventCountReached()) {
                try {
                    InterstitialAd.load(getAdHost().getContext(), getAdUnitId(), getAdRequest(),
                            new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            // The qualified name is needed because the callback parameter shadows
                            // the field of the same name.
                            InterstitialAdWrapper.this.interstitialAd = interstitialAd;
                            InterstitialAdWrapper.this.interstitialAd
                                    .setFullScreenContentCallback(
                                            createFullScreenCallback());

                            // Flags are reset only for a freshly loaded ad; a failed load leaves
                            // interstitialAd null and the flags as they were.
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
    }

    @Override
    public void show() {
        super.show();

        if (!hasInterstitialAd()) {
            return;
        }

        // The event count is checked again at show time, so an ad that is already held can remain
        // unshown.
        if (isEventCountReached()) {
            getAdHost().showInterstitialAd(interstitialAd);
        }
    }

    public InterstitialAdHost getAdHost() {
        return adHost;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys for which StringUtils.isEmpty holds are ignored before any comparison.
        if (StringUtils.isEmpty(key)) {
            return;
        }

        // Only this key triggers a refresh; changes to other keys in the same preferences file are
        // ignored.
        if ("ada_key_event_count".equals(key)) {
            AdManager.getInstance().refresh(this);
        }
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

                // Clearing first makes the following load request a new ad, but if the count is
                // below minEventCount nothing is requested here.
                destroy();
                load();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);

                // No reload follows a failed show; the ad is only dropped.
                destroy();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();

                setShown(true);
                // The host is notified after the shown flag is set, once the SDK reports the ad on
                // screen.
                getAdHost().onInterstitialAdShown();
            }
        };
    }

    /**
     * True when the host's event count is at least minEventCount; with the default of 8, a
     * count of 7 gives false and 8 gives true.
     */
    public boolean isEventCountReached() {
        return getAdHost().getEventCount() >= minEventCount;
    }

    public boolean hasInterstitialAd() {
        return interstitialAd != null;
    }

    public void register() {
        AdManager.initialize(getAdHost().getContext());
        AdManager.getInstance().register(this, getAdHost());
    }
}

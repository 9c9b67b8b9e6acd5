/*
 * Manages one banner AdView for a host container through the BaseAd lifecycle. load creates the
 * view, sizes it from the host's container, attaches a listener and starts the request; show
 * passes the view to the host and marks it shown at once. The adView field is the shared state:
 * hasAdView gates pause, resume, show and reuse, and destroy or a failed load clears it so the
 * next load builds a new view.
 */
package app.ads;

import adcore.AdManager;
import adcore.BaseAd;
import adhost.BannerAdHost;
import adsize.AdSizeUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdWrapper extends BaseAd {

    private AdView adView;

    private final BannerAdHost adHost;

    private final String adUnitId;

    public BannerAdWrapper(String adUnitId, BannerAdHost adHost) {
        this.adUnitId = adUnitId;
        this.adHost = adHost;

        if (getAdHost().isAdEnabled()) {
            register();
        }
    }

    @Override
    public void pause() {
        if (!hasAdView()) {
            return;
        }

        adView.pause();
    }

    @Override
    public void destroy() {
        super.destroy();

        if (!hasAdView()) {
            return;
        }

        adView.destroy();
        try {
            // The view is removed only when the container exists and holds at least one child.
            if (getAdHost().getAdContainer() != null
                    && getAdHost().getAdContainer().getChildCount() > 0) {
                getAdHost().getAdContainer().removeView(adView);
            }
        } catch (Exception e) {
        } finally {
            // The reference is cleared even if removal throws, so hasAdView is false after every
            // destroy that found a view.
            adView = null;
        }
    }

    @Override
    public void resume() {
        if (!hasAdView()) {
            return;
        }

        // A host that turned ads off while paused gets its banner torn down on resume instead of
        // resumed.
        if (!getAdHost().isAdEnabled()) {
            destroy();
        } else {
            adView.resume();
        }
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

        try {
            // hasAdView is true as soon as a view is created below, before onAdLoaded fires, so a
            // second load during a pending request takes this reuse branch.
            if (hasAdView()) {
                setCached(true);
                setReused(true);
            } else {
                adView = new AdView(getAdHost().getContext());
                adView.setAdUnitId(getAdUnitId());
                // Must follow the assignment of adView, since updateAdSize returns early without a
                // view.
                updateAdSize();

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Dropping the view on failure lets the next load create a fresh one.
                        destroy();
                    }

                    @Override
                    public void onAdLoaded() {
                        setCached(false);
                        setReused(false);
                    }
                });

                adView.loadAd(getAdRequest());
            }
        } catch (Exception e) {}
    }

    @Override
    public void show() {
        super.show();

        if (!hasAdView()) {
            return;
        }

        getAdHost().addBannerAd(adView);
        // Shown is set right after the view is handed to the host, not on an SDK callback as in
        // the full-screen wrappers.
        setShown(true);
    }

    public BannerAdHost getAdHost() {
        return adHost;
    }

    protected AdSize createAdSize() {
        return AdSizeUtils.getAdSize(getAdHost().getContext(), getAdHost().getAdContainer());
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean hasAdView() {
        return adView != null;
    }

    public void register() {
        AdManager.initialize(getAdHost().getContext());
        AdManager.getInstance().register(this, getAdHost());
    }

    protected void updateAdSize() {
        if (!hasAdView()) {
            return;
        }

        AdSize adSize = createAdSize();

        // A null size leaves the view's current size unchanged.
        if (adSize != null) {
            adView.setAdSize(adSize);
        }
    }
}

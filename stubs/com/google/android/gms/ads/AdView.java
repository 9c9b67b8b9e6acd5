/*
 * Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK, not served by a
 * registry). A plain view that holds its unit id, size and listener; it never requests or shows
 * an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;

    private AdSize adSize;

    private AdListener adListener;

    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The ad request; no ad ever comes, so the view stays empty and its listener is not called. */
    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}

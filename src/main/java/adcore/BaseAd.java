/*
 * Keeps an ad slot's cached, reused and shown flags. Subclasses supply load and override the no-op
 * pause, resume and show.
 */
package adcore;

import com.google.android.gms.ads.AdRequest;

/**
 * One ad slot: AdManager registers, loads and refreshes it, AdController passes the host's
 * lifecycle on to it.
 */
public abstract class BaseAd {

    private boolean cached;

    private boolean reused;

    private boolean shown;

    /**
     * Runs when the ad is registered and on every refresh.
     */
    public abstract void load();

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Drops the held ad; the flags start again for the next one.
     */
    public void destroy() {
        cached = false;
        reused = false;
        shown = false;
    }

    public void show() {
    }

    public AdRequest getAdRequest() {
        // A new request on every call, with no extras.
        return new AdRequest.Builder().build();
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setReused(boolean reused) {
        this.reused = reused;
    }

    /**
     * AdController.isShowing reads this flag.
     */
    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}

/*
 * The base for ad screens: the host context comes from getAdContext, and the ad delay is stored
 * through AdController.
 */
package app.adlistener;

import android.content.Context;

import adhost.AdHost;
import app.adcontrol.AdController;

/**
 * What the ad screens offer every ad wrapper: they are the wrappers' hosts.
 */
public interface BaseAdListener extends AdHost {

    Context getAdContext();

    long getAdDelay();

    void refreshAds();

    @Override
    default Context getContext() {
        return getAdContext();
    }

    default void setAdDelay(long delay) {
        // The value is dropped while AdManager has no context.
        AdController.setDelay(delay);
    }
}

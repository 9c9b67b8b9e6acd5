/*
 * Host of a banner: supplies its container and takes the loaded AdView.
 */
package adhost;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public interface BannerAdHost extends AdHost {

    ViewGroup getAdContainer();

    void addBannerAd(AdView adView);
}

/*
 * Picks the adaptive banner size from a width in density-independent pixels.
 */
package adsize;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

/**
 * Banner size for a container: an anchored adaptive banner as wide as the container, or as the
 * screen while the container is missing or not laid out yet.
 */
public class AdSizeUtils {

    public static AdSize getAdSize(Context context, ViewGroup container) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthPixels = container != null ? container.getWidth() : 0;
        // A container that has not been laid out reports width 0, so 0 falls back to the screen
        // width.
        if (widthPixels == 0) {
            widthPixels = metrics.widthPixels;
        }

        // Pixels become dp, truncated; for example 1080 px at density 2.75 gives 392 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                (int) (widthPixels / metrics.density));
    }
}

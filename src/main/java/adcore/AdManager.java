/*
 * A process-wide singleton that holds the app context and the registered ads, each with its host,
 * in registration order. AdController reaches the ads through getAds, and isDisabled reads the
 * remove-ads state from BackupManager.
 */
package adcore;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adhost.AdHost;
import app.settings.BackupManager;

/**
 * Keeps the registered ads with their hosts; ads run only while remove-ads is not bought.
 */
public class AdManager {

    private static AdManager instance;

    private Context context;

    private final Map<BaseAd, AdHost> ads = new LinkedHashMap<>();

    public static synchronized void initialize(Context context) {
        if (context != null) {
            // The application context is kept so the singleton holds no activity; a null context
            // leaves the earlier one in place.
            getInstance().context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDisabled() {
        return !BackupManager.getInstance().isAdsEnabled();
    }

    /**
     * A registered ad is loaded and shown in its host right away.
     */
    public void register(BaseAd ad, AdHost host) {
        // Registering the same ad again replaces its host, then loads and shows it once more.
        ads.put(ad, host);
        ad.load();
        ad.show();
    }

    public void unregister(BaseAd ad) {
        ads.remove(ad);
    }

    public List<BaseAd> getAds() {
        // A copy, so callers may unregister ads while looping over it.
        return new ArrayList<>(ads.keySet());
    }

    public void refresh(BaseAd ad) {
        ad.load();
    }
}

/*
 * After a delay on the main looper, sends an explicit widget-update broadcast to each of this
 * app's widget providers, with all of their widget ids.
 */
package util;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class DateFormatter {

    /**
     * After the delay, asks the app's home-screen widgets to update.
     */
    public static void schedule(final Context context, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
                    // Only providers from this app's package are touched; the others installed on
                    // the device are skipped.
                    if (context.getPackageName().equals(info.provider.getPackageName())) {
                        // setComponent sends the broadcast to that provider alone; a provider with
                        // no placed widgets still gets it, with an empty id array.
                        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                                .setComponent(info.provider)
                                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                        manager.getAppWidgetIds(info.provider)));
                    }
                }
            }
        }, delay);
    }
}

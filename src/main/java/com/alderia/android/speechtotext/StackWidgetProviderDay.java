/*
 * Drives a second collection widget kind backed by StackWidgetService, tagged as type 12 and drawn
 * with the day layout. For each instance, onUpdate binds a remote adapter, an empty view and a
 * MainActivity click template, then pushes the views. An update broadcast first flags the
 * collection data of every instance of this provider as changed, and the base class then runs
 * onUpdate.
 */
package com.alderia.android.speechtotext;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import utils.IntentUtils;

public class StackWidgetProviderDay extends AppWidgetProvider {

    /**
     * Passed to the service under "app:widget:type" to set the type WidgetListFactory gets.
     */
    public static final int WIDGET_TYPE = 12;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Refresh all widgets
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            // Looks up every instance of this provider, not only the broadcast's IDs, so each
            // adapter refetches its items before onUpdate rebuilds the views.
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context.getPackageName(),
                    StackWidgetProviderDay.class.getName());
            mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn),
                    R.id.widget_stack_view);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        for (int i = 0; i < appWidgetIds.length; ++i) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.new_widget_list_day_layout);

            final Intent serviceIntent = new Intent(context, StackWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            serviceIntent.putExtra("app:widget:type", WIDGET_TYPE);
            // Extras don't count in intent equality, so the intent's own URI is used as its data
            // to give each widget ID a distinct service intent and its own factory.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteView.setRemoteAdapter(appWidgetIds[i],
                    R.id.widget_stack_view, serviceIntent);


            remoteView.setEmptyView(R.id.widget_stack_view, R.id.empty_view);

            final Intent fillInIntent = new Intent(context, MainActivity.class);
            fillInIntent.setAction(MainActivity.ACTION_WIDGET_NOTE);
            fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // All instances use request code 0, so this per-widget data is what stops
            // FLAG_UPDATE_CURRENT from merging their PendingIntents into one.
            fillInIntent.setData(Uri.parse(fillInIntent.toUri(Intent.URI_INTENT_SCHEME)));

            final PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0, fillInIntent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));

            // A tapped item fires this template combined with that item's fill-in intent.
            remoteView.setPendingIntentTemplate(R.id.widget_stack_view, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteView);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}

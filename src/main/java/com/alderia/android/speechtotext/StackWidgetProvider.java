/*
 * Builds and refreshes a collection widget whose items come from StackWidgetService. onUpdate
 * gives each instance a RemoteViews with an adapter bound to that service and tagged with type 11.
 * Each instance also gets an empty view and a click template that opens MainActivity. On an update
 * broadcast, onReceive marks every instance's data as changed before the base class calls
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

public class StackWidgetProvider extends AppWidgetProvider {

    /**
     * Sent to StackWidgetService as "app:widget:type", which chooses the type passed to
     * WidgetListFactory.
     */
    public static final int WIDGET_TYPE = 11;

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
            // Targets all instances of this provider, not just the IDs in the broadcast, so every
            // adapter reloads its items.
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context.getPackageName(),
                    StackWidgetProvider.class.getName());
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
                    R.layout.new_widget_list_layout);

            final Intent serviceIntent = new Intent(context, StackWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            serviceIntent.putExtra("app:widget:type", WIDGET_TYPE);
            // Intent equality ignores extras, so putting the intent's own URI form in its data
            // makes each widget ID's service intent distinct and keeps instances from sharing one
            // factory.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteView.setRemoteAdapter(appWidgetIds[i],
                    R.id.widget_stack_view, serviceIntent);


            remoteView.setEmptyView(R.id.widget_stack_view, R.id.empty_view);

            final Intent fillInIntent = new Intent(context, MainActivity.class);
            fillInIntent.setAction(MainActivity.ACTION_WIDGET_NOTE);
            fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Request code 0 is reused for every widget, so this unique data is what keeps each
            // instance's PendingIntent separate under FLAG_UPDATE_CURRENT.
            fillInIntent.setData(Uri.parse(fillInIntent.toUri(Intent.URI_INTENT_SCHEME)));

            final PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0, fillInIntent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));

            // Item clicks send this template merged with whatever fill-in intent each item view
            // supplies.
            remoteView.setPendingIntentTemplate(R.id.widget_stack_view, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteView);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}

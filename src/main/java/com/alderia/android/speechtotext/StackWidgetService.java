/*
 * Creates the factory for each widget's collection, passing the intent's widget type, or 10 when
 * the extra is absent.
 */
package com.alderia.android.speechtotext;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class StackWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        int widgetType = intent.getIntExtra("app:widget:type", 10);
        return new WidgetListFactory(this.getApplicationContext(), intent, widgetType);
    }
}

/*
 * Supplies the rows for a collection app widget. On each data-set change it reloads every note
 * from NotesStore, and getViewAt builds one RemoteViews row per note, showing the note key as the
 * title and the HTML-rendered body. The layout is chosen by the widget type passed to the
 * constructor, and every row gets the same empty fill-in intent.
 */
package com.alderia.android.speechtotext;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import app.notes.Note;
import app.notes.NotesStore;

class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private NotesStore dataLoader;
    private int widgetId;

    /**
     * Starts empty, so getCount returns 0 until onDataSetChanged has run.
     */
    private List<Note> items= new ArrayList<>();

    private int widgetType;

    public WidgetListFactory(Context context, Intent intent, int widgetType) {
        this.context = context;
        this.widgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        this.widgetType = widgetType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so after a reload the same id can name a different note;
        // hasStableIds therefore says false.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Positions outside the loaded list produce null instead of throwing.
        if (position >= 0 && position < getCount()) {
            RemoteViews view =
                    new RemoteViews(context.getPackageName(), (widgetType == StackWidgetProviderDay.WIDGET_TYPE) ? R.layout.note_row_single_action : R.layout.note_row);

            Note note = items.get(position);
            // The title is set only when the body is non-empty; otherwise that text view keeps
            // whatever the layout gives it.
            if (!note.getBody().isEmpty()) {
                view.setTextViewText(R.id.itemTitle, Html.fromHtml(note.getKey()));
            }
            view.setTextViewText(R.id.item, Html.fromHtml(note.getBody()));

            Bundle extras = new Bundle();

            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);

            // The empty intent is merged into the pending intent template set on the collection,
            // so every row triggers the same action.
            view.setOnClickFillInIntent(R.id.note_row, fillInIntent);

            return view;
        }

        return null;
    }

    @Override
    public int getViewTypeCount() {
        // One view type is enough because widgetType is fixed for this factory, so every row uses
        // the same layout.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onCreate() {
        //do nothing
    }

    @Override
    public void onDataSetChanged() {
        // A fresh store is created on each refresh, and the list is replaced rather than merged.
        dataLoader = new NotesStore(context);
        items = dataLoader.loadAll();
    }

    @Override
    public void onDestroy() {
        items.clear();
    }
}

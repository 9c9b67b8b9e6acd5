/*
 * Robolectric tests for the home-screen note widgets. They create widgets through the shadow
 * AppWidgetManager and drive the StackWidgetService factory the way a widget host would, then
 * check the row layouts, the empty view, the refresh after a save and the row click. Notes are
 * written with note(), factory() builds and loads a fresh factory, and rows() renders every row
 * and joins its item texts. A factory only sees notes that were saved before its last
 * onDataSetChanged call.
 */
package com.alderia.android.speechtotext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.alderia.android.speechtotext.dynamic.view.NotesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import adapter.NoteAdapter;
import app.notes.Note;
import app.notes.NotesStore;

@RunWith(RobolectricTestRunner.class)
public class StackWidgetTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * createWidget registers a widget id for a provider class and layout, and getViewFor returns
     * the inflated view for that id.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));

    /**
     * Saves one note through NotesStore on the application context. The keys used here are padded
     * date-time strings.
     */
    private void note(String key, String body) {
        Note note = new Note();
        note.setKey(key);
        note.setBody(body);
        new NotesStore(ctx).save(note);
    }

    /** What the widget host does with the provider's service intent: gets the factory and loads it. */
    private RemoteViewsFactory factory(int type) {
        // The "app:widget:type" extra picks the widget kind. The rows later show that the kind
        // decides the row layout.
        RemoteViewsFactory factory = Robolectric.setupService(StackWidgetService.class)
                .onGetViewFactory(new Intent(ctx, StackWidgetService.class)
                        .putExtra("app:widget:type", type));
        // Follows the host's order of calls: onCreate once, then onDataSetChanged to load the data
        // before any getCount or getViewAt.
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    /**
     * Inflates each row with apply(ctx, null) and reads its R.id.item text, adding '|' after each
     * one. Two notes give "Buy milk|Call Ann|", and no notes give "".
     */
    private String rows(RemoteViewsFactory factory, int layout) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            // Every row must use the expected layout, so a mix-up between widget kinds fails here
            // even when the texts match.
            assertEquals(layout, row.getLayoutId());
            texts.append(((TextView) row.apply(ctx, null).findViewById(R.id.item)).getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void eachWidgetListsTheMainFolderAndShowsEmptyWithoutNotes() {
        View list = widgets.getViewFor(widgets.createWidget(StackWidgetProvider.class, R.layout.new_widget_list_layout));
        View day = widgets.getViewFor(widgets.createWidget(StackWidgetProviderDay.class, R.layout.new_widget_list_day_layout));
        for (View widget : new View[] {list, day}) {
            // The stack view's empty view must be R.id.empty_view and visible, because no note
            // exists yet.
            View empty = ((AdapterView<?>) widget.findViewById(R.id.widget_stack_view)).getEmptyView();
            assertEquals(R.id.empty_view, empty.getId());
            assertEquals(View.VISIBLE, empty.getVisibility());
        }
        assertEquals(0, factory(StackWidgetProvider.WIDGET_TYPE).getCount());

        note(" 01-02-2020  10:00:00 ", "Buy milk");
        note(" 01-03-2020  10:00:00 ", "Call Ann");
        // Both widget kinds list the same notes and differ only in row layout: note_row against
        // note_row_single_action.
        assertEquals("Buy milk|Call Ann|", rows(factory(StackWidgetProvider.WIDGET_TYPE), R.layout.note_row));
        assertEquals("Buy milk|Call Ann|",
                rows(factory(StackWidgetProviderDay.WIDGET_TYPE), R.layout.note_row_single_action));
    }

    @Test
    public void noteSavedOnTheFolderScreenReachesTheWidgetsAndRefreshesTheRows() {
        // The widget is created before any note exists, so its id is the one the later refresh has
        // to target.
        int widget = widgets.createWidget(StackWidgetProvider.class, R.layout.new_widget_list_layout);
        // The factory is loaded while the store is empty and kept, so it can be reloaded after the
        // update as a host would.
        RemoteViewsFactory factory = factory(StackWidgetProvider.WIDGET_TYPE);
        assertEquals(0, factory.getCount());

        NotesFolderActivity folder = Robolectric.buildActivity(NotesFolderActivity.class).setup().get();
        // The click starts the editor for a result. The test then answers in the editor's place
        // with RESULT_OK and a "text" extra.
        folder.findViewById(R.id.action).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(folder).getNextStartedActivityForResult();
        shadowOf(folder).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("text", "Buy milk"));
        // Runs the work posted to the main looper, such as the save and the broadcast, before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // get() throws if no ACTION_APPWIDGET_UPDATE broadcast was sent, which fails the test.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())).findFirst().get();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).stream()
                .anyMatch(receiver -> receiver instanceof StackWidgetProvider));
        // The provider asks the sending screen's context which widgets to refresh.
        assertArrayEquals(new int[] {widget}, AppWidgetManager.getInstance(folder)
                .getAppWidgetIds(new ComponentName(folder, StackWidgetProvider.class)));
        // Reloading the same factory now yields one row holding the saved note.
        factory.onDataSetChanged();
        assertEquals("Buy milk|", rows(factory, R.layout.note_row));
    }

    @Test
    public void rowClickOpensMainActivityWithS1() throws Exception {
        note(" 01-02-2020  10:00:00 ", "Buy milk");
        // The widget is created after the note is saved, so its view carries the row-click intent.
        View widget = widgets.getViewFor(widgets.createWidget(StackWidgetProvider.class, R.layout.new_widget_list_layout));
        ((PendingIntent) widget.findViewById(R.id.widget_stack_view).getTag()).send();

        // Sending the PendingIntent from the stack view's tag starts an activity, which the
        // application shadow records.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.ACTION_WIDGET_NOTE, started.getAction());
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // MainActivity is built from that exact intent so it handles ACTION_WIDGET_NOTE. Its notes
        // list must then show the saved note first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        NotesView notes = main.findViewById(R.id.notes_view);
        assertEquals("Buy milk", ((NoteAdapter) notes.getAdapter()).getCurrentList().get(0).getBody());
    }
}

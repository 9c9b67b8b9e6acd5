/*
 * Drives the main screen the way users reach it, through the splash. The splash runs past its
 * delay, and the MainActivity it starts is rebuilt from the intent it handed on. The tests check
 * the note list, the navigation drawer, and the routing of shared text and the billing action.
 * Helpers read started activities from shadows and collect displayed texts recursively from view
 * trees.
 */
package com.alderia.android.speechtotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alderia.android.speechtotext.dynamic.activity.SplashActivity;
import com.alderia.android.speechtotext.dynamic.billing.BillingActivity;
import com.alderia.android.speechtotext.dynamic.data.DataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.notes.Note;
import app.notes.NotesStore;
import store.EducationStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the main screen the way the splash does, with the intent it hands on. */
    private static MainActivity openThroughSplash(Intent incoming) {
        MainActivity main = startThroughSplash(incoming);
        // Clears the activities started at start-up, so later assertions see only starts caused by
        // the test's own actions.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static MainActivity startThroughSplash(Intent incoming) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, incoming).setup().get();
        // Five seconds of looper time lets the splash's delayed start of the main screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the splash's own intent, so its action and extras arrive
        // exactly as handed on.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static String nextStarted(MainActivity main) {
        // Idles first so that navigation posted to the looper has started its activity; returns
        // null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Depth-first walk that collects the text of every TextView; views that are neither text views
     * nor groups are skipped.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void listsTheMainFolderOrShowsItsEmptyState() {
        MainActivity empty = openThroughSplash(new Intent(Intent.ACTION_MAIN));
        // With no saved notes, the empty view is visible.
        assertEquals(View.VISIBLE, empty.findViewById(android.R.id.empty).getVisibility());

        NotesStore store = new NotesStore(RuntimeEnvironment.getApplication());
        for (String title : new String[] { "Shopping", "Ideas for the garden" }) {
            Note note = Note.create();
            // Appending the title keeps the two notes' keys distinct even if create returned the
            // same base key.
            note.setKey(note.getKey() + title);
            note.setTitle(title);
            note.setBody("Text of " + title);
            store.save(note);
            store.saveTitle(note, title);
        }
        // A new main screen is built so that it loads the notes saved above.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = main.findViewById(R.id.notes_view);
        // measure(0, 0) passes unspecified specs; measuring and laying out the list creates the
        // row views that texts then reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        List<String> shown = texts(list, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Shopping"));
        assertTrue(shown.toString(), shown.contains("Ideas for the garden"));
        assertEquals(View.GONE, main.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void drawerItemsRouteAndShowCounts() throws Exception {
        Note note = Note.create();
        note.setBody("An education note");
        new EducationStore(RuntimeEnvironment.getApplication()).save(note);
        MainActivity main = openThroughSplash(new Intent(Intent.ACTION_MAIN));
        // The drawer header offers the premium entry because nothing is bought.
        assertTrue(texts(main.getNavigationView().getHeaderView(0), new ArrayList<String>())
                .contains(main.getString(R.string.nav_premium)));

        String[] counts = new String[2];
        // Counts fill in after the screen starts, so the test polls up to 50 times, 20 ms apart
        // (about one second). Each pass idles the looper and stops once the folder count text is
        // non-empty.
        for (int i = 0; i < 50 && counts[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            TextView folders = (TextView) main.getNavigationView().getMenu()
                    .findItem(R.id.confirm_select_date).getActionView();
            counts[1] = folders.getText().length() > 0 ? folders.getText().toString() : null;
        }
        // The one education note saved above shows as 1 on confirm_select_date, while
        // confirm_start shows 0.
        assertEquals("1", counts[1]);
        assertEquals("0", ((TextView) main.getNavigationView().getMenu()
                .findItem(R.id.confirm_start).getActionView()).getText().toString());

        // Each drawer item must start the screen at the same index in screens.
        int[] items = { R.id.confirm_select_date, R.id.confirm_email, R.id.confirm_dark,
                R.id.confirm_restore };
        Class<?>[] screens = { NavigationActivity.class, ToDoListActivity.class,
                DataActivity.class, BillingActivity.class };
        for (int i = 0; i < items.length; i++) {
            main.handleNavigationItem(main.getNavigationView().getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), nextStarted(main));
        }
    }

    @Test
    public void sharedTextOpensTheEditorAndBillingOpensPremium() {
        // Shared plain text passes through the splash and the main screen to the note editor,
        // carried in its "text" extra.
        MainActivity shared = startThroughSplash(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk"));
        Intent editor = shadowOf(shared).getNextStartedActivity();
        // Other activities may start first, so the queue is read until the editor's intent turns
        // up.
        while (!NoteEditorActivity.class.getName().equals(editor.getComponent().getClassName())) {
            editor = shadowOf(shared).getNextStartedActivity();
        }
        assertTrue(editor.getStringExtra("text").contains("Buy milk"));

        MainActivity billing = startThroughSplash(
                new Intent("com.alderia.android.speechtotext.action.BILLING"));
        assertFalse(billing.isFinishing());
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(billing).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(BillingActivity.class.getName()));
    }
}

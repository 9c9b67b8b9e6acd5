/*
 * Robolectric tests for NavigationActivity, the folder list. Folder tiles show names and note
 * counts, and a tap starts NotesFolderActivity with an action for that folder. Locked folders show
 * a ConfirmDialog until a subscription purchase is present, and a long press renames a folder. The
 * open helper sets the BillingClient purchases before building the activity, so purchase state
 * must be chosen before the screen exists. Dialogs are found by their class name used as a
 * fragment tag, after the main looper has run.
 */
package com.alderia.android.speechtotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pranavpandey.android.dynamic.support.view.base.DynamicInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import ads.activity.NavigationBaseActivity;
import app.notes.Note;
import app.notes.NotesStore;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.SimpleLayoutDialog;
import store.EducationStore;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    /**
     * Action prefix; the folder's name in capitals is appended to it, as in ACTION + "HOUSE".
     */
    private static final String ACTION = "com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_";
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Opens the folder list with all premium features bought or with none. */
    private NavigationActivity open(boolean paid) {
        List<Purchase> purchases = paid
                ? Collections.singletonList(new Purchase("t", Collections.singletonList("subs_app_month_1")))
                : Collections.<Purchase>emptyList();
        // The purchases are both set for subscription queries and reported through updatePurchases
        // with an OK result. idle() then runs anything those calls posted, before the activity is
        // built.
        BillingClient.setPurchases(BillingClient.ProductType.SUBS, purchases);
        BillingClient.updatePurchases(new BillingResult(BillingClient.BillingResponseCode.OK), purchases);
        idle();
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Drops intents started during setup, so getNextStartedActivity in a test sees only what
        // that test's own click started.
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment dialog(NavigationActivity a, Class<?> type) {
        idle();
        // Returns null when no dialog of that type was shown, and the assertNull checks depend on
        // that.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static DynamicInfoView folder(NavigationActivity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void listsFolderNamesAndCounts() {
        EducationStore store = new EducationStore(ctx);
        for (String key : new String[] {"a", "b", "c"}) {
            Note note = new Note();
            note.setKey(key);
            note.setBody(key);
            store.save(note);
        }
        NavigationActivity a = open(false);
        DynamicInfoView education = folder(a, R.id.fragment_navigation_education);
        assertEquals(ctx.getString(R.string.folder_name_education), education.getTitleView().getText().toString());
        // The three notes saved to the education store are counted on that tile, while the empty
        // trash tile reads zero.
        assertEquals("3 notes", education.getStatusView().getText().toString());
        assertEquals("0 notes", folder(a, R.id.fragment_navigation_trash).getStatusView().getText().toString());
    }

    @Test
    public void drawerShowsTheMainScreensCounts() throws Exception {
        Note note = new Note();
        note.setKey("a");
        note.setBody("a");
        new NotesStore(ctx).save(note);
        new EducationStore(ctx).save(note);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting this drawer item on the main screen starts another screen. That started intent
        // builds the NavigationActivity, so the second drawer is reached the same way a user would
        // reach it.
        main.handleNavigationItem(main.getNavigationView().getMenu().findItem(R.id.confirm_select_date));
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // One note was saved to each of two stores. Both drawer items must read 1, and the folder
        // screen's drawer must show the same counts.
        assertEquals("1 1", counts(main));
        assertEquals(counts(main), counts(a));
    }

    /** The drawer's note and folder counts, once its background count has come in. */
    private static String counts(NavigationBaseActivity a) throws InterruptedException {
        TextView notes = (TextView) a.getNavigationView().getMenu().findItem(R.id.confirm_start).getActionView();
        TextView folders = (TextView) a.getNavigationView().getMenu().findItem(R.id.confirm_select_date).getActionView();
        // The counts arrive from background work, so this polls up to 50 times, 20 ms apart (about
        // one second), running the main looper each time. If the counts never arrive, the text
        // stays empty and the caller's assertion fails.
        for (int i = 0; i < 50 && (notes.length() == 0 || folders.length() == 0); i++) {
            Thread.sleep(20);
            idle();
        }
        return notes.getText() + " " + folders.getText();
    }

    @Test
    public void tapOpensFolder() {
        NavigationActivity a = open(false);
        folder(a, R.id.fragment_navigation_house).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(NotesFolderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ACTION + "HOUSE", started.getAction());
    }

    @Test
    public void categoryFoldersNeedRestrictedFolders() {
        NavigationActivity a = open(false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_navigation_upgrade).getVisibility());
        folder(a, R.id.fragment_navigation_events).performClick();
        // Without a subscription the tap starts nothing and shows the confirm dialog instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNotNull(dialog(a, ConfirmDialog.class));

        a = open(true);
        assertEquals(View.GONE, a.findViewById(R.id.fragment_navigation_upgrade).getVisibility());
        folder(a, R.id.fragment_navigation_events).performClick();
        assertEquals(ACTION + "EVENTS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void longPressRenamesFolder() {
        NavigationActivity a = open(true);
        DynamicInfoView education = folder(a, R.id.fragment_navigation_education);
        String name = ctx.getString(R.string.folder_name_education);
        // The second pass types an empty name, which must restore the default folder name rather
        // than leave the title blank.
        for (String typed : new String[] {"School", ""}) {
            education.performLongClick();
            AlertDialog shown = (AlertDialog) dialog(a, SimpleLayoutDialog.class).getDialog();
            EditText input = shown.findViewById(R.id.ads_dialog_input);
            assertEquals(education.getTitleView().getText().toString(), input.getText().toString());
            input.requestFocus();
            // Focusing the field must select all of its text, so the selection spans the whole
            // current name.
            assertEquals(input.length(), input.getSelectionEnd() - input.getSelectionStart());
            input.setText(typed);
            shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(typed.isEmpty() ? name : typed, education.getTitleView().getText().toString());
        }

        // Renaming is locked too without a subscription: the long press shows the confirm dialog
        // and no rename dialog.
        a = open(false);
        folder(a, R.id.fragment_navigation_education).performLongClick();
        assertNotNull(dialog(a, ConfirmDialog.class));
        assertNull(dialog(a, SimpleLayoutDialog.class));
    }
}

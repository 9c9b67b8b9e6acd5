/*
 * Serves as the shared parent for the app's note screens, adding note-editor launching,
 * shared-text intake, printing and a notes-layout toggle on top of BaseAppActivity.
 * attachBaseContext keeps the context it receives, and getHostContext and printWebView use it
 * afterwards. handleIntent sends a billing action to openBillingActivity and a send action into
 * the handleSharedText hook, then calls handleSubscription for any non-null intent. The layout
 * menu item mirrors the stored notes layout and is refreshed from onPrepareOptionsMenu, onResume
 * and preference changes. Every startActivity and startActivityForResult overload adds the open
 * animation, and back press adds the close animation.
 */
package ads.activity;

import util.BuildHelper;
import utils.IntentUtils;
import util.MailHelper;

import cache.CacheManager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;

import app.color.ColorUtil;
import app.notes.ItemStore;
import app.notes.Note;
import app.settings.IntentFactory;
import app.settings.BackupManager;
import app.ui.dialog.HintDialog;

import com.alderia.android.speechtotext.NoteEditorActivity;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.view.NotesView;

import inflater.DefaultLayoutFactory;

import rating.RatingPrompt;

import theme.AppSettings;

import base.BaseAppActivity;

/**
 * Parent activity for the application.
 */
public abstract class BaseActivity extends BaseAppActivity {

    /**
     * Instance of the context.
     */
    private Context baseContext;

    /**
     * Update the layout menu icon and title.
     */
    private void updateLayoutMenu() {
        // Only a stored layout of "1" shows the list icon and title; any other value, null
        // included because "1".equals(null) is false, shows the grid pair.
        if ("1".equals(BackupManager.getInstance().getNotesLayout())) {
            setMenuItemIcon(R.id.confirm_manually, R.drawable.ic_list_default);
            setMenuItemTitle(R.id.confirm_manually, R.string.list);
        } else {
            setMenuItemIcon(R.id.confirm_manually, R.drawable.ic_grid_default);
            setMenuItemTitle(R.id.confirm_manually, R.string.grid);
        }
    }

    /**
     * Starts from a fresh Note and sets the body only when text is non-null, so null opens an
     * empty note; the null store means no view count is saved.
     */
    protected void openNewNote(String text) {
        Note note = Note.create();
        if (text != null) {
            note.setBody(text);
        }
        openNoteEditor(note, null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    protected void printWebView(WebView webView) {
        // Returns without printing when the device lacks print support or no view is given; the
        // PrintManager lookup needs getHostContext, which attachBaseContext has already set.
        if (!isPrintSupported() || webView == null) {
            return;
        }
        PrintManager printManager = (PrintManager) getHostContext()
                .getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        printManager.print(getString(R.string.app_name) + " Print Test", printAdapter,
                new PrintAttributes.Builder().build());
    }

    @Override
    protected void handleIntent(final Intent intent, boolean viewCreated) {
        super.handleIntent(intent, viewCreated);

        if (intent == null) {
            return;
        }

        // Skipping recreated activities keeps a configuration change from replaying the same
        // billing or send intent, and a null action skips both branches. The billing action is
        // read from getIntent(), while the send action is read from the intent passed in.
        if (viewCreated && !isRecreated() && intent.getAction() != null) {
            if ("com.alderia.android.speechtotext.action.BILLING".equals(getIntent().getAction())) {
                openBillingActivity();
            } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
                if (intent.hasExtra(Intent.EXTRA_TITLE)) {
                    // With EXTRA_TITLE present, the title and the text become the two arguments of
                    // the ads_intent_note_text format; otherwise the raw EXTRA_TEXT, possibly
                    // null, goes to handleSharedText.
                    handleSharedText(String.format(getString(R.string.ads_intent_note_text),
                            intent.getStringExtra(Intent.EXTRA_TITLE),
                            intent.getStringExtra(Intent.EXTRA_TEXT)));
                } else {
                    handleSharedText(intent.getStringExtra(Intent.EXTRA_TEXT));
                }
            }
        }

        // Runs for every non-null intent, even when the block above was skipped, because
        // handleSubscription checks viewCreated itself.
        handleSubscription(viewCreated);
    }

    protected NotesView getNotesView() {
        // With null returned here, refreshNotesView does nothing until a subclass supplies a view.
        return null;
    }

    /**
     * @return The instance of the context.
     */
    public Context getHostContext() {
        return baseContext;
    }

    /**
     * @return {@code true} if printing is supported on the device. Use only for {@link Build.VERSION_CODES#KITKAT_WATCH} or higher.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public boolean isPrintSupported() {
        // The && short-circuits, so the package manager is asked about the printing feature only
        // on KitKat Watch or newer.
        return BuildHelper.isKitKatWatchOrAbove() && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PRINTING);
    }

    /**
     * Called with the text shared through the intent.
     *
     * @param sharedText The shared text received from the intent.
     */
    protected void handleSharedText(String sharedText) {

    }

    /**
     * Apply the exit transition.
     */
    protected void applyExitTransition() {
        overridePendingTransition(R.anim.ads_close_enter, R.anim.ads_close_exit);
    }

    @Override
    public boolean isNavigationEnabled() {
        return true;
    }

    protected void handleSubscription(boolean viewCreated) {
        // Because of short-circuiting, recordLaunch counts a launch only when the view exists and
        // ads are enabled, and the count is kept under the adr_app_subscribe_ key prefix. When
        // shouldShowRating then agrees, the hint dialog opens and a positive reminder response is
        // recorded.
        if (viewCreated && BackupManager.getInstance().isAdsEnabled() &&
                RatingPrompt.getInstance(getContext())
                        .setKeyPrefix("adr_app_subscribe_")
                        .recordLaunch().shouldShowRating()) {
            HintDialog.newInstance().showDialog(this);
            RatingPrompt.getInstance(getContext()).recordReminderResponse(true);
        }

        // Runs on every path so later RatingPrompt calls do not keep the subscription prefix.
        RatingPrompt.getInstance(getContext()).setKeyPrefix(null);
    }

    protected void refreshNotesView() {
        if (getNotesView() != null) {
            getNotesView().refresh();
        }
    }

    protected void onSortChanged() {
        // A subclass that overrides onNotesLoaded gets a reload on each sort change without
        // overriding this hook.
        onNotesLoaded();
    }

    /**
     * Loads the notes again, as a changed sort setting asks.
     */
    protected void onNotesLoaded() {
    }

    public void openBillingActivity() {
        startActivity(IntentFactory.createBillingIntent(this));
    }

    public void openLink(Uri uri) {
        if (uri == null) {
            return;
        }

        MailHelper.openUrl(this, uri.toString());
    }

    public void openNoteEditor(Note note, ItemStore noteStore) {
        if (note == null) {
            return;
        }

        if (noteStore != null) {
            // The view count is bumped and saved only when a store is given; the incremented count
            // then goes out in the views extra.
            noteStore.saveViews(note, note.incrementViews());
        }

        Intent editorIntent = IntentUtils.getIntent(this, NoteEditorActivity.class);

        // The editor inherits this activity's intent action.
        editorIntent.setAction(getIntent().getAction());

        // The note is passed field by field under the keys key, created, title, text, color and
        // views.
        editorIntent.putExtra("key", note.getKey());
        editorIntent.putExtra("created", note.getDate());
        editorIntent.putExtra("title", note.getTitle());
        editorIntent.putExtra("text", note.getBody());
        editorIntent.putExtra("color", note.getTint());
        editorIntent.putExtra("views", note.getViews());

        // Goes through the overridden startActivityForResult below, so the open animation applies;
        // the editor's result returns with request code 1001.
        startActivityForResult(editorIntent, 1001);
    }

    public void playSound(int resource) {
        MediaPlayer mp = MediaPlayer.create(this, resource);
        mp.start();

        // Each call creates its own player, which releases itself once playback completes.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    @Override
    protected LayoutInflater.Factory2 createLayoutFactory() {
        return new DefaultLayoutFactory();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Stored before the super call; getHostContext returns this context rather than the
        // activity itself.
        baseContext = context;
        super.attachBaseContext(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notes;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super.onBackPressed so the close animation replaces the default one for the
        // finishing activity.
        applyExitTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resize mode shrinks the window when the soft keyboard opens, so lower content stays
        // reachable.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The value handed to setBackgroundAware for both bars is chosen by whether the current
        // theme is dark.
        if (AppSettings.getInstance().getCurrentTheme().isDarkTheme()) {
            ColorUtil.setBackgroundAware(getAppBarView(), 1);
            ColorUtil.setBackgroundAware(getBottomBarView(), 1);
        } else {
            ColorUtil.setBackgroundAware(getAppBarView(), 0);
            ColorUtil.setBackgroundAware(getBottomBarView(), 0);
        }

        // The layout may have no search field, hence the null check.
        if (getSearchViewEditText() != null) {
            getSearchViewEditText().setHint(R.string.ads_search_hint);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm_manually) {
            // Only the stored value flips here; the icon and title follow through
            // onPrepareOptionsMenu, onResume or the pref_settings_notes_layout branch below.
            BackupManager.getInstance().toggleNotesLayout();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateLayoutMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the menu item in line with a layout that may have changed while the activity was
        // paused.
        updateLayoutMenu();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        // A cleared file sends no key, so it triggers no sort or layout refresh.
        if (CacheManager.isNullKey(key)) {
            return;
        }

        switch (key) {
            // Both sort keys lead to the same hook, which reloads the notes through onNotesLoaded
            // unless a subclass overrides onSortChanged.
            case "pref_settings_notes_sort":
            case "pref_settings_notes_sort_date":
                onSortChanged();
                break;
            case "pref_settings_notes_layout":
                // A layout change updates the menu item and redraws the notes view, if a subclass
                // provides one.
                updateLayoutMenu();
                refreshNotesView();
                break;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each of the four launch overloads applies the open animation right after the super call,
        // so every launch from this activity or its subclasses animates the same way.
        overridePendingTransition(R.anim.ads_open_enter, R.anim.ads_open_exit);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.ads_open_enter, R.anim.ads_open_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.ads_open_enter, R.anim.ads_open_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.ads_open_enter, R.anim.ads_open_exit);
    }

    protected void createNewNote() {
        openNewNote(null);
    }
}

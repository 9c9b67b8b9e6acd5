/*
 * Serves as the drawer-based parent for the app's main screens, adding drawer navigation, note
 * statistics and billing callbacks to note-editor launching, shared-text intake, printing and the
 * layout toggle. onCreate builds the navigation header and menu, then reloadFolders creates every
 * store that loadStatistics later counts on a background task, while a cursor loader supplies the
 * note content provider's row count. A drawer item is remembered in onNavigationItemSelected and
 * run by handleNavigationItem either at once or when the drawer closes. The activity listens to
 * PurchaseManager only between onResume and onPause, and each purchase update refreshes the
 * header's visibility.
 */
package ads.activity;

import utils.IntentUtils;
import util.MailHelper;
import util.BuildHelper;

import store.EducationStore;
import store.PriorityStore;
import store.HouseStore;
import store.IdeasStore;
import store.InterestingStore;
import store.MedicalStore;
import store.PaymentsStore;
import store.TemplateStore;
import store.HistoryStore;
import store.TrashFolderStore;

import categories.EventsCategory;
import categories.FoodsCategory;
import categories.FriendsCategory;
import categories.NatureCategory;
import categories.PetsCategory;
import categories.QuotesCategory;
import categories.SleepCategory;
import categories.SportsCategory;
import categories.ThingsCategory;
import categories.TravelCategory;

import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import app.color.ColorUtil;
import app.notes.ItemStore;
import app.notes.Note;
import app.notes.NotesStore;
import app.notes.SoundStore;
import app.notes.TrashStore;
import app.settings.IntentFactory;
import app.settings.BackupManager;
import app.ui.dialog.InfoDialog;

import graphics.DrawableUtils;
import view.ThemedView;
import task.CountLoadTask;
import task.CountResult;
import purchase.PurchaseManager;
import callback.BillingCallback;
import base.BaseDrawerActivity;
import cache.CacheManager;
import inflater.DefaultLayoutFactory;
import inflater.MainLayoutFactory;
import rating.RatingPrompt;
import subscription.SubscriptionDialog;
import theme.AppSettings;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pranavpandey.android.dynamic.support.model.DynamicTaskViewModel;
import com.pranavpandey.android.dynamic.support.view.base.DynamicItemView;
import com.alderia.android.speechtotext.MainActivity;
import com.alderia.android.speechtotext.NavigationActivity;
import com.alderia.android.speechtotext.NoteEditorActivity;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.ToDoListActivity;
import com.alderia.android.speechtotext.contentprovider.NoteContentProvider;
import com.alderia.android.speechtotext.dynamic.billing.product.Subscription;
import com.alderia.android.speechtotext.dynamic.view.NotesView;

import java.util.List;

/**
 * Parent activity for the navigation drawer.
 */
public abstract class NavigationBaseActivity extends BaseDrawerActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, BillingCallback {

    /**
     * Header item that opens the billing screen.
     */
    private DynamicItemView userItemView;

    /**
     * Pending menu item for showing the selected navigation menu item.
     */
    private MenuItem pendingMenuItem;

    /**
     * {@code true} if there is any pending navigation menu item.
     */
    private boolean pendingNavigation;

    /**
     * Instances of the categories repository.
     */
    protected NotesStore notesStore;
    /**
     * All store and category fields stay null until reloadFolders runs from onCreate, and each
     * later call replaces them with fresh instances; personalStore holds a TemplateStore and
     * workStore a HistoryStore.
     */
    protected EducationStore educationStore;
    protected PriorityStore priorityStore;
    protected HouseStore houseStore;
    protected IdeasStore ideasStore;
    protected InterestingStore interestingStore;
    protected MedicalStore medicalStore;
    protected PaymentsStore paymentsStore;
    protected TemplateStore personalStore;
    protected HistoryStore workStore;
    protected EventsCategory eventsCategory;
    protected FoodsCategory foodsCategory;
    protected FriendsCategory friendsCategory;
    protected NatureCategory natureCategory;
    protected PetsCategory petsCategory;
    protected QuotesCategory quotesCategory;
    protected SleepCategory sleepCategory;
    protected SportsCategory sportsCategory;
    protected ThingsCategory thingsCategory;
    protected TravelCategory travelCategory;
    protected TrashStore trashStore;
    protected TrashFolderStore trashFolderStore;
    protected SoundStore soundStore;

    /**
     * Context of the activity.
     */
    private Context baseContext;

    /**
     * Update the layout menu icon and title.
     */
    private void updateLayoutMenu() {
        // A stored layout of "1" gives the list icon and title; any other value, null included,
        // gives the grid pair.
        if ("1".equals(BackupManager.getInstance().getNotesLayout())) {
            setMenuItemIcon(R.id.confirm_manually, R.drawable.ic_list_default);
            setMenuItemTitle(R.id.confirm_manually, R.string.list);
        } else {
            setMenuItemIcon(R.id.confirm_manually, R.drawable.ic_grid_default);
            setMenuItemTitle(R.id.confirm_manually, R.string.grid);
        }
    }

    @Override
    protected void handleIntent(final Intent intent, boolean viewCreated) {
        super.handleIntent(intent, viewCreated);

        if (intent == null) {
            return;
        }

        // Recreated activities skip this block so a configuration change does not replay the
        // billing or send intent; a null action skips both branches.
        if (viewCreated && !isRecreated() && intent.getAction() != null) {
            if ("com.alderia.android.speechtotext.action.BILLING".equals(getIntent().getAction())) {
                openBillingActivity();
            } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
                if (intent.hasExtra(Intent.EXTRA_TITLE)) {
                    // With EXTRA_TITLE present, title and text become the two arguments of the
                    // ads_intent_note_text format before handleSharedText turns the result into
                    // HTML.
                    handleSharedText(String.format(getString(R.string.ads_intent_note_text),
                            intent.getStringExtra(Intent.EXTRA_TITLE),
                            intent.getStringExtra(Intent.EXTRA_TEXT)));
                } else {
                    handleSharedText(intent.getStringExtra(Intent.EXTRA_TEXT));
                }
            }
        }
    }

    @Override
    public boolean isNavigationEnabled() {
        return true;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Once the billing client is ready, product details for Subscription.PRODUCTS are
        // requested; onProductDetailsResponse, which receives them, does nothing here.
        PurchaseManager.getInstance().queryProductDetails(Subscription.PRODUCTS);
    }

    protected void createNewNote() {
        openNewNote(null);
    }

    protected void openNewNote(String text) {
        // A null text leaves the body unset, and the null store means no view count is saved.
        Note note = Note.create();
        if (text != null) {
            note.setBody(text);
        }
        openNoteEditor(note, null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    protected void printWebView(WebView webView) {
        // Returns without printing when the device cannot print or no view is given; the
        // PrintManager comes from the context kept by attachBaseContext.
        if (!isPrintSupported() || webView == null) {
            return;
        }
        PrintManager printManager = (PrintManager) getHostContext()
                .getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        printManager.print(getString(R.string.app_name) + " Print Test", printAdapter,
                new PrintAttributes.Builder().build());
    }

    /**
     * Return the default navigation item id for the activity.
     *
     * @return The default navigation item id.
     */
    protected int getDefaultNavItemId() {
        // The -1 default means no item is checked; onResume calls setCheckedItem only for other
        // values.
        return -1;
    }

    @Override
    protected LayoutInflater.Factory2 createLayoutFactory() {
        // MainActivity gets MainLayoutFactory, and every other subclass gets DefaultLayoutFactory.
        if (this instanceof MainActivity) {
            return new MainLayoutFactory();
        } else {
            return new DefaultLayoutFactory();
        }
    }

    protected NotesView getNotesView() {
        // Returning null makes refreshNotesView do nothing until a subclass supplies a view.
        return null;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Kept before the super call and returned by getHostContext, which gives null before
        // attach.
        baseContext = context;
        super.attachBaseContext(context);
    }

    /**
     * @return The instance of the context.
     */
    public Context getHostContext() {
        return baseContext;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A purchase change may switch ads on or off, so the header item's visibility is
        // recomputed.
        updateUserItemVisibility();
    }

    /**
     * @return {@code true} if printing is supported on the device. Use only for {@link Build.VERSION_CODES#KITKAT_WATCH} or higher.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public boolean isPrintSupported() {
        // Short-circuits, so the printing feature is checked only on KitKat Watch or newer.
        return (BuildHelper.isKitKatWatchOrAbove() && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PRINTING));
    }

    public void loadStatistics() {
        // Two counts are filled independently: a background task, run through the
        // DynamicTaskViewModel of this activity, writes the note and folder totals, and the cursor
        // loader started below writes the content provider's row count.
        new ViewModelProvider(this).get(DynamicTaskViewModel.class)
                .execute(new CountLoadTask<Void, Void, String[]>() {
                    @Override
                    protected void onPostExecute(CountResult<String[]> result) {
                        super.onPostExecute(result);

                        // A null result or null data leaves both texts unchanged; otherwise index
                        // 0, the note count, goes to the confirm_start action view and index 1,
                        // the folder total, to confirm_select_date.
                        if (result != null && result.getData() != null) {
                            ColorUtil.setText(((TextView) getNavigationView().getMenu().findItem(R.id.confirm_start)
                                            .getActionView()),
                                    result.getData()[0]);

                            ColorUtil.setText(((TextView) getNavigationView().getMenu().findItem(R.id.confirm_select_date)
                                            .getActionView()),
                                    result.getData()[1]);

                        }
                    }

                    @Override
                    protected String[] doInBackground(Void o) {
                        // Runs off the main thread and needs reloadFolders to have filled every
                        // store field first.
                        String[] stats = new String[2];

                        int notes = notesStore.loadAll()
                                .size();

                        // This sums the nineteen folder stores; the undo list, the trash folder and
                        // the SoundStore are left out. For example, 2 education notes, 3 priority
                        // notes and 1 payments note with every other store empty give "6".
                        int categories = educationStore.loadAll()
                                .size()
                                + priorityStore.loadAll()
                                .size()
                                + houseStore.loadAll()
                                .size()
                                + ideasStore.loadAll()
                                .size()
                                + interestingStore.loadAll()
                                .size()
                                + medicalStore.loadAll()
                                .size()
                                + paymentsStore.loadAll()
                                .size()
                                + personalStore.loadAll()
                                .size()
                                + workStore.loadAll()
                                .size()
                                + eventsCategory.loadAll()
                                .size()
                                + foodsCategory.loadAll()
                                .size()
                                + friendsCategory.loadAll()
                                .size()
                                + natureCategory.loadAll()
                                .size()
                                + petsCategory.loadAll()
                                .size()
                                + quotesCategory.loadAll()
                                .size()
                                + sleepCategory.loadAll()
                                .size()
                                + sportsCategory.loadAll()
                                .size()
                                + thingsCategory.loadAll()
                                .size()
                                + travelCategory.loadAll()
                                .size();

                        // Counts become plain decimal strings, so 12 notes show as "12".
                        stats[0] = Integer.toString(notes);
                        stats[1] = Integer.toString(categories);

                        return stats;
                    }
                });

        // Uses loader id 0 with this activity as callbacks; if a loader with that id already
        // exists, LoaderManager reuses it instead of creating a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult,
                  List<com.android.billingclient.api.ProductDetails> list) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor leaves the previous count on screen.
        if (cursor == null) {
            return;
        }

        // Only the number of rows is used, which is why onCreateLoader projects just _id; the
        // count goes to the action view of confirm_email, the item that opens the to-do list.
        ColorUtil.setText(((TextView) getNavigationView().getMenu()
                        .findItem(R.id.confirm_email)
                        .getActionView()),
                Integer.toString(cursor.getCount()));
    }

    /**
     * Open the new note editor with shared text.
     *
     * @param sharedText The shared text received from the intent.
     */
    protected void handleSharedText(String sharedText) {
        // Each line of the shared text becomes its own HTML paragraph. On any exception the raw
        // text is used instead, and a null text then opens an empty note because
        // openNewNote skips setBody for null.
        try {
            openNewNote(HtmlCompat.toHtml(
                    new SpannableString(sharedText),
                    HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL));
        } catch (Exception ignored) {
            openNewNote(sharedText);
        }
    }

    /**
     * Apply the exit transition.
     */
    protected void applyExitTransition() {
        overridePendingTransition(R.anim.ads_close_enter, R.anim.ads_close_exit);
    }

    protected void refreshNotesView() {
        if (getNotesView() != null) {
            getNotesView().refresh();
        }
    }

    /**
     * Empty here, so sort preference changes have no effect unless a subclass overrides this.
     */
    protected void onSortChanged() {

    }

    public void openBillingActivity() {
        startActivity(IntentFactory.createBillingIntent(this));
    }

    public void openSettingsActivity() {
        // Settings open through IntentFactory.createDataIntent and get the open animation like
        // every other start.
        startActivity(IntentFactory.createDataIntent(this));
    }

    public void sendFeedbackEmail() {
        // The feedback message gets the rename-folders flag from BackupManager as its last
        // argument.
        MailHelper.sendFeedback(this, "EZ Notes",
                "contact@example.com",
                BackupManager.getInstance().isRenameFoldersEnabled());
    }

    public void openNavigationActivity() {
        // Already on this screen, so nothing is stacked; otherwise the screen opens for a result
        // with request code 1000.
        if (this instanceof NavigationActivity) {
            return;
        }

        startActivityForResult(
                IntentUtils.getIntent(this, NavigationActivity.class),
                1000);
    }

    public void openLink(Uri uri) {
        if (uri == null) {
            return;
        }

        MailHelper.openUrl(this, uri.toString());
    }

    public void openMainActivity() {
        // MainActivity never starts a second copy of itself from here.
        if (this instanceof MainActivity) {
            return;
        }

        startActivity(IntentUtils.getIntent(this, MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        applyExitTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Header setup uses getHeaderView(0), so the drawer layout must supply at least one header
        // view.
        ColorUtil.setColorType(getNavigationView().getHeaderView(0).findViewById(R.id.confirm_add_date), 0);
        setNavHeaderIcon(R.drawable.ic_nav_header_default);
        setNavHeaderTitle(R.string.app_name);

        // The confirm_add_event header item opens billing on both a click and a long click; the
        // long click returns true so the event is consumed.
        userItemView = getNavigationView().getHeaderView(0).findViewById(R.id.confirm_add_event);

        ColorUtil.setOnClickListener(userItemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBillingActivity();
            }
        });

        ColorUtil.setOnLongClickListener(userItemView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                openBillingActivity();
                return true;
            }
        });

        // The item colour comes from ColorUtil.getContrastColor applied to the cal_history_day
        // header view and the item's current colour.
        ColorUtil.setColor(userItemView,
                ColorUtil.getContrastColor((ThemedView) getNavigationView().getHeaderView(0)
                                .findViewById(R.id.cal_history_day),
                        userItemView.getColor()));

        ColorUtil.setColorType(userItemView.getIconView(), 7);
        // The menu is set before the lookups below, which find items in it by id.
        setNavigationMenu(R.menu.activity_navigation);

        // Outside MainActivity the confirm_categories_layout and confirm_create items are hidden,
        // so the InfoDialog reached through confirm_create is offered only there.
        if (!(this instanceof MainActivity)) {
            getNavigationView().getMenu()
                    .findItem(R.id.confirm_categories_layout)
                    .setVisible(false);

            getNavigationView().getMenu()
                    .findItem(R.id.confirm_create)
                    .setVisible(false);
        }

        // A drawer that is not persistent slides shut before the chosen screen opens, so this
        // listener runs the pending item only once onDrawerClosed fires.
        if (!isPersistentDrawer()) {
            getDrawer().addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {

                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    if (pendingNavigation) {
                        // The flag is cleared before handling so a later close with no new
                        // selection does not repeat the navigation.
                        pendingNavigation = false;
                        handleNavigationItem(pendingMenuItem);
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
        }

        if (AppSettings.getInstance().getCurrentTheme().isDarkTheme()) {
            ColorUtil.setBackgroundAware(getAppBarView(), 1);
            ColorUtil.setBackgroundAware(getBottomBarView(), 1);
        } else {
            ColorUtil.setBackgroundAware(getAppBarView(), 0);
            ColorUtil.setBackgroundAware(getBottomBarView(), 0);
        }

        if (getSearchViewEditText() != null) {
            getSearchViewEditText().setHint(R.string.ads_search_hint);
        }

        // Stores are created here so loadStatistics and subclasses find them set after onCreate.
        reloadFolders();

        // The notification permission is requested only on a fresh start, not when saved state is
        // restored.
        if (getSavedInstanceState() == null) {
            BackupManager.getInstance().requestNotificationPermission(this, true);
        }

        // Runs last, once the header views are in place.
        updateUserItemVisibility();
    }

    protected void reloadFolders() {
        // Each store gets this activity as its context and replaces any earlier instance.
        notesStore = new NotesStore(this);
        educationStore = new EducationStore(this);
        priorityStore = new PriorityStore(this);
        houseStore = new HouseStore(this);
        ideasStore = new IdeasStore(this);
        interestingStore = new InterestingStore(this);
        medicalStore = new MedicalStore(this);
        paymentsStore = new PaymentsStore(this);
        personalStore = new TemplateStore(this);
        workStore = new HistoryStore(this);
        eventsCategory = new EventsCategory(this);
        foodsCategory = new FoodsCategory(this);
        friendsCategory = new FriendsCategory(this);
        natureCategory = new NatureCategory(this);
        petsCategory = new PetsCategory(this);
        quotesCategory = new QuotesCategory(this);
        sleepCategory = new SleepCategory(this);
        sportsCategory = new SportsCategory(this);
        thingsCategory = new ThingsCategory(this);
        travelCategory = new TravelCategory(this);
        trashStore = new TrashStore(this);
        trashFolderStore = new TrashFolderStore(this);
        soundStore = new SoundStore(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only _id is projected, since onLoadFinished needs just the row count; no selection or
        // sort order is applied.
        String[] projection = {"_id"};

        return new CursorLoader(this,
                NoteContentProvider.contentUri,
                projection,
                null,
                null,
                null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stored in both cases because the drawer listener reads pendingMenuItem when it runs a
        // deferred selection.
        pendingMenuItem = item;

        // A persistent drawer stays on screen, so the item is handled at once; otherwise it waits
        // for onDrawerClosed.
        if (isPersistentDrawer()) {
            handleNavigationItem(pendingMenuItem);
        } else {
            pendingNavigation = true;
        }

        closeDrawer();

        // Returning true marks the item as the selected one in the navigation view.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm_manually) {
            BackupManager.getInstance().toggleNotesLayout();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause to pair with addListener in onResume, so billing callbacks
        // reach this activity only while it is resumed.
        PurchaseManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateLayoutMenu();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        PurchaseManager.getInstance().addListener(this);

        updateLayoutMenu();

        // A subclass that returns an id from getDefaultNavItemId gets that drawer item checked
        // each time it resumes.
        if (getDefaultNavItemId() != -1 && getNavigationView() != null) {
            getNavigationView().setCheckedItem(getDefaultNavItemId());
        }
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        if (CacheManager.isNullKey(key)) {
            return;
        }

        switch (key) {
            case "pref_settings_notes_sort":
            case "pref_settings_notes_sort_date":
                // With onSortChanged empty here, only subclasses react to the two sort keys.
                onSortChanged();
                break;
            case "pref_settings_notes_layout":
                // A layout change updates the menu item and redraws the notes view, if one is
                // provided.
                updateLayoutMenu();
                refreshNotesView();
                break;
        }
    }

    public void openNoteEditor(Note note, ItemStore noteStore) {
        if (note == null) {
            return;
        }

        if (noteStore != null) {
            // The view count is incremented and saved only when a store is given; the new count
            // then travels in the views extra.
            noteStore.saveViews(note, note.incrementViews());
        }

        Intent editorIntent = IntentUtils.getIntent(this, NoteEditorActivity.class);

        // The editor inherits this activity's intent action.
        editorIntent.setAction(getIntent().getAction());

        // Note fields go as separate extras under key, created, title, text, color and views.
        editorIntent.putExtra("key", note.getKey());
        editorIntent.putExtra("created", note.getDate());
        editorIntent.putExtra("title", note.getTitle());
        editorIntent.putExtra("text", note.getBody());
        editorIntent.putExtra("color", note.getTint());
        editorIntent.putExtra("views", note.getViews());

        // The editor's result returns with request code 1001, and the overridden launcher below
        // adds the open animation.
        startActivityForResult(editorIntent, 1001);
    }

    public void openWebsite() {
        // Opens a fixed web page through MailHelper.openUrl, as openSketchPage does with another
        // page.
        MailHelper
                .openUrl(this, "https://app.example");
    }

    public void openSketchPage() {
        MailHelper
                .openUrl(this, "https://app.example/EZ-Sketch.html");
    }

    public void openToDoList() {
        // An existing to-do list screen does not stack another copy of itself.
        if (this instanceof ToDoListActivity) {
            return;
        }

        startActivity(IntentUtils.getIntent(this, ToDoListActivity.class));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each of the four launch overloads adds the open animation after the super call, so every
        // launch from this class and its subclasses animates alike.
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

    public void sendTranslationEmail() {
        // The subject fills the name_content format with two fixed values, and the body argument
        // is null.
        MailHelper.sendEmail(this,
                "contact@example.com",
                String.format(getString(R.string.name_content), "EZ Notes", "Translate"),
                null);
    }

    public void playSound(int resource) {
        // Each call creates its own player, which releases itself when playback completes.
        MediaPlayer mp = MediaPlayer.create(this, resource);
        mp.start();

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    public void handleNavigationItem(MenuItem item) {
        // Maps each drawer item id to one action; ids not listed fall through to
        // onOptionsItemSelected, so confirm_manually chosen from the drawer toggles the notes
        // layout.
        if (item.getItemId() == R.id.confirm_start) {
            openMainActivity();
        } else if (item.getItemId() == R.id.confirm_select_date) {
            openNavigationActivity();
        } else if (item.getItemId() == R.id.confirm_email) {
            openToDoList();
        } else if (item.getItemId() == R.id.confirm_dark) {
            openSettingsActivity();
        } else if (item.getItemId() == R.id.confirm_restore) {
            openBillingActivity();
        } else if (item.getItemId() == R.id.confirm_expand_to_week) {
            openSketchPage();
        } else if (item.getItemId() == R.id.confirm_collapse) {
            openWebsite();
        } else if (item.getItemId() == R.id.confirm_send) {
            sendFeedbackEmail();
        } else if (item.getItemId() == R.id.confirm_doneSave) {
            sendTranslationEmail();
        } else if (item.getItemId() == R.id.confirm_create) {
            showRatingDialog();
        } else if (item.getItemId() == R.id.confirm_plain_text) {
            showUpgradeDialog();
        } else {
            onOptionsItemSelected(item);
        }
    }

    public void showRatingDialog() {
        // Shows an InfoDialog for this activity.
        InfoDialog.newInstance().showDialog(this);
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    public void showUpgradeDialog() {
        // RatingPrompt.showRatingDialog receives a new SubscriptionDialog together with this
        // activity.
        RatingPrompt.getInstance(getContext()).showRatingDialog(
                new SubscriptionDialog(getContext()), this);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult,
                  List<Purchase> list) {

    }

    @Override
    protected Drawable getHeaderDrawable() {
        // The drawer header uses the ads_premium_header drawable.
        return DrawableUtils.getDrawable(getContext(), R.drawable.ads_premium_header);
    }

    /**
     * Update the visibility of the user item.
     */
    protected void updateUserItemVisibility() {
        try {
            // The cal_history_day header view is GONE while ads are disabled and VISIBLE while
            // they are enabled; if the lookup throws, the visibility is left unchanged.
            ColorUtil.setVisibility(getNavigationView().getHeaderView(0).findViewById(
                            R.id.cal_history_day),
                    !BackupManager.getInstance().isAdsEnabled()
                            ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {
        }
    }
}

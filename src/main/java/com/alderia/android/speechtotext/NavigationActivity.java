/*
 * Shows twenty note folders as rows with a title and a note count, and opens the chosen folder in
 * NotesFolderActivity by passing a per-folder intent action. onCreate binds and colors every row,
 * wires the listeners and starts a TextToSpeech engine. onResume registers the activity on the
 * "folders" SharedPreferences and calls refreshFolderStatuses, which reloads the inherited stores
 * and rewrites every title and count. Later preference changes with a listed key repeat that
 * refresh until onPause unregisters. Renaming, and opening ten of the folders, depend on
 * BackupManager flags; a refused request shows the upgrade dialog instead.
 */
package com.alderia.android.speechtotext;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ads.activity.SubscriptionAdActivity;
import cache.CacheManager;
import app.color.ColorUtil;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.SimpleLayoutDialog;
import app.fragment.AppLayoutDialogFragment;
import info.AppInfoUtils;
import locale.LocaleHelper;
import app.notes.ItemStore;
import app.settings.BackupManager;
import theme.AppSettings;

import com.pranavpandey.android.dynamic.support.dialog.DynamicDialog;
import com.pranavpandey.android.dynamic.support.view.base.DynamicInfoView;
import com.pranavpandey.android.dynamic.support.widget.DynamicCardView;

/**
 * String.format is called here without an explicit Locale, so counts are formatted with the device
 * default locale; this annotation silences the lint warning for that.
 */
@SuppressLint("DefaultLocale")
public class NavigationActivity extends SubscriptionAdActivity {

    /**
     * Created in onCreate and released in onDestroy; it stays null if onCreate never reaches its
     * construction, which is why onDestroy checks for null.
     */
    TextToSpeech textToSpeech;
    /**
     * Holds the return code of setLanguage from the init callback; it stays at the int default of
     * 0 when initialization fails, because only the success branch assigns it.
     */
    int languageResult;
    /**
     * One row per folder, all assigned in onCreate. refreshFolderStatuses dereferences all twenty,
     * so it must not run before onCreate has bound them; onResume and the preference listener both
     * come after onCreate.
     */
    DynamicInfoView educationView, priorityView, houseView, ideasView, interestingView, medicalView,
            paymentsView, personalView, workView, eventsView, friendsView, foodsView, natureView,
            petsView, quotesView, sleepView, sportsView, thingsView, travelView, trashView;
    /**
     * Card behind the priority row; onCreate colors it first and then passes its color to
     * priorityView so the row's text contrasts with that background.
     */
    DynamicCardView priorityCard;
    DynamicCardView trashCard;

    public int folderIndex = -1;

    /**
     * The intent carries no extras, so the action string, for example "...NOTES_FOLDER_EDUCATION",
     * is the only value that tells NotesFolderActivity which folder to open.
     */
    public void openNotesFolder(String action) {
        Intent intent = new Intent(this, NotesFolderActivity.class);
        intent.setAction(action);
        startActivity(intent);
    }

    /**
     * Used only by the events through travel rows. When isRestrictedFoldersEnabled() is false,
     * nothing is launched and the upgrade dialog appears instead; the other nine folders and trash
     * call openNotesFolder directly and are never gated.
     */
    public void openFolderIfAllowed(String action) {
        if (!BackupManager.getInstance().isRestrictedFoldersEnabled()) {
            requestUpgrade();
        } else {
            openNotesFolder(action);
        }
    }

    /**
     * Shared fallback for the upgrade button, for gated folders, and for renaming when it is
     * disabled; each call creates a fresh ConfirmDialog instance.
     */
    public void requestUpgrade() {
        ConfirmDialog.newInstance().showDialog(this);
    }

    /**
     * Rebuilds every row from current store data: titles first, then counts. Each call runs
     * loadAll() once per folder, twenty loads in all, so frequent preference changes cost twenty
     * full reads each.
     */
    public void refreshFolderStatuses() {
        // Must run before the title and count reads below, so the inherited stores reflect data
        // saved since the last refresh, including renames and notes moved to trash.
        reloadFolders();
        educationView.setTitle(educationStore.getFolderName());
        priorityView.setTitle(priorityStore.getFolderName());
        houseView.setTitle(houseStore.getFolderName());
        ideasView.setTitle(ideasStore.getFolderName());
        interestingView.setTitle(interestingStore.getFolderName());
        medicalView.setTitle(medicalStore.getFolderName());
        paymentsView.setTitle(paymentsStore.getFolderName());
        personalView.setTitle(personalStore.getFolderName());
        workView.setTitle(workStore.getFolderName());
        eventsView.setTitle(eventsCategory.getFolderName());
        foodsView.setTitle(foodsCategory.getFolderName());
        friendsView.setTitle(friendsCategory.getFolderName());
        natureView.setTitle(natureCategory.getFolderName());
        petsView.setTitle(petsCategory.getFolderName());
        quotesView.setTitle(quotesCategory.getFolderName());
        sleepView.setTitle(sleepCategory.getFolderName());
        sportsView.setTitle(sportsCategory.getFolderName());
        thingsView.setTitle(thingsCategory.getFolderName());
        travelView.setTitle(travelCategory.getFolderName());
        trashView.setTitle(trashFolderStore.getFolderName());

        // The count is the size of the list loadAll() returns, substituted into the folders_count
        // string. If the education store holds 3 notes, the status shows folders_count formatted
        // with 3; an empty store shows it formatted with 0.
        educationView.setStatus(String.format(getString(R.string.folders_count), educationStore.loadAll().size()));
        priorityView.setStatus(String.format(getString(R.string.folders_count), priorityStore.loadAll().size()));
        houseView.setStatus(String.format(getString(R.string.folders_count), houseStore.loadAll().size()));
        ideasView.setStatus(String.format(getString(R.string.folders_count), ideasStore.loadAll().size()));
        interestingView.setStatus(String.format(getString(R.string.folders_count), interestingStore.loadAll().size()));
        medicalView.setStatus(String.format(getString(R.string.folders_count), medicalStore.loadAll().size()));
        paymentsView.setStatus(String.format(getString(R.string.folders_count), paymentsStore.loadAll().size()));
        personalView.setStatus(String.format(getString(R.string.folders_count), personalStore.loadAll().size()));
        workView.setStatus(String.format(getString(R.string.folders_count), workStore.loadAll().size()));
        eventsView.setStatus(String.format(getString(R.string.folders_count), eventsCategory.loadAll().size()));
        foodsView.setStatus(String.format(getString(R.string.folders_count), foodsCategory.loadAll().size()));
        friendsView.setStatus(String.format(getString(R.string.folders_count), friendsCategory.loadAll().size()));
        natureView.setStatus(String.format(getString(R.string.folders_count), natureCategory.loadAll().size()));
        petsView.setStatus(String.format(getString(R.string.folders_count), petsCategory.loadAll().size()));
        quotesView.setStatus(String.format(getString(R.string.folders_count), quotesCategory.loadAll().size()));
        sleepView.setStatus(String.format(getString(R.string.folders_count), sleepCategory.loadAll().size()));
        sportsView.setStatus(String.format(getString(R.string.folders_count), sportsCategory.loadAll().size()));
        thingsView.setStatus(String.format(getString(R.string.folders_count), thingsCategory.loadAll().size()));
        travelView.setStatus(String.format(getString(R.string.folders_count), travelCategory.loadAll().size()));
        trashView.setStatus(String.format(getString(R.string.folders_count), trashFolderStore.loadAll().size()));
    }

    /**
     * Renaming is gated by isRenameFoldersEnabled(), which is a separate flag from the one that
     * gates opening restricted folders. A folder can therefore be renameable but not openable, or
     * the reverse.
     */
    public void renameFolder(ItemStore folder) {
        if (!BackupManager.getInstance().isRenameFoldersEnabled()) {
            requestUpgrade();
        } else {
            // The input starts with the folder's current name fully selected, so typing replaces
            // it in one step. Cancel dismisses the dialog without calling the input listener.
            SimpleLayoutDialog.newInstance()
                    .setText(folder.getFolderName())
                    .setSelectAll(true)
                    .setOnInputListener(new AppLayoutDialogFragment.OnInputListener() {
                        @Override
                        public void onInput(String name) {
                            // Saves the name through the store only; the row title here changes
                            // only when refreshFolderStatuses next runs, on resume or on a
                            // matching preference change.
                            folder.saveFolderName(name);
                        }
                    })
                    .setBuilder(new DynamicDialog.Builder(getContext())
                            .setTitle(R.string.folders_rename))
                    .setNegativeText(getString(R.string.folders_cancel))
                    .setPositiveText(getString(R.string.folders_rename))
                    .showDialog(NavigationActivity.this);
        }
    }

    /**
     * Enables the up affordance; onCreate also sets a back navigation icon for it.
     */
    @Override
    protected boolean shouldShowHomeAsUp() {
        return true;
    }

    @Override
    protected int getContainerId() {
        // Content for this screen is placed in the container that the ad-supporting superclass
        // provides.
        return R.id.container_content_ads;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_navigation;
    }

    @Override
    protected int getContentHeaderLayoutRes() {
        return R.layout.header_navigation;
    }

    /**
     * Fills the header inflated from header_navigation with the app icon, the app name and a
     * tagline. super runs first so the base class can handle the view before these fields are set.
     */
    @Override
    public void onAddHeader(View view) {
        super.onAddHeader(view);
        // A null header view means there is nothing to fill, so every lookup is skipped rather
        // than failing on a null view.
        if (view != null) {
            ImageView icon = view.findViewById(R.id.header_icon);
            TextView titleView = view.findViewById(R.id.header_text);
            TextView subtitleView = view.findViewById(R.id.header_text_sub);
            ColorUtil.setImage(icon, AppInfoUtils.getAppIcon(this));
            ColorUtil.setTitleText(titleView, AppInfoUtils.getAppName(this));
            ColorUtil.setSubtitleText(subtitleView, getString(R.string.folders_tagline));
        }
    }

    /**
     * Order matters here: super.onCreate must run before any findViewById, every row must be bound
     * before the coloring block dereferences it, and each card must be colored before its color is
     * read for contrast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.folders_title);
        setNavigationIcon(R.drawable.ic_navigation_back);
        addFooter(R.layout.footer_navigation, true);

        // Initialize Text-to-Speech engine
        textToSpeech = new TextToSpeech(NavigationActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // setLanguage is applied only after a successful init. The callback reads the
                // textToSpeech field, so it relies on the constructor having returned and the
                // field being assigned before onInit runs.
                if (status == TextToSpeech.SUCCESS) {
                    languageResult = textToSpeech.setLanguage(LocaleHelper.getLocale(getContext()));
                } else {
                    // On failure the user sees a short message, and languageResult keeps its
                    // default value.
                    ColorUtil.showMessage(NavigationActivity.this, R.string.folders_tts_failed, Toast.LENGTH_SHORT);
                }
            }
        });


        // The upgrade button is always wired, but onCreate hides its container once restricted
        // folders are enabled. That visibility is checked only here, so it is not recomputed on
        // resume.
        View upgradeButton = findViewById(R.id.fragment_navigation_upgrade_button);
        ColorUtil.setOnClickListener(upgradeButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestUpgrade();
            }
        });
        // Hide the upgrade prompt once restricted folders are available
        ColorUtil.setVisibility(findViewById(R.id.fragment_navigation_upgrade), BackupManager.getInstance().isRestrictedFoldersEnabled() ? View.GONE : View.VISIBLE);

        educationView = findViewById(R.id.fragment_navigation_education);
        // Each row follows this pattern: a tap opens the folder by its action string, and a long
        // press renames the store that backs that row.
        ColorUtil.setOnClickListener(educationView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotesFolder("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_EDUCATION");
            }
        });
        ColorUtil.setOnLongClickListener(educationView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(educationStore);
                // Returning true consumes the long press, so the same gesture does not also fire
                // the tap that would open the folder.
                return true;
            }
        });

        // The priority card and its row are looked up separately because the row's text contrast
        // is later derived from the card's color.
        priorityCard = findViewById(R.id.fragment_navigation_priority_card);
        priorityView = findViewById(R.id.fragment_navigation_priority);
        ColorUtil.setOnClickListener(priorityView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotesFolder("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PRIORITY");
            }
        });
        ColorUtil.setOnLongClickListener(priorityView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(priorityStore);
                return true;
            }
        });

        houseView = findViewById(R.id.fragment_navigation_house);
        ColorUtil.setOnClickListener(houseView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotesFolder("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_HOUSE");
            }
        });
        ColorUtil.setOnLongClickListener(houseView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(houseStore);
                return true;
            }
        });

        ideasView = findViewById(R.id.fragment_navigation_ideas);
        ColorUtil.setOnClickListener(ideasView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotesFolder("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_IDEAS");
            }
        });
        ColorUtil.setOnLongClickListener(ideasView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(ideasStore);
                return true;
            }
        });

        interestingView = findViewById(R.id.fragment_navigation_interesting);
        ColorUtil.setOnClickListener(interestingView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotesFolder("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_INTERESTING");
            }
        });
        ColorUtil.setOnLongClickListener(interestingView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(interestingStore);
                return true;
            }
        });

        medicalView = findViewById(R.id.fragment_navigation_medical);
        ColorUtil.setOnClickListener(medicalView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotesFolder("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_MEDICAL");
            }
        });
        ColorUtil.setOnLongClickListener(medicalView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(medicalStore);
                return true;
            }
        });

        paymentsView = findViewById(R.id.fragment_navigation_payments);
        ColorUtil.setOnClickListener(paymentsView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotesFolder("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PAYMENTS");
            }
        });
        ColorUtil.setOnLongClickListener(paymentsView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(paymentsStore);
                return true;
            }
        });

        personalView = findViewById(R.id.fragment_navigation_personal);
        ColorUtil.setOnClickListener(personalView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotesFolder("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PERSONAL");
            }
        });
        ColorUtil.setOnLongClickListener(personalView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(personalStore);
                return true;
            }
        });

        workView = findViewById(R.id.fragment_navigation_work);
        ColorUtil.setOnClickListener(workView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotesFolder("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_WORK");
            }
        });
        ColorUtil.setOnLongClickListener(workView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(workStore);
                return true;
            }
        });

        // From here through travel, taps go through openFolderIfAllowed, so these ten folders open
        // only when restricted folders are enabled; long-press renaming still applies its own
        // separate check.
        eventsView = findViewById(R.id.fragment_navigation_events);
        ColorUtil.setOnClickListener(eventsView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderIfAllowed("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_EVENTS");
            }
        });
        ColorUtil.setOnLongClickListener(eventsView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(eventsCategory);
                return true;
            }
        });

        foodsView = findViewById(R.id.fragment_navigation_foods);
        ColorUtil.setOnClickListener(foodsView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderIfAllowed("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_FOODS");
            }
        });
        ColorUtil.setOnLongClickListener(foodsView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(foodsCategory);
                return true;
            }
        });

        friendsView = findViewById(R.id.fragment_navigation_friends);
        ColorUtil.setOnClickListener(friendsView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderIfAllowed("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_FRIENDS");
            }
        });
        ColorUtil.setOnLongClickListener(friendsView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(friendsCategory);
                return true;
            }
        });

        natureView = findViewById(R.id.fragment_navigation_nature);
        ColorUtil.setOnClickListener(natureView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderIfAllowed("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_NATURE");
            }
        });
        ColorUtil.setOnLongClickListener(natureView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(natureCategory);
                return true;
            }
        });

        petsView = findViewById(R.id.fragment_navigation_pets);
        ColorUtil.setOnClickListener(petsView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderIfAllowed("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_PETS");
            }
        });
        ColorUtil.setOnLongClickListener(petsView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(petsCategory);
                return true;
            }
        });

        quotesView = findViewById(R.id.fragment_navigation_quotes);
        ColorUtil.setOnClickListener(quotesView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderIfAllowed("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_QUOTES");
            }
        });
        ColorUtil.setOnLongClickListener(quotesView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(quotesCategory);
                return true;
            }
        });

        sleepView = findViewById(R.id.fragment_navigation_sleep);
        ColorUtil.setOnClickListener(sleepView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderIfAllowed("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_SLEEP");
            }
        });
        ColorUtil.setOnLongClickListener(sleepView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(sleepCategory);
                return true;
            }
        });

        sportsView = findViewById(R.id.fragment_navigation_sports);
        ColorUtil.setOnClickListener(sportsView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderIfAllowed("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_SPORTS");
            }
        });
        ColorUtil.setOnLongClickListener(sportsView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(sportsCategory);
                return true;
            }
        });

        thingsView = findViewById(R.id.fragment_navigation_things);
        ColorUtil.setOnClickListener(thingsView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderIfAllowed("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_THINGS");
            }
        });
        ColorUtil.setOnLongClickListener(thingsView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(thingsCategory);
                return true;
            }
        });

        travelView = findViewById(R.id.fragment_navigation_travel);
        ColorUtil.setOnClickListener(travelView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderIfAllowed("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_TRAVEL");
            }
        });
        ColorUtil.setOnLongClickListener(travelView, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                renameFolder(travelCategory);
                return true;
            }
        });

        // Trash gets a tap listener but no long-press listener, so it cannot be renamed from this
        // screen even though refreshFolderStatuses still sets its title.
        trashCard = findViewById(R.id.fragment_navigation_trash_card);
        trashView = findViewById(R.id.fragment_navigation_trash);
        // Trash opens without going through openFolderIfAllowed, so it is reachable whatever the
        // restricted-folder flag says.
        ColorUtil.setOnClickListener(trashView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotesFolder("com.alderia.android.speechtotext.intent.action.NOTES_FOLDER_TRASH");
            }
        });

        // All twenty row icons get the same color type, so they share one tint regardless of
        // theme.
        ColorUtil.setColorType(educationView.getIconView(), 11);
        ColorUtil.setColorType(priorityView.getIconView(), 11);
        ColorUtil.setColorType(houseView.getIconView(), 11);
        ColorUtil.setColorType(ideasView.getIconView(), 11);
        ColorUtil.setColorType(interestingView.getIconView(), 11);
        ColorUtil.setColorType(medicalView.getIconView(), 11);
        ColorUtil.setColorType(paymentsView.getIconView(), 11);
        ColorUtil.setColorType(personalView.getIconView(), 11);
        ColorUtil.setColorType(workView.getIconView(), 11);
        ColorUtil.setColorType(eventsView.getIconView(), 11);
        ColorUtil.setColorType(foodsView.getIconView(), 11);
        ColorUtil.setColorType(friendsView.getIconView(), 11);
        ColorUtil.setColorType(natureView.getIconView(), 11);
        ColorUtil.setColorType(petsView.getIconView(), 11);
        ColorUtil.setColorType(quotesView.getIconView(), 11);
        ColorUtil.setColorType(sleepView.getIconView(), 11);
        ColorUtil.setColorType(sportsView.getIconView(), 11);
        ColorUtil.setColorType(thingsView.getIconView(), 11);
        ColorUtil.setColorType(travelView.getIconView(), 11);
        ColorUtil.setColorType(trashView.getIconView(), 11);

        // Each card is colored before getColor() is read on the next line. Reversing the two steps
        // would base the row's contrast on the card's previous color.
        ColorUtil.setColorType(priorityCard, 3);
        priorityView.setContrastWithColor(priorityCard.getColor());
        ColorUtil.setColorType(trashCard, 18);
        trashView.setContrastWithColor(trashCard.getColor());

        // The status text color type depends on whether the current theme is dark. It is checked
        // only when onCreate runs, so a theme change applies only when the activity is created
        // again.
        if (AppSettings.getInstance().getTheme().isDarkTheme()) {
            ColorUtil.setColorType(educationView.getStatusView(), 3);
            ColorUtil.setColorType(priorityView.getStatusView(), 3);
            ColorUtil.setColorType(houseView.getStatusView(), 3);
            ColorUtil.setColorType(ideasView.getStatusView(), 3);
            ColorUtil.setColorType(interestingView.getStatusView(), 3);
            ColorUtil.setColorType(medicalView.getStatusView(), 3);
            ColorUtil.setColorType(paymentsView.getStatusView(), 3);
            ColorUtil.setColorType(personalView.getStatusView(), 3);
            ColorUtil.setColorType(workView.getStatusView(), 3);
            ColorUtil.setColorType(eventsView.getStatusView(), 3);
            ColorUtil.setColorType(foodsView.getStatusView(), 3);
            ColorUtil.setColorType(friendsView.getStatusView(), 3);
            ColorUtil.setColorType(natureView.getStatusView(), 3);
            ColorUtil.setColorType(petsView.getStatusView(), 3);
            ColorUtil.setColorType(quotesView.getStatusView(), 3);
            ColorUtil.setColorType(sleepView.getStatusView(), 3);
            ColorUtil.setColorType(sportsView.getStatusView(), 3);
            ColorUtil.setColorType(thingsView.getStatusView(), 3);
            ColorUtil.setColorType(travelView.getStatusView(), 3);
            ColorUtil.setColorType(trashView.getStatusView(), 3);
        } else {
            ColorUtil.setColorType(educationView.getStatusView(), 1);
            ColorUtil.setColorType(priorityView.getStatusView(), 1);
            ColorUtil.setColorType(houseView.getStatusView(), 1);
            ColorUtil.setColorType(ideasView.getStatusView(), 1);
            ColorUtil.setColorType(interestingView.getStatusView(), 1);
            ColorUtil.setColorType(medicalView.getStatusView(), 1);
            ColorUtil.setColorType(paymentsView.getStatusView(), 1);
            ColorUtil.setColorType(personalView.getStatusView(), 1);
            ColorUtil.setColorType(workView.getStatusView(), 1);
            ColorUtil.setColorType(eventsView.getStatusView(), 1);
            ColorUtil.setColorType(foodsView.getStatusView(), 1);
            ColorUtil.setColorType(friendsView.getStatusView(), 1);
            ColorUtil.setColorType(natureView.getStatusView(), 1);
            ColorUtil.setColorType(petsView.getStatusView(), 1);
            ColorUtil.setColorType(quotesView.getStatusView(), 1);
            ColorUtil.setColorType(sleepView.getStatusView(), 1);
            ColorUtil.setColorType(sportsView.getStatusView(), 1);
            ColorUtil.setColorType(thingsView.getStatusView(), 1);
            ColorUtil.setColorType(travelView.getStatusView(), 1);
            ColorUtil.setColorType(trashView.getStatusView(), 1);
        }

        loadStatistics();
    }

    /**
     * super.onDestroy runs first, and the speech engine is released afterwards.
     */
    @Override
    public void onDestroy() {
        // Stop Speaking
        super.onDestroy();
        // Guards against an onCreate that ended before the engine was assigned.
        if (textToSpeech != null) {
            // stop() halts any speech in progress, and shutdown() then releases the engine; the
            // instance cannot be used after that.
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    public void onPause() {
        // MODE_PRIVATE must match the mode used in onResume. The listener is removed
        // before super.onPause(), so no refresh runs for changes made while the screen is paused.
        SharedPreferences storagePreferences = getSharedPreferences("folders", MODE_PRIVATE);
        storagePreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences storagePreferences = getSharedPreferences("folders", MODE_PRIVATE);
        // Registers this activity as the listener. onPause unregisters the same instance from the
        // same "folders" file, so registrations do not pile up across pause and resume cycles.
        storagePreferences.registerOnSharedPreferenceChangeListener(this);
        refreshFolderStatuses();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        super.onSharedPreferenceChanged(preferences, key);

        // Stops on an empty key and on a null key, which Android passes when the preferences are
        // cleared. Without this check, switching on a null String would throw a
        // NullPointerException.
        if (CacheManager.isEmpty(key)) {
            return;
        }

        // Refresh folder titles and counts when folder data changes
        switch (key) {
            // Any listed key triggers the same full refresh of all twenty rows; the key does not
            // narrow which row is updated. Keys not listed here cause no refresh on this screen.
            case "home":
            case "priority":
            case "ideas":
            case "interesting":
            case "medical":
            case "payments":
            case "education":
            case "personal":
            case "notes":
            case "work":
            case "events":
            case "foods":
            case "friends":
            case "nature":
            case "pets":
            case "quotes":
            case "sleep":
            case "sports":
            case "things":
            case "travel":
            case "trash":
            case "sound":
            case "storage":
                // A single matching key reloads every store and recounts every folder, so one
                // change costs twenty loadAll() calls.
                refreshFolderStatuses();
                break;
        }
    }
}

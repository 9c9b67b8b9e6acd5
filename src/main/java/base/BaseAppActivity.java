/*
 * Gives every screen of the app its locale, its theme, an optional custom view factory, a layout
 * with an optional toolbar and header, and a registration for changes to the default preferences.
 * Subclasses fill in the layout id, the header and the handling of the start intent. The intent is
 * handled in onPostCreate and again in onNewIntent, both times with viewCreated true. The fields
 * hold the restored state, whether the screen is paused, and the options menu, so that the helper
 * methods can act on them later.
 */
package base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.LayoutInflaterCompat;

import com.alderia.android.speechtotext.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.settings.LocaleUtil;
import app.settings.ThemeUtil;

/**
 * The app's base screen: its layout with a toolbar, the intent it is started with, and the app's
 * preference changes; it takes the theme and the language chosen in the settings.
 */
public abstract class BaseAppActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Kept from onCreate. It is non-null only when the screen is rebuilt from saved state, which
     * is what isRecreated reports.
     */
    private Bundle savedInstanceState;
    /**
     * Set to true before super.onPause and back to false after super.onResume. It is false from
     * creation until the first pause.
     */
    private boolean inBackground;
    /**
     * Stays null until onCreateOptionsMenu runs. Until then the setMenuItem helpers do nothing.
     */
    private Menu menu;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Every resource lookup of this screen uses the locale from LocaleUtil. The override is
        // applied here because applyOverrideConfiguration only works before the first resource
        // access.
        Configuration configuration = new Configuration();
        configuration.setLocale(LocaleUtil.getLocale());
        applyOverrideConfiguration(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that every inflated view
        // takes its attributes.
        setTheme(ThemeUtil.getThemeStyle(null));
        // A subclass factory is installed before super.onCreate. An inflater accepts only one
        // Factory2, and AppCompat installs its own there only when none is set yet.
        LayoutInflater.Factory2 factory = createLayoutFactory();
        if (factory != null) {
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), factory);
        }
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        setContentView(getLayoutId());
        // The layout may lack a toolbar. Without one there is no support action bar, and the
        // subtitle and icon setters then do nothing.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // The header is inflated against header_container without attaching it, so that its layout
        // params fit that container, and onAddHeader then adds it. A subclass that enables the
        // header must also return a real layout from getHeaderLayoutRes.
        if (isHeaderEnabled()) {
            onAddHeader(getLayoutInflater().inflate(getHeaderLayoutRes(),
                    (ViewGroup) findViewById(R.id.header_container), false));
        }

        // Registered here and removed in onDestroy, so callbacks only arrive while the screen
        // exists. The base handler does nothing.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate, onStart and state restore, so subclass views exist when the
        // start intent is handled.
        handleIntent(getIntent(), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls return the newest intent, not the
        // one that started the screen.
        setIntent(intent);
        handleIntent(intent, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
    }

    @Override
    protected void onPause() {
        // The flag is set before super.onPause, so code that runs during the pause already sees
        // the screen as in the background.
        inBackground = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * The layout of the screen.
     */
    protected abstract int getLayoutId();

    protected boolean isHeaderEnabled() {
        return false;
    }

    /**
     * The layout of the header above the content.
     */
    protected int getHeaderLayoutRes() {
        return 0;
    }

    /**
     * Shows the header above the content.
     */
    public void onAddHeader(View view) {
        // A null view is ignored. The layout must contain header_container, because the cast
        // result is used without a check.
        if (view != null) {
            ((ViewGroup) findViewById(R.id.header_container)).addView(view);
        }
    }

    /**
     * Adds a layout below the header.
     */
    public void addHeader(int layoutRes, boolean visible) {
        ViewGroup container = findViewById(R.id.header_container);
        // The layout is attached directly to the container, after any earlier headers. The
        // visibility applies to the whole container, earlier headers included.
        getLayoutInflater().inflate(layoutRes, container, true);
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CharSequence getHeaderTitle() {
        return getTitle();
    }

    public void setSubtitle(int stringRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(stringRes);
        }
    }

    public void setHeaderIcon(int drawableRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setLogo(drawableRes);
        }
    }

    /**
     * Sets up the screen's floating action.
     */
    public void setAction(int drawableRes, int stringRes, int visibility,
            View.OnClickListener listener) {
        // Unlike the two visibility helpers, this method expects the layout to contain R.id.action
        // and does not check for null.
        ExtendedFloatingActionButton action = findViewById(R.id.action);
        action.setIconResource(drawableRes);
        action.setText(stringRes);
        action.setOnClickListener(listener);
        setActionVisibility(visibility);
    }

    public int getActionVisibility() {
        View action = findViewById(R.id.action);
        // A screen without an action view reports GONE.
        return action != null ? action.getVisibility() : View.GONE;
    }

    public void setActionVisibility(int visibility) {
        View action = findViewById(R.id.action);
        if (action != null) {
            action.setVisibility(visibility);
        }
    }

    /**
     * The factory that inflates the screen's views, or null.
     */
    protected LayoutInflater.Factory2 createLayoutFactory() {
        return null;
    }

    /**
     * Handles the intent the screen is started with, or a new one.
     */
    protected void handleIntent(Intent intent, boolean viewCreated) {
    }

    public boolean isNavigationEnabled() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    public boolean isRecreated() {
        // True when onCreate received a saved state, for example after a configuration change.
        return savedInstanceState != null;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public void setSoftInputMode(int mode) {
        getWindow().setSoftInputMode(mode);
    }

    public View getAppBarView() {
        return findViewById(R.id.toolbar);
    }

    public View getBottomBarView() {
        return findViewById(R.id.bottom_bar);
    }

    public EditText getSearchViewEditText() {
        return findViewById(R.id.search_view_edit_text);
    }

    public ViewGroup getContentContainer() {
        return findViewById(R.id.ads_container);
    }

    /**
     * Shows the banner in the ads container.
     */
    public void setAdView(View adView, boolean visible) {
        // Does nothing when the layout has no ads_container or when no banner is given.
        ViewGroup container = getContentContainer();
        if (container == null || adView == null) {
            return;
        }

        // A view can have only one parent, so the banner is detached from any earlier container.
        // Without this, addView would throw.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Any previous banner or content is replaced, so the container only ever holds this one
        // view.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The options menu, once it is created.
     */
    public Menu getMenu() {
        return menu;
    }

    public void setMenuItemVisible(int itemId, boolean visible) {
        // A null menu and an unknown item id both leave the call as a no-op. The title and icon
        // setters below follow the same rule.
        MenuItem item = menu != null ? menu.findItem(itemId) : null;
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void setMenuItemIcon(int itemId, int drawableRes) {
        MenuItem item = menu != null ? menu.findItem(itemId) : null;
        if (item != null) {
            item.setIcon(drawableRes);
        }
    }

    public void setMenuItemTitle(int itemId, int stringRes) {
        MenuItem item = menu != null ? menu.findItem(itemId) : null;
        if (item != null) {
            item.setTitle(stringRes);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}

package base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alderia.android.speechtotext.R;
import com.google.android.material.navigation.NavigationView;

/**
 * A screen with a navigation drawer: the content layout goes into its container, a header layout
 * above it and a footer layout below it.
 */
public abstract class BaseDrawerActivity extends BaseAppActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    private NavigationView navigationView;

    @Override
    protected int getLayoutId() {
        // Fixed for all drawer screens. Subclasses supply their own content through getLayoutResId
        // instead.
        return R.layout.activity_navigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate inflates activity_navigation, so the lookups below find the drawer,
        // the navigation view and the toolbar.
        super.onCreate(savedInstanceState);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A header drawable can only be used when the navigation view has a header view at index
        // 0.
        if (getHeaderDrawable() != null) {
            navigationView.getHeaderView(0).setBackground(getHeaderDrawable());
        }

        // The screen gets either the drawer toggle or an up arrow, never both. syncState makes the
        // toolbar icon match the drawer's current open or closed state.
        if (!shouldShowHomeAsUp()) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                    (Toolbar) findViewById(R.id.toolbar), R.string.navigation_open,
                    R.string.navigation_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The content is attached inside getContainerId. A result of 0 leaves the container empty.
        if (getLayoutResId() != 0) {
            getLayoutInflater().inflate(getLayoutResId(),
                    (ViewGroup) findViewById(getContainerId()), true);
        }

        // This is separate from the base header switch, but both put their views into
        // header_container.
        if (getContentHeaderLayoutRes() != 0) {
            ViewGroup header = findViewById(R.id.header_container);
            onAddHeader(getLayoutInflater().inflate(getContentHeaderLayoutRes(), header, false));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up does what back does, so it closes an open drawer before it leaves the screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer instead of leaving. Only with the drawer closed does it reach
        // the default back handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every item closes the drawer and is reported as handled. Subclasses override this to act
        // on the item.
        closeDrawer();
        return true;
    }

    protected Drawable getHeaderDrawable() {
        return null;
    }

    protected boolean shouldShowHomeAsUp() {
        return false;
    }

    /**
     * The view that holds the content layout.
     */
    protected int getContainerId() {
        return R.id.container_content_ads;
    }

    /**
     * The content layout, or 0.
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * The header layout above the content, or 0.
     */
    protected int getContentHeaderLayoutRes() {
        return 0;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }

    public boolean isPersistentDrawer() {
        return false;
    }

    public void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    public void setNavHeaderIcon(int drawableRes) {
        ((ImageView) navigationView.getHeaderView(0).findViewById(R.id.nav_header_icon))
                .setImageResource(drawableRes);
    }

    public void setNavHeaderTitle(int stringRes) {
        ((TextView) navigationView.getHeaderView(0).findViewById(R.id.nav_header_title))
                .setText(stringRes);
    }

    public void setNavigationMenu(int menuRes) {
        // The menu is cleared first because inflateMenu adds to the existing items rather than
        // replacing them.
        navigationView.getMenu().clear();
        navigationView.inflateMenu(menuRes);
    }

    /**
     * Shows a layout below the content.
     */
    public void addFooter(int layoutRes, boolean visible) {
        ViewGroup footer = findViewById(R.id.footer_container);
        // Like addHeader, the layout is appended, and the visibility covers the whole footer
        // container.
        getLayoutInflater().inflate(layoutRes, footer, true);
        footer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationIcon(int drawableRes) {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(drawableRes);
    }
}

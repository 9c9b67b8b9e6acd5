/*
 * onCreate applies the theme, inflates and shows the subclass's layout, hands it the launch
 * intent, then runs onPreSplash and doBehindSplash before posting onPostSplash on the main looper.
 * getNextActivityIntent returns whatever onUpdateIntent stored in defaultLaunchIntent, and
 * startMainActivity starts an intent and optionally finishes. onDestroy cancels the pending end,
 * so a destroyed splash never moves on by itself.
 */
package splash;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.ThemeUtil;

/**
 * A splash screen: shows the layout of {@link #getLayoutRes()}, handles the launch intent and, once
 * {@link #getMinSplashTime()} milliseconds have passed, calls {@link #onPostSplash()} to move on.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    /**
     * The intent to start when the splash ends, set while handling the launch intent.
     */
    protected Intent defaultLaunchIntent;

    /**
     * Bound to the main looper, so onPostSplash runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held as one instance so that onDestroy can remove exactly the callback that onCreate posted.
     */
    private final Runnable onSplashEnd = this::onPostSplash;
    private boolean recreated;

    /** The layout resource of the splash. */
    public abstract int getLayoutRes();

    /** Called with the inflated splash layout. */
    public abstract void onViewCreated(View view);

    /** Work to do while the splash shows. */
    public abstract void doBehindSplash();

    /** Called when the splash time has run. */
    public abstract void onPostSplash();

    /** The time the splash shows, in milliseconds. */
    public abstract long getMinSplashTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window and every view inflated below use this theme.
        setTheme(ThemeUtil.getThemeStyle(null));
        super.onCreate(savedInstanceState);
        recreated = savedInstanceState != null;

        // Inflated without a parent, so the root's layout parameters from the file are ignored and
        // setContentView supplies its own.
        View view = getLayoutInflater().inflate(getLayoutRes(), null);
        setContentView(view);
        onViewCreated(view);
        onUpdateIntent(getIntent(), false);

        onPreSplash();
        // Runs synchronously on the main thread, so the delay below starts only after it returns,
        // and the splash lasts its duration plus getMinSplashTime.
        doBehindSplash();
        handler.postDelayed(onSplashEnd, getMinSplashTime());
    }

    @Override
    protected void onDestroy() {
        // Without this, the posted end would still run after the activity is gone, for instance
        // when it is recreated and posts a second one.
        handler.removeCallbacks(onSplashEnd);
        super.onDestroy();
    }

    /**
     * Handle the intent the splash was started with.
     *
     * @param intent The intent.
     * @param newIntent {@code true} if it came after the splash was created.
     */
    protected void onUpdateIntent(Intent intent, boolean newIntent) {
    }

    /** Called before the splash time starts. */
    public void onPreSplash() {
    }

    /** The colour of the splash: the theme's primary colour. */
    public int getBackgroundColor() {
        TypedArray a = obtainStyledAttributes(new int[] { androidx.appcompat.R.attr.colorPrimary });
        // Gives 0 when the theme lacks colorPrimary; the array is recycled because TypedArray
        // instances are pooled.
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    /** Colour the system bars of the splash. */
    public void setSystemBarColor(int color) {
        getWindow().setStatusBarColor(color);
        getWindow().setNavigationBarColor(color);
    }

    /** The intent to start when the splash ends, or {@code null}. */
    public Intent getNextActivityIntent() {
        return defaultLaunchIntent;
    }

    /** Start the intent and finish the splash if asked. */
    public void startMainActivity(Intent intent, boolean finish) {
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /** Whether the splash is recreated from a saved state. */
    public boolean isRecreated() {
        return recreated;
    }

    public Context getContext() {
        return this;
    }
}

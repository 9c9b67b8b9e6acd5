/*
 * Checks under Robolectric that the splash screen holds back for its minimum time, then finishes
 * and starts MainActivity, whatever intent opened it. The helper next runs one splash through
 * setup and the delay, asserts the target and returns the started intent, so each test can check
 * what was passed on: a launcher start, a shared text with its action, or a custom billing action.
 */
package com.alderia.android.speechtotext.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alderia.android.speechtotext.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Runs the splash on the intent and returns the intent it starts once its time has run. */
    private Intent next(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Setup alone starts nothing; the launch waits for the timer.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moves the paused main looper's clock forward by exactly the splash time, so the delayed
        // launch runs without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.getMinSplashTime()));
        assertTrue(splash.isFinishing());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void launcherOpensMain() {
        next(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void sharedTextGoesToMain() {
        Intent main = next(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Buy milk"));
        assertEquals(Intent.ACTION_SEND, main.getAction());
        assertEquals("Buy milk", main.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void billingActionGoesToMain() {
        String billing = "com.alderia.android.speechtotext.action.BILLING";
        assertEquals(billing, next(new Intent(billing)).getAction());
    }
}

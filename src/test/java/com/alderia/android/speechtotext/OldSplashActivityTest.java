/*
 * Robolectric test for SplashActivity. After create alone, it must show the app name with the
 * launcher icon beside it and must not have started anything. Once it is started, resumed and made
 * visible and a second of main-looper time has passed, the name must be fully opaque, MainActivity
 * must have been started and the splash must be finishing.
 */
package com.alderia.android.speechtotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OldSplashActivityTest {

    @Test
    public void showsNameAndLogoThenOpensMain() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(
                SplashActivity.class, new Intent(context, SplashActivity.class)).create();
        SplashActivity splash = controller.get();

        ArrayList<View> found = new ArrayList<>();
        // Views are found by their text, so the test needs no view ids; exactly one view must
        // match.
        splash.getWindow().getDecorView().findViewsWithText(found,
                context.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        ViewGroup content = (ViewGroup) found.get(0).getParent();
        // The logo is expected as the first child of the name's parent.
        ImageView logo = (ImageView) content.getChildAt(0);
        assertSame(context.getDrawable(R.drawable.ic_launcher_icon).getConstantState(),
                logo.getDrawable().getConstantState());
        assertNull(shadowOf(splash).getNextStartedActivity());

        controller.start().resume().visible();
        // Advancing the main looper by one second lets posted animations and delayed starts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, found.get(0).getAlpha(), 0f);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

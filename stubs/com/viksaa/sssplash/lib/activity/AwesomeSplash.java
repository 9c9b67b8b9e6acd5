/*
 * Stand-in for the splash activity base of the old splash library, AwesomeSplash (no registry
 * serves it). It asks the subclass for its look with initSplash(config), shows a full-screen view
 * with the configured background, logo and title, reveals the background from the configured
 * sides, animates the logo and then the title, and calls animationsFinished() when the animations
 * have ended.
 */
package com.viksaa.sssplash.lib.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends AppCompatActivity {

    /** Called when the splash animations have ended. */
    public abstract void animationsFinished();

    /** Called to configure the splash. */
    public abstract void initSplash(ConfigSplash config);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ConfigSplash config = new ConfigSplash();
        initSplash(config);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        FrameLayout root = new FrameLayout(this);
        View background = new View(this);
        background.setBackgroundColor(ContextCompat.getColor(this, config.backgroundColor));
        root.addView(background);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        final ImageView logo = new ImageView(this);
        logo.setImageResource(config.logo);
        logo.setAlpha(0f);
        content.addView(logo);
        final TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(ContextCompat.getColor(this, config.titleColor));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.titleSize);
        title.setAlpha(0f);
        content.addView(title);
        root.addView(content);
        setContentView(root);

        // The background grows from a pivot on the flagged side by scaling, unlike the library,
        // which uses a circular reveal; a flag of 0 or any unlisted value pivots at the centre.
        background.setPivotX(config.revealX == 1 ? metrics.widthPixels
                : config.revealX == 2 ? 0 : metrics.widthPixels / 2f);
        background.setPivotY(config.revealY == 4 ? metrics.heightPixels
                : config.revealY == 3 ? 0 : metrics.heightPixels / 2f);
        background.setScaleX(0f);
        background.setScaleY(0f);
        background.animate().scaleX(1f).scaleY(1f).setDuration(config.revealDuration)
                .withEndAction(() -> play(logo, config.logoTechnique, config.logoDuration,
                        () -> play(title, config.titleTechnique, config.titleDuration, this::animationsFinished)));
    }

    /**
     * Only SlideInDown gets its own motion in this stub: the view starts one screen height above
     * and slides down while fading in. Every other technique only fades in, unlike the library,
     * which plays the named technique.
     */
    private void play(View view, Techniques technique, long duration, Runnable end) {
        if (technique == Techniques.SlideInDown) {
            view.setTranslationY(-getResources().getDisplayMetrics().heightPixels);
        }
        view.animate().alpha(1f).translationY(0f).setDuration(duration).withEndAction(end);
    }
}

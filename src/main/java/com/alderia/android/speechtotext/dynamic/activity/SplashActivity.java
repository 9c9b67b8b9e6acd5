/*
 * Splash screen that shows the themed logo and a status message chosen from the launching intent,
 * then opens the main screen. onViewCreated finds and colors the views, and onUpdateIntent picks
 * the message and builds the intents to launch. onPreSplash starts the logo animation, and
 * onPostSplash starts the main activity followed by any extra intent. launchIntent carries a
 * backup import screen from onUpdateIntent to onPostSplash, and both outgoing intents receive the
 * caller's action and data.
 */
package com.alderia.android.speechtotext.dynamic.activity;

import text.TextSwitcherHelper;
import splash.BaseSplashActivity;

import app.settings.BackupManager;
import app.settings.IntentFactory;
import app.settings.ThemeConstants;
import app.settings.ThemeUtil;
import app.color.ColorUtil;
import view.ThemedView;
import animation.AnimationController;
import handler.IntentHandler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.service.quicksettings.TileService;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import com.alderia.android.speechtotext.R;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseSplashActivity {
    /**
     * Found in onViewCreated; onPreSplash relies on it being set.
     */
    private ImageView logoView;

    private TextSwitcher textSwitcher;
    /**
     * Assigned only when a backup file is sent or viewed and never cleared, so once set it
     * persists through later intent updates.
     */
    private Intent launchIntent;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    public void onViewCreated(View view) {
        logoView = view.findViewById(R.id.app_icon_image_view);
        textSwitcher = view.findViewById(R.id.app_text_switcher);

        // When the logo is a ThemedView it takes the background color. The name, prefix and notice
        // images take its contrast color so they stay readable on that background.
        setSystemBarColor(getBackgroundColor());
        if (logoView instanceof ThemedView) {
            ColorUtil.setColor(logoView, getBackgroundColor());

            ColorUtil.setColor(view.findViewById(R.id.app_name_image_view), ((ThemedView)logoView).getContrastWithColor());
            ColorUtil.setColor(view.findViewById(R.id.app_prefix_image_view), ((ThemedView)logoView).getContrastWithColor());
            ColorUtil.setColor(view.findViewById(R.id.app_notice_image_view), ((ThemedView)logoView).getContrastWithColor());
        }

        // The first text appears without animation; only later changes fade, with each animation
        // passed through AnimationController.
        textSwitcher.setAnimateFirstView(false);
        textSwitcher.setInAnimation(AnimationController.getInstance().apply(AnimationUtils
                .loadAnimation(getContext(), R.anim.anim_fade_in_medium)));
        textSwitcher.setOutAnimation(AnimationController.getInstance().apply(AnimationUtils
                .loadAnimation(getContext(), R.anim.anim_fade_out_medium)));
    }

    @Override
    public void onPreSplash() {
        super.onPreSplash();
        // The logo animates only when animations are enabled and its drawable is Animatable;
        // otherwise it stays still.
        if (AnimationController.getInstance().isEnabled() && logoView.getDrawable() instanceof Animatable) {
            ((Animatable) logoView.getDrawable()).start();
        }
    }

    @Override
    public void doBehindSplash() {
    }

    @Override
    public void onPostSplash() {
        // The base class's next-activity intent wins when present; otherwise a new main intent is
        // used. Any backup import intent is started after it.
        startMainActivity(getNextActivityIntent() != null ? getNextActivityIntent()
                : IntentFactory.createMainIntent(this), true);

        if (launchIntent != null) {
            startActivity(launchIntent);
        }
    }

    @Override
    public int getBackgroundColor() {
        // Without dynamic color the splash always uses the fixed primary color.
        if (!ThemeUtil.isDynamicColorActive()) return ThemeConstants.PRIMARY_COLOR;

        return super.getBackgroundColor();
    }

    @Override
    public long getMinSplashTime() {
        // The minimum duration comes from an integer resource.
        return getResources().getInteger(R.integer.app_splash_duration);
    }

    @Override
    protected void onUpdateIntent(Intent intent, boolean newIntent) {
        super.onUpdateIntent(intent, newIntent);

        // A message is chosen only for a fresh activity whose intent has an action; a recreated
        // activity or an intent without an action clears the text.
        if (intent != null && intent.getAction() != null && !isRecreated()) {
            String action = intent.getAction();

            switch (action) {

                case "com.alderia.android.speechtotext.action.BILLING":
                    TextSwitcherHelper.setText(textSwitcher, getString(R.string.pri_billing));
                    break;
                case "com.alderia.android.speechtotext.action.BACKUP_RESTORED":
                    // Falls back to the generic restored message when the intent carries no text.
                    String message = intent.getStringExtra("com.pranavpandey.android.dynamic.support.intent.extra.TEXT");
                    TextSwitcherHelper.setText(textSwitcher, message == null
                            ? getString(R.string.pri_data_restored) : message);
                    break;
                case Intent.ACTION_SEND:
                case Intent.ACTION_VIEW:
                    // A backup file queues the data screen after the main one. Other shared or
                    // viewed content goes to IntentHandler, whose true result shows a waiting
                    // message; anything else clears the text.
                    if(BackupManager.getInstance().isBackupIntent(intent)) {
                        launchIntent = IntentFactory.createDataIntent(this);
                        TextSwitcherHelper.setText(textSwitcher, getString(R.string.pri_data_import));
                    } else if(IntentHandler.handle(getContext(), intent)) {
                        TextSwitcherHelper.setText(textSwitcher, getString(R.string.ads_privacy_policy_waiting));
                    } else {
                        TextSwitcherHelper.setText(textSwitcher, null);
                    }
                    break;
                case Intent.ACTION_APPLICATION_PREFERENCES:
                case TileService.ACTION_QS_TILE_PREFERENCES:
                    TextSwitcherHelper.setText(textSwitcher, getString(R.string.pri_settings));
                    break;
                default:
                    TextSwitcherHelper.setText(textSwitcher, null);
                    break;
            }
        } else {
            TextSwitcherHelper.setText(textSwitcher, null);
        }

        // Rebuilt on every intent update. FILL_IN_ACTION and FILL_IN_DATA let the caller's action
        // and data overwrite those of the target. For example, an ACTION_VIEW of a backup file
        // yields a main intent and a data intent that both carry ACTION_VIEW and the file's URI.
        defaultLaunchIntent = IntentFactory.createMainIntent(this);
        if (intent != null) {
            if (intent.getAction() != null) {
                defaultLaunchIntent.fillIn(intent, Intent.FILL_IN_ACTION);
                if (launchIntent != null) {
                    launchIntent.fillIn(intent, Intent.FILL_IN_ACTION);
                }
            }

            if (intent.getData() != null) {
                defaultLaunchIntent.fillIn(intent, Intent.FILL_IN_DATA);
                if (launchIntent != null) {
                    launchIntent.fillIn(intent, Intent.FILL_IN_DATA);
                }
            }
        }
    }
}

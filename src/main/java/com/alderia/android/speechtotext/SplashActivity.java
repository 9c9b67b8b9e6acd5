/*
 * Sets up the library's splash screen with a full-screen window, background colour, sliding logo
 * and fading app-name title, then opens MainActivity when the animations end.
 */
package com.alderia.android.speechtotext;

import android.content.Intent;
import android.view.WindowManager;
import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class SplashActivity extends AwesomeSplash {
    @Override
    public void animationsFinished() {
        // Runs only after the library reports that every configured splash animation has finished,
        // so the main screen never interrupts the logo or title.
        startActivity(new Intent(this, MainActivity.class));
        // Closing the splash here means pressing Back in MainActivity does not return to it.
        finish();
    }

    @Override
    public void initSplash(ConfigSplash config) {
        //Example of splash configuration

        //Full screen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Colours are passed as resource IDs rather than resolved colour values.
        config.setBackgroundColor(R.color.splashScreenBackground);
        config.setAnimCircularRevealDuration(15);

        //Logo
        //Place your logo in drawable

        config.setRevealFlag(2);
        config.setRevealFlag(3);
        config.setLogoSplash(R.drawable.ic_launcher_icon);
        config.setAnimLogoSplashDuration(150);
        config.setAnimLogoSplashTechnique(Techniques.SlideInDown);


        //Title text
        config.setTitleSplash(getString(R.string.app_name));
        config.setTitleTextColor(R.color.White);
        config.setTitleTextSize(30);
        config.setAnimTitleDuration(100);
        config.setAnimTitleTechnique(Techniques.FadeIn);


    }
}

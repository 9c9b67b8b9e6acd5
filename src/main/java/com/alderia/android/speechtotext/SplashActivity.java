package com.alderia.android.speechtotext;

import android.content.Intent;
import android.view.WindowManager;
import d.a.a.a.b_2;

public class SplashActivity extends d.e.a.a.e.a {
    @Override
    public void L() {
        startActivity(new Intent(this, MainActivity.class));
        // Closing the splash after starting MainActivity keeps it off the back stack, so pressing
        // Back in MainActivity leaves the app instead of returning to this screen.
        finish();
    }

    @Override
    public void N(d.e.a.a.f.a config) {
        //Example of splash configuration

        //Full screen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        config.E(R.color.splashScreenBackground);
        config.z(15);

        //Logo
        //Place your logo in drawable

        config.G(2);
        config.G(3);
        config.F(R.drawable.ic_launcher_icon);
        config.A(150);
        config.B(b_2.SlideInDown);


        //Title text
        config.H(getString(R.string.app_name));
        config.I(R.color.White);
        config.J(30);
        config.C(100);
        config.D(b_2.FadeIn);


    }
}

/*
 * Stand-in for the vendor permission screen of the Dynamic Support library (no registry serves
 * it): asks the system for the permissions it is handed, then closes.
 */
package com.pranavpandey.android.dynamic.support.permission.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class DynamicPermissionsActivity extends AppCompatActivity {

    /**
     * The permissions to ask for.
     */
    public static final String EXTRA_PERMISSIONS = "permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (savedInstanceState == null && permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, 0);
        } else if (savedInstanceState == null) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }

    /**
     * Sets the theme of the screen.
     */
    public void setThemeRes(int themeRes) {
        setTheme(themeRes);
    }
}

/*
 * Permission-request screen that App registers with PermissionManager, styled with the permission
 * theme. Every startActivity and startActivityForResult variant is overridden so each launch from
 * here plays the same enter and exit animations.
 */
package com.alderia.android.speechtotext.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pranavpandey.android.dynamic.support.permission.activity.DynamicPermissionsActivity;
import com.alderia.android.speechtotext.R;

/**
 * Permission activity of the app.
 */
public class PermissionActivity extends DynamicPermissionsActivity {

    /**
     * The permission style is applied once super.onCreate has finished the base setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeRes(R.style.AppTheme_Permission);
    }

    @Override
    public void startActivity(Intent intent) {
        // overridePendingTransition must directly follow the start call to replace the system
        // animation for that launch; the same holds in the three overrides below.
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);
    }
}

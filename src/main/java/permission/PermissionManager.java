/*
 * Process-wide permission checker: a caller first stores a context with update and optionally an
 * activity class, then checkPermissions tests each permission and can launch that activity with
 * the denied ones.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.pranavpandey.android.dynamic.support.permission.activity.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks for the missing ones through the permission activity.
 */
public class PermissionManager {

    private static PermissionManager instance;

    private Context context;
    private Class<? extends Activity> permissionActivity;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }

        return instance;
    }

    public void setPermissionActivity(Class<? extends Activity> permissionActivity) {
        this.permissionActivity = permissionActivity;
    }

    public void update(Context context) {
        this.context = context;
    }

    /**
     * Whether all the permissions are granted; if not and asked to, the permission activity is
     * started for the missing ones.
     */
    public boolean checkPermissions(String[] permissions, boolean request) {
        // Collects every permission not granted, in input order; an empty array leaves the list
        // empty and the method returns true.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        // Nothing starts when all are granted, when request is false or when no activity class is
        // set; NEW_TASK lets a non-activity context start the activity.
        if (!missing.isEmpty() && request && permissionActivity != null) {
            context.startActivity(new Intent(context, permissionActivity)
                    .putExtra(DynamicPermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        // The result reflects the state before any request, so it stays false even when the
        // activity is started.
        return missing.isEmpty();
    }
}

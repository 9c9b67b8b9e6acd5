/*
 * Annotation type used as a constant holder for the presets content URI and the read and dynamic
 * theme permission names.
 */
package app.theme;

import android.net.Uri;

public @interface ThemeContract {
    Uri presetsUri = Uri.parse("content://com.example.theme/presets");

    String[] readPermissions = new String[]{"com.example.theme.permission.READ_THEME"};
    String[] dynamicPermissions = new String[]{"com.example.theme.permission.DYNAMIC_THEME"};
}

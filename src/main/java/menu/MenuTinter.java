/*
 * Walks a menu tree and recolours every item icon with the accent colour of the current
 * AppSettings theme.
 */
package menu;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.graphics.drawable.DrawableCompat;

import theme.AppSettings;

/**
 * Tints the icons of a menu, its submenus included, with the theme's accent colour.
 */
public class MenuTinter {

    public static void tint(Menu menu) {
        if (menu == null) {
            return;
        }

        int color = AppSettings.getInstance().getTheme().getAccentColor();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // mutate keeps the tint off other users of the same drawable, and the compat
                // wrapper lets setTint work on older versions; the wrapped icon is then set back
                // on the item.
                icon = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTint(icon, color);
                item.setIcon(icon);
            }
            if (item.hasSubMenu()) {
                tint(item.getSubMenu());
            }
        }
    }
}

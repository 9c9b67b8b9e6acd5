/*
 * Loads a drawable resource through AppCompatResources, which also inflates vector drawables on
 * platform versions without native vector support.
 */
package graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class DrawableUtils {

    public static Drawable getDrawable(Context context, int drawableRes) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }
}

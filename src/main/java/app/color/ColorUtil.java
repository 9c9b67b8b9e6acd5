/*
 * Helpers that set colours, texts, images, listeners and visibility on views, skipping null views,
 * plus toasts and a snackbar. Theme settings (colour type, contrast colour, background aware)
 * reach only views that implement ThemedView and are ignored on any other view. setColor instead
 * chooses by the kind of view. The contrast colour is always plain black or white, chosen by
 * DarkUtils.isDark.
 */
package app.color;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.pranavpandey.android.dynamic.support.model.DynamicAppTheme;

import utils.DarkUtils;
import view.ThemedView;

/**
 * Colours and texts for views, and messages.
 */
public class ColorUtil {

    public static void setColorType(View view, int colorType) {
        if (view instanceof ThemedView) {
            ((ThemedView) view).setColorType(colorType);
        }
    }

    public static void setContrastWithColorType(View view, int colorType) {
        setColorType(view, colorType);
    }

    public static void setColor(View view, int color) {
        // An ImageView is tinted with a colour filter, a TextView gets the text colour, and any
        // other view gets the background colour.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setContrastWithColor(View view, int color) {
        if (view instanceof ThemedView) {
            ((ThemedView) view).setContrastWithColor(color);
        }
    }

    public static void setBackgroundAware(View view, int backgroundAware) {
        if (view instanceof ThemedView) {
            ((ThemedView) view).setBackgroundAware(backgroundAware);
        }
    }

    public static int getColor(ThemedView view, int color) {
        // The view's own colour wins; the passed colour is used only when the view is null.
        return view != null ? view.getColor() : color;
    }

    /**
     * White on a dark colour, black on a light one.
     */
    public static int getContrastColor(ThemedView view, int color) {
        // Only the colour decides the result; for example a dark navy gives opaque white
        // 0xFFFFFFFF.
        return DarkUtils.isDark(color) ? 0xFFFFFFFF : 0xFF000000;
    }

    /**
     * The colour, or the background's contrast colour where a background aware colour would not
     * show on it.
     */
    public static int resolveColor(int background, int color, int contrastColor,
            boolean backgroundAware) {
        // Only an exact match counts. With background and colour both 0xFF000000 and
        // backgroundAware true, the result is white; any other colour, or backgroundAware false,
        // comes back unchanged.
        return backgroundAware && color == background
                ? getContrastColor(null, background) : color;
    }

    public static DynamicAppTheme resolveTheme(DynamicAppTheme theme, int themeMode) {
        // The theme comes back unchanged for every mode.
        return theme;
    }

    public static void tintText(TextView textView, int color) {
        if (textView != null) {
            // The text gets the contrast colour of the given colour, so it reads on that colour
            // rather than taking it.
            textView.setTextColor(getContrastColor(null, color));
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setTextOrHide(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            // Null or empty text hides the view; a view that is not a TextView is left untouched.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public static void setTitleText(TextView textView, CharSequence text) {
        setText(textView, text);
    }

    public static void setSubtitleText(TextView textView, CharSequence text) {
        setText(textView, text);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setOnLongClickListener(View view, View.OnLongClickListener listener) {
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
    }

    public static void setImage(ImageView imageView, Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public static void setIcon(ImageView imageView, Drawable drawable) {
        setImage(imageView, drawable);
    }

    public static void showMessage(Activity activity, int stringRes, int duration) {
        // Shown as a toast for the given duration.
        showToast(activity, activity.getString(stringRes), duration);
    }

    public static void showToast(Activity activity, int stringRes, int duration) {
        showToast(activity, activity.getString(stringRes), duration);
    }

    public static void showToast(Activity activity, CharSequence text, int duration) {
        // The activity is used without a null check, here and in showSnackbar.
        Toast.makeText(activity, text, duration).show();
    }

    public static void showToast(Activity activity, int stringRes) {
        showToast(activity, stringRes, Toast.LENGTH_SHORT);
    }

    public static void showToast(Activity activity, CharSequence text) {
        showToast(activity, text, Toast.LENGTH_SHORT);
    }

    public static void showSnackbar(Activity activity, int stringRes) {
        // The snackbar is anchored on the activity's content view.
        Snackbar.make(activity.findViewById(android.R.id.content), stringRes,
                Snackbar.LENGTH_SHORT).show();
    }
}

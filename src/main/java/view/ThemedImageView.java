/*
 * Colours an image from the current theme to satisfy ThemedView. getColor reads the primary colour
 * afresh on every call. The contrast colour is read once from the theme background at construction
 * and kept until setContrastWithColor replaces it.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image in the theme's primary colour, shown on the theme's background (the splash logo).
 */
public class ThemedImageView extends AppCompatImageView implements ThemedView {

    /**
     * Starts as the theme background and changes only through setContrastWithColor.
     */
    private int contrastWithColor;

    public ThemedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contrastWithColor = resolve(android.R.attr.colorBackground);
    }

    private int resolve(int attr) {
        // Reads a single attribute against this view's theme; an attribute the theme does not
        // define yields the default 0.
        TypedArray a = getContext().obtainStyledAttributes(new int[] { attr });
        int color = a.getColor(0, 0);
        // The array must be recycled after the read and never used again.
        a.recycle();
        return color;
    }

    @Override
    public int getColor() {
        return resolve(androidx.appcompat.R.attr.colorPrimary);
    }

    @Override
    public int getContrastWithColor() {
        return contrastWithColor;
    }

    /** The image has the one colour, so the type is not used. */
    @Override
    public void setColorType(int colorType) {
    }

    @Override
    public void setContrastWithColor(int contrastWithColor) {
        this.contrastWithColor = contrastWithColor;
    }

    /** The image is not background aware. */
    @Override
    public void setBackgroundAware(int backgroundAware) {
    }
}

/*
 * A ThemedView frame whose colour is read from the theme's colorAccent. It is passed through
 * ColorUtil.resolveColor together with the stored contrast colour and background-aware setting.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.color.ColorUtil;
import view.ThemedView;

/**
 * A to-do list card (row_note_1/2). Its colour is the theme's accent colour, which NoteListAdapter
 * tints the long-pressed card with.
 */
public class IconView extends FrameLayout implements ThemedView {

    private int contrastWithColor;
    private int backgroundAware;

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getColor() {
        // Read on every call, so a theme change shows at once; 0 if the theme has no accent.
        TypedArray a = getContext().obtainStyledAttributes(new int[] { androidx.appcompat.R.attr.colorAccent });
        int color = a.getColor(0, 0);
        a.recycle();
        // The contrast colour also serves as the background, so an accent equal to it, with
        // background aware on, becomes black or white.
        return ColorUtil.resolveColor(contrastWithColor, color, contrastWithColor, backgroundAware != 0);
    }

    @Override
    public int getContrastWithColor() {
        return contrastWithColor;
    }

    /** The card has the one colour, so the type is not used. */
    @Override
    public void setColorType(int colorType) {
    }

    @Override
    public void setContrastWithColor(int contrastWithColor) {
        this.contrastWithColor = contrastWithColor;
    }

    @Override
    public void setBackgroundAware(int backgroundAware) {
        this.backgroundAware = backgroundAware;
    }
}

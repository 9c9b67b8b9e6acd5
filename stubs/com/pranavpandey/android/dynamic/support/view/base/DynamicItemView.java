/*
 * Stand-in for the vendor item view of the Dynamic Support library (no registry serves it): an
 * icon and a title in a row, in its own colour.
 */
package com.pranavpandey.android.dynamic.support.view.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import view.ThemedView;

public class DynamicItemView extends LinearLayout implements ThemedView {

    private final ImageView iconView;
    private int color = Color.DKGRAY;
    private int contrastWithColor = Color.WHITE;

    public DynamicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        TextView titleView = new TextView(context);
        titleView.setText(getContentDescription());
        addView(iconView);
        addView(titleView);
    }

    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getContrastWithColor() {
        return contrastWithColor;
    }

    @Override
    public void setColorType(int colorType) {
    }

    @Override
    public void setContrastWithColor(int contrastWithColor) {
        this.contrastWithColor = contrastWithColor;
    }

    @Override
    public void setBackgroundAware(int backgroundAware) {
    }
}

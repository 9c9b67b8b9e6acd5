/*
 * Stand-in for the vendor info view of the Dynamic Support library (no registry serves it): an
 * icon, a title and a status text in a row; under the title a subtitle and a description, and
 * a big icon at the end.
 */
package com.pranavpandey.android.dynamic.support.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import view.ThemedView;

public class DynamicInfoView extends LinearLayout implements ThemedView {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView statusView;
    private final TextView subtitleView;
    private final TextView descriptionView;
    private final ImageView iconBigView;
    private int color = Color.TRANSPARENT;
    private int contrastWithColor = Color.WHITE;

    public DynamicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        statusView = new TextView(context);
        subtitleView = new TextView(context);
        descriptionView = new TextView(context);
        iconBigView = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.addView(titleView);
        texts.addView(subtitleView);
        texts.addView(descriptionView);
        texts.addView(statusView);
        addView(iconView);
        addView(texts);
        addView(iconBigView);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setIconBig(Drawable icon) {
        iconBigView.setImageDrawable(icon);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setStatus(String status) {
        statusView.setText(status);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    public TextView getTitleView() {
        return titleView;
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

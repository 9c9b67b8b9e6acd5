/*
 * Stand-in for the vendor card view of the Dynamic Support library (no registry serves it): a
 * card that gives its colour.
 */
package com.pranavpandey.android.dynamic.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class DynamicCardView extends CardView {

    public DynamicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return getCardBackgroundColor().getDefaultColor();
    }
}

/*
 * Stand-in for the header view of the Dynamic Support library (no registry serves it): a
 * subtitle text in a row.
 */
package com.pranavpandey.android.dynamic.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DynamicHeader extends LinearLayout {

    private final TextView subtitleView;

    public DynamicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleView = new TextView(context);
        addView(subtitleView);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }
}

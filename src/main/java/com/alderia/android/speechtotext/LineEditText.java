/*
 * An EditText that paints light gray horizontal rules under its rows before drawing its text, so
 * the field looks like lined paper.
 */
package com.alderia.android.speechtotext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
    private Rect textBounds = new Rect();
    private Paint linePaint = new Paint();

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(Color.LTGRAY);
    }

    // Draws a ruled line under each text line, covering at least the full view height.
    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division drops any partial row: a 500-pixel view with 48-pixel lines fits 10
        // rows.
        int heightTextbox = getHeight() / getLineHeight();
        int lines = getLineCount() > heightTextbox ? getLineCount() : heightTextbox;
        int baseline;
        Rect textRect = textBounds;
        Paint paint = linePaint;
        // Returns the first line's baseline and fills textRect with that line's left and right
        // edges, which every rule reuses.
        baseline = getLineBounds(0, textRect);

        for (int i = 0; i < lines; i++) {
            // Each rule sits one pixel below its baseline, and the next rule is one line height
            // further down.
            canvas.drawLine(textRect.left, baseline + 1, textRect.right, baseline + 1, paint);
            baseline += getLineHeight();
        }
        // The text is drawn after the rules, so it stays on top of them.
        super.onDraw(canvas);
    }
}

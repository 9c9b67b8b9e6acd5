/*
 * Shows a full-screen drawing surface. Each touch sample carries a position, a velocity and a type
 * and is passed to a SmoothingFilter. The filter calls back with smoothed samples, and each
 * callback adds a point to the current stroke and redraws. The filter is flushed when the finger
 * lifts or the gesture is cancelled.
 */
package com.alderia.android.speechtotext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.paint.StrokeCapPaint;

/**
 * The sketch screen (action SKETCH): a drawing surface whose strokes follow the smoothed touch.
 */
public class MarkersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new SketchView(this));
    }

    /**
     * Touch samples go through a {@link SmoothingFilter}; each smoothed sample adds a point to
     * the current stroke, and a sample of type 2 starts a new one.
     */
    static class SketchView extends View implements SmoothingFilter.Listener {

        /**
         * These are the sample types: START opens a new stroke and MOVE extends the current one.
         */
        static final int START = 2;
        static final int MOVE = 1;

        /**
         * Every stroke list has at least one point, because onSample adds a point right after
         * creating one.
         */
        final List<List<PointF>> strokes = new ArrayList<>();
        private final SmoothingFilter filter = new SmoothingFilter(8, 0.5f, 0.5f, this);
        /**
         * A single Sample is reused for every event, so it still holds the previous position and
         * time when the velocity is computed.
         */
        private final Sample sample = new Sample();
        private final Paint paint = new StrokeCapPaint();
        private final Path path = new Path();

        SketchView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // The width is 4 density-independent pixels turned into pixels. With a density of 2.0
            // it is 8 pixels.
            paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            // Other actions, such as a second pointer, are consumed but add no sample.
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                    && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return true;
            }

            boolean start = action == MotionEvent.ACTION_DOWN;
            // dt is at least 1 ms, so two events with the same timestamp cannot divide by zero.
            // For example, moving from x 100 to x 130 over 15 ms gives vx 2 pixels per ms, and a
            // down event always gets velocity 0.
            long dt = Math.max(1, event.getEventTime() - sample.time);
            sample.vx = start ? 0 : (event.getX() - sample.x) / dt;
            sample.vy = start ? 0 : (event.getY() - sample.y) / dt;
            sample.x = event.getX();
            sample.y = event.getY();
            sample.time = event.getEventTime();
            sample.type = start ? START : MOVE;
            filter.addSample(sample);
            // On lift or cancel the filter is flushed, so samples it still holds reach onSample
            // before the next stroke starts.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                filter.flush();
            }
            return true;
        }

        @Override
        public void onSample(Sample s) {
            // A new stroke is opened for a START sample, or when the first smoothed sample arrives
            // without one.
            if (s.type == START || strokes.isEmpty()) {
                strokes.add(new ArrayList<>());
            }
            strokes.get(strokes.size() - 1).add(new PointF(s.x, s.y));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (List<PointF> stroke : strokes) {
                // One Path is rewound and reused for every stroke. It moves to the first point and
                // then draws lines through all points, the first one included.
                path.rewind();
                path.moveTo(stroke.get(0).x, stroke.get(0).y);
                for (PointF p : stroke) {
                    path.lineTo(p.x, p.y);
                }
                canvas.drawPath(path, paint);
            }
        }
    }
}

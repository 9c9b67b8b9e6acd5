/*
 * Robolectric tests for the sketch screen's stroke smoothing. One test drags a finger along a
 * straight line through a real MarkersActivity and checks the stroke it recorded. The other feeds
 * two samples straight into a SmoothingFilter and checks the weighted result. Smoothing is a
 * weighted average of points, so points taken from one line must stay on that line.
 */
package com.alderia.android.speechtotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.IntentFactory;

@RunWith(RobolectricTestRunner.class)
public class MarkersActivityTest {

    @Test
    public void dragDrawsSmoothedStroke() {
        MarkersActivity activity = Robolectric.buildActivity(MarkersActivity.class,
                IntentFactory.createSketchIntent(RuntimeEnvironment.getApplication()))
                .setup().get();
        MarkersActivity.SketchView view = (MarkersActivity.SketchView)
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // A drag along the line y = x / 2 + 5.
        float[] xs = {10, 30, 50, 90};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        // Every event shares the down time t and comes 10 ms after the one before, so the four
        // events form one gesture. Each y is computed from its x, so every raw touch lies on y = x
        // / 2 + 5.
        for (int i = 0; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i],
                    xs[i], xs[i] / 2 + 5, 0));
        }

        assertEquals(1, view.strokes.size());
        List<PointF> stroke = view.strokes.get(0);
        // The view records more points than the four events it received, so a stroke is not a
        // one-to-one copy of the touches.
        assertTrue(stroke.size() > xs.length);
        assertEquals(10, stroke.get(0).x, 0.001);
        // The smoothed point lags behind the finger, and the stroke ends where the finger left.
        assertTrue(stroke.get(1).x > 10 && stroke.get(1).x < 30);
        assertEquals(90, stroke.get(stroke.size() - 1).x, 0.001);
        for (PointF p : stroke) {
            assertEquals(p.x / 2 + 5, p.y, 0.001);
        }
    }

    @Test
    public void smoothedTimeIsWeightedLikeThePosition() {
        List<Sample> out = new java.util.ArrayList<>();
        // The same Sample object is changed and passed in again, so the listener stores a copy of
        // each emitted sample rather than the object itself.
        SmoothingFilter filter = new SmoothingFilter(8, 0.5f, 0.5f, s -> out.add(new Sample(s)));
        Sample s = new Sample();
        s.x = 4;
        s.time = 400;
        filter.addSample(s);
        s.x = 2;
        s.time = 200;
        filter.addSample(s);
        // Newest first: (2 + 4 * 0.5) / 1.5, and the same weights for the time.
        assertEquals(8 / 3f, out.get(1).x, 0.001);
        // The time is weighted the same way: (200 + 400 * 0.5) / 1.5 = 266.67, and the assertion
        // expects the whole number 266.
        assertEquals(266, out.get(1).time);
    }
}

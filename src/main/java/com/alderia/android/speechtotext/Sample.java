/*
 * Mutable holder of one stroke sample with public fields. The copy constructor duplicates all six
 * fields, so the copy can change independently of its source.
 */
package com.alderia.android.speechtotext;

/**
 * One touch sample of a sketch stroke: position, velocity (px per ms), time and type
 * (2 starts a stroke).
 */
public class Sample {

    public float x;
    public float y;
    public float vx;
    public float vy;
    public long time;
    public int type;

    public Sample() {
    }

    public Sample(Sample s) {
        x = s.x;
        y = s.y;
        vx = s.vx;
        vy = s.vy;
        time = s.time;
        type = s.type;
    }
}

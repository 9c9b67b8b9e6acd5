/*
 * Keeps a bounded, newest-first history of copied samples and, after each insertion, recomputes a
 * decayed weighted average that goes to the listener. Position and time share one decay factor,
 * and velocities use a second. With the static flag set, the average stops at the first sample of
 * type 2. flush drains the history oldest-first and emits an average before each removal.
 */
package com.alderia.android.speechtotext;

import java.util.Iterator;
import java.util.LinkedList;

public class SmoothingFilter
{
	Sample smoothed = new Sample();

	LinkedList<Sample> history = new LinkedList<>();

	int capacity;

	//	Boolean flags
	public static boolean breakOnFlag = true;

	Listener listener;

	public SmoothingFilter(int capacity, float decay, float secondDecay, Listener listener)
	{
		this.capacity = capacity;
		this.listener = listener;
		// A factor outside 0 to 1 becomes 1, so every sample weighs the same and the result is a
		// plain mean.
		this.decay = (decay >= 0 && decay <= 1) ? decay : 1.0f;
		this.secondDecay = (secondDecay >= 0 && secondDecay <= 1) ? secondDecay : 1.0f;
	}

	public void addSample(Sample s)
	{
		insertSample(new Sample(s));
	}

	protected void insertSample(Sample s)
	{
		if (history.size() == capacity)
		{
			history.removeLast();
		}
		history.add(0, s);
		// The same smoothed instance is overwritten and passed to the listener each time, so a
		// listener that keeps the reference sees later values.
		smoothed = smooth(smoothed);
		listener.onSample(smoothed);
	}

	private float decay;
	private float secondDecay;

	// Exponentially weighted average over the history, newest sample first
	public Sample smooth(Sample s)
	{
		// With decay 0.5 and x values 4 (newest) then 2, sx is 4 + 1 = 5 and tWeight is 1.5, so x
		// is about 3.33. The compound long assignment for time truncates each weighted term.
		float weight = 1.0f;
		float secondWeight = 1.0f;
		float tWeight = 0.0f;
		float stWeight = 0.0f;
		float sx = 0.0f;
		float sy = 0.0f;
		float svy = 0.0f;
		float svx = 0.0f;
		long st = 0;
		if (s == null)
		{
			s = new Sample();
		}
		Iterator<Sample> it = history.iterator();
		while (it.hasNext())
		{
			Sample cur = it.next();
			sx += cur.x * weight;
			sy += cur.y * weight;
			st += cur.time * weight;
			svy += cur.vy * secondWeight;
			svx += cur.vx * secondWeight;
			tWeight += weight;
			weight *= decay;
			stWeight += secondWeight;
			secondWeight *= secondDecay;
			if (breakOnFlag && cur.type == 2)
			{
				break;
			}
		}

		s.x = (sx / tWeight);
		s.y = (sy / tWeight);
		s.vy = (svy / stWeight);
		s.vx = (svx / stWeight);
		s.time = (long) (st / tWeight);
		// The type is copied from the newest sample, so this needs a non-empty history, which both
		// callers ensure.
		s.type = history.get(0).type;

		return s;
	}

	public void flush()
	{
		while (history.size() > 0)
		{
			smoothed = smooth(smoothed);
			history.removeLast();
			listener.onSample(smoothed);
		}
		history.clear();
	}

	public interface Listener
	{
		void onSample(Sample sample);
	}
}

/*
 * Tracks a touch gesture on a ListView. The down picks the row under the finger. Moves past the
 * touch slop that are mostly sideways become a swipe that drags and fades that row. The up then
 * either slides the row out and reports its position or springs it back. For the pause to work,
 * the scroll listener from makeScrollListener must be set on the list as well. Per-gesture state
 * lives in the down fields and the velocity tracker, which reset clears after every up or cancel.
 */
package com.alderia.android.speechtotext;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Swipe a ListView row sideways to dismiss it. A row swiped past half its width, or flung
 * sideways, slides out and its position is handed to {@link DismissCallbacks#onDismiss}.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

	public interface DismissCallbacks {
		boolean canDismiss(int position);

		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView listView;
	private final DismissCallbacks callbacks;
	/**
	 * Touch slop in pixels: horizontal travel must exceed it before a swipe starts.
	 */
	private final int slop;
	/**
	 * A fling needs sixteen times the system's minimum fling velocity, in pixels per second.
	 */
	private final int minFlingVelocity;
	private final long animationTime;

	private float downX;
	private float downY;
	private boolean swiping;
	/**
	 * True while the user drags the list, as set by the scroll listener; downs and moves are
	 * ignored then.
	 */
	private boolean paused;
	private int downPosition = ListView.INVALID_POSITION;
	private View downView;
	private VelocityTracker velocityTracker;

	public SwipeDismissTouchListener(ListView listView, DismissCallbacks callbacks) {
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		this.slop = vc.getScaledTouchSlop();
		this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		this.animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
		this.listView = listView;
		this.callbacks = callbacks;
	}

	/**
	 * No swipe starts while the list scrolls.
	 */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				if (paused) {
					return false;
				}
				downView = null;
				Rect rect = new Rect();
				int[] location = new int[2];
				listView.getLocationOnScreen(location);
				// Raw screen coordinates minus the list's screen position give list-local
				// coordinates, which is the frame of each child's hit rect.
				int x = (int) event.getRawX() - location[0];
				int y = (int) event.getRawY() - location[1];
				for (int i = 0; i < listView.getChildCount(); i++) {
					View child = listView.getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains(x, y)) {
						downView = child;
						break;
					}
				}
				if (downView != null) {
					downX = event.getRawX();
					downY = event.getRawY();
					downPosition = listView.getPositionForView(downView);
					// A row that may not be dismissed gets no tracker, so move and up ignore the
					// rest of this gesture.
					if (callbacks.canDismiss(downPosition)) {
						velocityTracker = VelocityTracker.obtain();
						velocityTracker.addMovement(event);
					} else {
						downView = null;
					}
				}
				// Returning false leaves the down to the list, so taps and scrolling still work.
				return false;
			}

			case MotionEvent.ACTION_MOVE: {
				if (velocityTracker == null || paused) {
					break;
				}
				velocityTracker.addMovement(event);
				float deltaX = event.getRawX() - downX;
				float deltaY = event.getRawY() - downY;
				// Example: with slop 8, deltaX 20 and deltaY 9 start a swipe because 9 < 10, while
				// deltaY 11 does not. Once set, swiping stays true until reset.
				if (Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
					swiping = true;
					listView.requestDisallowInterceptTouchEvent(true);
					// The list receives a cancel so it drops the press or scroll it began from the
					// down.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					listView.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					downView.setTranslationX(deltaX);
					// Alpha falls to zero at half the list width: on a 1000 px list, deltaX 250
					// gives 0.5, and 500 or more gives 0.
					downView.setAlpha(Math.max(0f, 1f - 2f * Math.abs(deltaX) / listView.getWidth()));
					// Consuming the move keeps it from the list while the row is being dragged.
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				if (velocityTracker == null) {
					break;
				}
				float deltaX = event.getRawX() - downX;
				velocityTracker.addMovement(event);
				// Units of 1000 give pixels per second, the unit of minFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = velocityTracker.getXVelocity();
				// Example: on a 1000 px list, a release at deltaX 600 dismisses at any speed. At
				// deltaX -100 it takes a swipe with leftward velocity of at least
				// minFlingVelocity, because a fling against the drag direction does not count.
				boolean dismiss = Math.abs(deltaX) > listView.getWidth() / 2
						|| (swiping && Math.abs(velocityX) >= minFlingVelocity && (velocityX < 0) == (deltaX < 0));
				if (dismiss && downPosition != ListView.INVALID_POSITION) {
					final View dismissView = downView;
					final int dismissPosition = downPosition;
					// The view and position are copied to finals because reset clears the fields
					// long before the animation ends.
					dismissView.animate().translationX(deltaX > 0 ? listView.getWidth() : -listView.getWidth())
							.alpha(0).setDuration(animationTime).setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									// The row is returned to full opacity and zero offset before
									// onDismiss, since the list may reuse this view for another
									// row.
									dismissView.animate().setListener(null);
									dismissView.setAlpha(1f);
									dismissView.setTranslationX(0);
									callbacks.onDismiss(listView, new int[] {dismissPosition});
								}
							});
				} else if (downView != null) {
					// No dismissal, so the row springs back to its place.
					downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
				}
				reset();
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				if (downView != null && swiping) {
					downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
				}
				reset();
				break;
			}
		}
		return false;
	}

	/**
	 * recycle returns the tracker to the platform's pool and it must not be used afterwards, hence
	 * the null.
	 */
	private void reset() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
		}
		velocityTracker = null;
		downX = 0;
		downY = 0;
		downView = null;
		downPosition = ListView.INVALID_POSITION;
		swiping = false;
	}
}

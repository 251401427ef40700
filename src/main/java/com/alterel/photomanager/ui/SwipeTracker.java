/*
 * Follows the horizontal path of a touch gesture. It feeds a VelocityTracker and records the first
 * x, the latest x and the last turning point, where motion reversed more than 3px from the anchor;
 * -1 marks an unset value. pickSnapTarget combines a fling speed with these values and the view's
 * scroll position to return a code from 1 to 4. reset releases the tracker and clears the state.
 */
package com.alterel.photomanager.ui;

import android.view.MotionEvent;
import android.view.VelocityTracker;

class SwipeTracker {
	
	final JunkPhotoScrolledView scrolledView;
	
	private VelocityTracker velocityTracker;
	private float anchorX;
	private float prevAnchorX;
	private float lastX;
	private int activePointerId;

	SwipeTracker(JunkPhotoScrolledView view) {
		this.scrolledView = view;
		activePointerId = -1;
		anchorX = -1f;
		prevAnchorX = -1f;
		lastX = -1f;
	}

	public void reset() {
		if(velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		clearState();
	}

	public void track(MotionEvent event) {
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float xPosition = event.getX();
		if(activePointerId != -1) {
			int index = event.findPointerIndex(activePointerId);
			if(index != -1){
				xPosition = event.getX(index);
			} else {
				activePointerId = -1;
			}
		}
		// The first event sets the anchor and the second the last x; turns are looked for only
		// from the third event on.
		if(anchorX < 0.0F) {
			anchorX = xPosition;
		} else if(lastX < 0.0F) {
			lastX = xPosition;
		} else {
			if(prevAnchorX < 0.0F) {
				// A reversal more than 3px from the anchor records the turn: anchor 100, last 150
				// and new 140 give prevAnchorX 150.
				if(((lastX > anchorX) && (xPosition < lastX)) || ((lastX < anchorX) && (xPosition > lastX))) {
					if((Math.abs(xPosition - anchorX)) > 3F)
						prevAnchorX = lastX;
				}
			} else {
				if(prevAnchorX == lastX) {
					
				} else {
					if(((lastX > prevAnchorX) && (xPosition < lastX)) || ((lastX < prevAnchorX) && (xPosition > lastX))) {
						if((Math.abs(xPosition - prevAnchorX)) > 3F) {
							anchorX = prevAnchorX;
							prevAnchorX = lastX;
						}
					}
				}
			}
			lastX = xPosition;
		}
	}

	private void clearState() {
		activePointerId = -1;
		anchorX = prevAnchorX = lastX = -1;
	}

	/**
	 * Needs track to have run since the last reset, because that creates the tracker.
	 */
	public float computeVelocity(int maxVelocity, int minVelocity, int offset) {
		velocityTracker.computeCurrentVelocity(maxVelocity, minVelocity);
		return velocityTracker.getXVelocity();
	}

	// Picks a snap target code from the fling speed and the last direction changes.
	public int pickSnapTarget(float velocity) {
		int result;
		// Only speeds above 300 consult the direction state; any other value, negative included,
		// gives 4.
		if(velocity > 300F) {
			if(prevAnchorX < 0.0F) {
				if(lastX > anchorX) {
					result = 1;
				} else {
					result = 2;
				}
			} else {
				if(lastX < prevAnchorX) {
					if(scrolledView.getScrollX() < scrolledView.getCurrentView().getLeft()) {
						result = 3;
					} else {
						result = 2;
					}
				} else {
					if(lastX > prevAnchorX) {
						if(scrolledView.getScrollX() > scrolledView.getCurrentView().getLeft()) {
							result = 3;
						} else {
							result = 1;
						}
					} else {
						result = 3;
					}
				}
			}
		} else {
			result = 4;
		}
		return result;
	}
}

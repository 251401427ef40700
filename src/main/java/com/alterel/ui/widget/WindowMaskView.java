/*
 * Lifts a view out of its parent and shows it in its own application-panel window at the same
 * screen position, optionally dimming what lies behind. One static instance is tracked. showMask
 * does nothing while a mask is shown, and dismiss or an outside press removes the window and
 * returns the view to its old index. The setup methods only edit the window layout params, so they
 * must run before addToWindow.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

// 弹出框蒙板
public class WindowMaskView extends ViewGroup {
	/**
	 * The mask currently shown, or null.
	 */
	private static WindowMaskView instance = null;

	private WindowManager.LayoutParams layoutParams;
	private boolean attached = false;
	private View contentView = null;
	private ViewGroup originalParent = null;
	private int originalIndex = -1;
	private boolean outsideCloseEnabled = false;
	private ViewCallback outsideCloseListener = null;

	public static void show(View view, float viewAlpha, float dimAmount) {
		showMask(view, viewAlpha, dimAmount, true, false, null);
	}

	public static void showNonModal(View view, float viewAlpha, float dimAmount) {
		showMask(view, viewAlpha, dimAmount, false, false, null);
	}

	public static void showWithCloseListener(View view, float viewAlpha, float dimAmount,
											 ViewCallback outsideCloseListener) {
		showMask(view, viewAlpha, dimAmount, true, true, outsideCloseListener);
	}

	public static void showMask(
			View view,
			float viewAlpha, float dimAmount,
			boolean focusable, boolean enableOutsideClose,
			ViewCallback outsideCloseListener) {
		// A null view or a mask already showing makes this a no-op; call dismiss first to show
		// another.
		if (view != null && instance == null) {
			instance = new WindowMaskView(view);
			instance.setupMaskModal(focusable);
			instance.setupMaskDim(dimAmount);
			instance.setupViewAlpha(viewAlpha);
			instance.setupOutsideClose(enableOutsideClose, outsideCloseListener);
			instance.addToWindow();
		}
	}

	public static void dismiss() {
		if (instance != null) {
			instance.removeFromWindow();
			instance = null;
		}
	}

	public WindowMaskView(View view) {
		super(view != null ? view.getContext() : null);
		attachContent(view);
	}

	/**
	 * The view must have layout params, because their width and height decide how it is measured.
	 */
	private void attachContent(View view) {
		if (view != null) {
			contentView = view;
			if (contentView.getParent() instanceof ViewGroup) {
				originalParent = (ViewGroup)contentView.getParent();
			}

			layoutParams = new WindowManager.LayoutParams();
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

			int[] on_screen_pos = new int[] {0, 0};
			// The window is placed at the view's current screen location, so the view should
			// already be laid out.
			contentView.getLocationOnScreen(on_screen_pos);
			layoutParams.x = on_screen_pos[0];
			layoutParams.y = on_screen_pos[1];

			ViewGroup.LayoutParams params = contentView.getLayoutParams();

			// A wrap-content dimension is measured without limit; any other value, match-parent
			// included, keeps the current size. Example: a match-parent view now 300 px wide is
			// measured at exactly 300.
			int widthMeasureSpec = params.width == ViewGroup.LayoutParams.WRAP_CONTENT ?
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) :
					MeasureSpec.makeMeasureSpec(contentView.getWidth(), MeasureSpec.EXACTLY);
			int heightMeasureSpec = params.height == ViewGroup.LayoutParams.WRAP_CONTENT ?
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) :
					MeasureSpec.makeMeasureSpec(contentView.getHeight(), MeasureSpec.EXACTLY);
			contentView.measure(widthMeasureSpec, heightMeasureSpec);

			layoutParams.width = contentView.getMeasuredWidth();
			layoutParams.height = contentView.getMeasuredHeight();
		}
	}

	public void setupMaskModal(boolean modal) {
		if (!modal) {
			// Non-modal lets touches outside the window reach the windows behind it; modal clears
			// the flag so this window receives them.
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		} else {
			layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}
	}

	public void setupMaskDim(float dimAmount) {
		// Clamped to 0..1, so 1.5 becomes 1. Dimming is turned on only for a non-zero amount.
		if (dimAmount < 0.0f) {
			dimAmount = 0.0f;
		} else if (dimAmount > 1.0f) {
			dimAmount = 1.0f;
		}
		layoutParams.dimAmount = dimAmount;
		// check if dim amount takes effect
		if (dimAmount != 0f) {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		} else {
			layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		}
	}

	/**
	 * Clamped to 0..1 like the dim amount; this sets the alpha of the whole window.
	 */
	public void setupViewAlpha(float viewAlpha) {
		if (viewAlpha < 0.0f) {
			viewAlpha = 0.0f;
		} else if (viewAlpha > 1.0f) {
			viewAlpha = 1.0f;
		}
		layoutParams.alpha = viewAlpha;
	}

	public void setupOutsideClose(boolean enableOutsideClose, ViewCallback outsideCloseListener) {
		outsideCloseEnabled = enableOutsideClose;
		this.outsideCloseListener = outsideCloseListener;
	}

	public void addToWindow() {
		if (contentView != null && !attached) {
			// The flag blocks a second add of the same mask.
			attached = true;
			if (originalParent != null) {
				// The index is saved before removal so removeFromWindow can put the view back in
				// the same place.
				originalIndex = originalParent.indexOfChild(contentView);
				originalParent.removeView(contentView);
			}
			addView(contentView);
			WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(this, layoutParams);
		}
	}

	public void removeFromWindow() {
		if (contentView != null && attached) {
			attached = false;
			// Math.min keeps the saved index valid if the parent has fewer children by now.
			WindowManager windowManager = (WindowManager)contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(this);
			removeView(contentView);
			if (originalParent != null) {
				originalParent.addView(contentView, Math.min(originalIndex, originalParent.getChildCount()));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (contentView != null) {
			// The group takes the size its window gives it and measures the content to fill
			// exactly that size.
			int width = getDefaultSize(0, widthMeasureSpec);
			int height = getDefaultSize(0, heightMeasureSpec);
			setMeasuredDimension(width, height);

			// for content
			int content_width_measure_spec = getChildMeasureSpec(widthMeasureSpec, 0, width);
			int content_height_measure_spec = getChildMeasureSpec(heightMeasureSpec, 0, height);
			contentView.measure(content_width_measure_spec, content_height_measure_spec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (contentView != null) {
			contentView.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With outside close on, a press whose coordinates fall outside the group's bounds removes
		// the window. It clears the static instance only if that is this mask, then passes the
		// content view to the listener.
		if (outsideCloseEnabled && event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX(), y = event.getY();
			if (x < getLeft() || x > getRight() || y < getTop() || y > getBottom()) {
				this.removeFromWindow();
				if (this == instance) {
					instance = null;
				}
				if (outsideCloseListener != null) {
					outsideCloseListener.onView(contentView);
				}
				return true;
			}
		}

		// Every other event is left unconsumed.
		return false;
	}

}

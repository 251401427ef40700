/*
 * Round icon view that draws a filled circle, an optional centred bitmap and optional centred
 * text. It keeps goal and progress values for subclasses and passes goal changes to a
 * MainIconColorAnimator that cycles through the blue, green, orange and red colour sets. Redraws
 * are requested through a throttled IconInvalidateAnimator both at construction and whenever
 * setSize records new dimensions. Subclasses hook into protected no-op methods such as
 * onLayoutReady and onGoalChange. Drawing depends on width and height, which are set through
 * setSize.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alterel.common.CommonUtils;

public class BaseMainIcon extends ImageView {
	/**
	 * RGB components of the circle's initial opaque colour, applied in initViews.
	 */
	public int[] colors = { 44, 100, 217 };

	protected Paint bitmapPaint;
	protected CircleColorAnimator animator;
	protected ThrottledRefresher animHelper;

	protected int goal = 100;
	protected int progress = 0;

	protected float width = 0;
	protected float height = 0;

	protected boolean goalSet = false;

	protected Context context;

	private Bitmap iconBitmap = null;

	private String iconText = "";

	private Paint textPaint = null;

	private Paint subTextPaint = null;

	/**
	 * 大脸背景色
	 */
	Paint circlePaint;
	/**
	 * 大脸变色回调
	 */
	IconColorCallback colorChangeListener;

	public int[] getColors() {
		return colors;
	}

	/**
	 * Uses the stored context, so it works only after construction; it does not invalidate, so the
	 * bitmap appears on the next draw.
	 */
	public void setIconBmp(int res) {
		iconBitmap = BitmapFactory.decodeResource(context.getResources(), res);
	}

	public void setIconText(String text) {
		iconText = text;
		invalidate();
	}

	/**
	 * Does not invalidate, so the old text stays visible until something else triggers a redraw.
	 */
	public void clearIconText() {
		iconText = "";
	}

	public boolean hasIconText() {
		return !TextUtils.isEmpty(iconText);
	}

	public BaseMainIcon(Context context) {
		this(context, null);
	}

	public BaseMainIcon(Context context, AttributeSet attrs) {
		// animHelper must exist before initViews runs, because initViews requests a throttled
		// refresh through it.
		super(context, attrs);
		this.context = context;
		animHelper = new IconInvalidateAnimator(this, context);
		initViews();
	}

	protected int toDisplayValue(int val) {
		return val;
	}

	private void initViews() {
		this.animator = new MainIconColorAnimator(this);
		this.animator.setColorSets(CircleColorAnimator.BLUE, CircleColorAnimator.GREEN,
				CircleColorAnimator.ORANGE, CircleColorAnimator.RED);

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.argb(0xff, colors[0], colors[1], colors[2]));

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);

		textPaint = new Paint();
		textPaint.setColor(0xddffffff);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(CommonUtils.dpToPx(context, 16.0f));

		subTextPaint = new Paint();
		subTextPaint.setColor(0xddffffff);
		subTextPaint.setAntiAlias(true);
		subTextPaint.setTextSize(CommonUtils.dpToPx(context, 11.0f));

		// Registers MainIconLayoutListener on this view's tree observer, so it receives global
		// layout callbacks.
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new MainIconLayoutListener(this));

		if (animHelper != null) {
			animHelper.refreshThrottled(true);
		}

	}

	protected void setSize(int w, int h) {
		this.width = w;
		this.height = h;

		// The onLayoutReady hook runs before the throttled refresh, so subclasses can prepare
		// size-dependent state that the next redraw uses.
		onLayoutReady();

		if (animHelper != null) {
			animHelper.refreshThrottled(true);
		}
	}

	protected void onLayoutReady() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (0 != width) {
			canvas.drawCircle(width / 2, height / 2, width / 2, circlePaint);
		}
		if (iconBitmap != null) {

			// Centres the bitmap by subtracting half its pixel size from the view centre, using
			// integer halves of the bitmap size.
			canvas.drawBitmap(iconBitmap, width / 2 - iconBitmap.getWidth() / 2,
					height / 2 - iconBitmap.getHeight() / 2, bitmapPaint);
		}
		if (hasIconText()) {
			// Offsets the baseline so the text's visual middle sits at the centre. For example,
			// ascent -15 and descent 4 give 19 / 2 - 4 = 5.5, so the baseline is drawn at height /
			// 2 + 5.5.
			float textH = (textPaint.descent() - textPaint.ascent()) / 2
					- textPaint.descent();
			float textWidth = textPaint.measureText(iconText);
			canvas.drawText(iconText, width / 2 - textWidth / 2,
					height / 2 + textH, textPaint);
		}
	}

	public void setGoal(int v) {
		setGoal(v, true);
	}

	/**
	 * Stores the goal without animating and without calling onGoalChange.
	 */
	public void setInitGoal(int v) {
		goal = v;
	}

	public void setGoal(int v, boolean animated) {
		// onGoalChange fires only when v differs from goal, but this method does not store v; the
		// animator is asked to animate whether or not the value changed.
		if (v != goal) {
			onGoalChange();
		}

		animator.animateTo(v, animated);
	}

	protected void onGoalChange() {
	}

	protected void animateTo(int newProgress, boolean mBgChanged) {
	}

	protected void onValueChanged() {
	}

	protected void setCleanBitmap(int newProgress) {
	}

	protected void onProgressChanged(int progress) {
	}

	public int getGoal() {
		return goal;
	}

	public boolean isAnimating() {
		return false;
	}

	public void setOnColorChangeListener(IconColorCallback listener) {
		colorChangeListener = listener;
	}

	public void setCurrentValue(int v) {
		// Marks the goal as set and uses v as both width and height, which also triggers
		// onLayoutReady and a throttled refresh before the invalidate.
		goalSet = true;
		setSize(v, v);
		invalidate();
	}
}

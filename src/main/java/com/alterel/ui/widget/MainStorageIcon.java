/*
 * Renders a storage icon as two translucent sine-shaped waves clipped to a circle, 180 degrees
 * apart in phase, plus a fallback bitmap in the center when there is no icon text. The water level
 * is the inherited goal, which onProgressChanged overwrites with each progress value. onGoalChange
 * starts an endlessly repeating 0 to 360 animator with StorageIconAnimListener attached, reusing
 * it on later calls, and onValueChanged drops its repeat count to zero.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.alterel.commonactivity.HardwareAccelUtils;
import com.alterel.lite.R;

public class MainStorageIcon extends BaseMainIcon {

	public MainStorageIcon(Context context) {
		this(context, null);
	}

	public MainStorageIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	protected int toDisplayValue(int value) {
		if (value <= 5) {
			return 0;
		}
		return 100;
	}

	private Path wavePath;

	// 按相位角 h0 生成一段正弦波浪路径，水位由 goal 决定
	private void buildWave(int h0, float circleBgPathTop) {
		wavePath = new Path();

		// The level is measured down from the top: goal 30 on a 200px icon puts the wave's
		// baseline 60px below circleBgPathTop, and the path fills from there to the bottom.
		float regionHeight = goal / 100f * width;
		float top = circleBgPathTop + regionHeight;
		float d_h0 = width / 15f;//波动幅度
	        // Samples of one sine at h0, +90, +270 and +360 degrees set the start, two control
	        // points and end; +360 equals the start, so both ends sit at the same height.
	        float h0_1 = d_h0 * (float) Math.sin(h0 * Math.PI / 180);
		float h0_2 = d_h0 * (float) Math.sin((h0 + 90) * Math.PI / 180);
		float h0_3 = d_h0 * (float) Math.sin((h0 + 270) * Math.PI / 180);
		float h0_4 = d_h0 * (float) Math.sin((h0 + 360) * Math.PI / 180);
		
		wavePath.moveTo(0, top + h0_1);
		// The curve ends at 1.5 times the width, past the right edge; the following lines return
		// to the bottom corners and the circle clip trims the overhang.
		wavePath.cubicTo(width / 2f, top + h0_2, width, top + h0_3, width / 2f * 3, top + h0_4);
		// Closing at y equal to width matches the circle, which is also sized from width alone.
		wavePath.lineTo(width, width);
		wavePath.lineTo(0, width);
		wavePath.close();
	}

	private void initViews() {
		animator.setPaused(true);

		fillPaint = new Paint();
		fillPaint.setColor(0x33FFFFFF);
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setStyle(Paint.Style.FILL);
	  
		iconBitmap2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.cm_home_icon_thin);
	}

	private Path circlePath;

	@Override
	protected void setSize(int w, int h) {
		width = w;
		height = h;
		circlePath = new Path();
		// The clip circle is built from width only, centered at (w/2, w/2); height is stored but
		// does not shape it.
		circlePath.addCircle(width / 2f, width / 2f, width / 2f, Path.Direction.CCW);
		circlePath.close();
	}

	int rotationAngle = 0;
	@Override
	protected void onGoalChange() {
		// The existing animator is set back to infinite repeat and restarted rather than rebuilt.
		if (rotateAnimator != null) {
			rotateAnimator.setRepeatCount(-1);
			rotateAnimator.start();
			return;
		}

		rotateAnimator = new ValueAnimator();
		rotateAnimator.setIntValues(new int[]{0, 360});
		rotateAnimator.setDuration(2000L);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatCount(-1);
		rotateAnimator.addUpdateListener(new StorageIconAnimListener(this));
		rotateAnimator.start();
	}
	@Override
	protected void onValueChanged() {
		super.onValueChanged();

		if (rotateAnimator != null) {
			// Ending the infinite repeat makes the running 2-second cycle the last one.
			rotateAnimator.setRepeatCount(0);
		}
	}
	ValueAnimator rotateAnimator = null;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// clipPath in onDraw is not supported by hardware acceleration on older Android versions,
		// so a software layer is enabled.
		HardwareAccelUtils.enableSoftwareLayer(this);
	}

	private Paint fillPaint;
	private Bitmap iconBitmap2 = null;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		canvas.clipPath(circlePath);
		// The two waves use opposite phases and different alphas, so they cross each other as the
		// angle changes.
		buildWave(rotationAngle, 0);
		fillPaint.setColor(0x25FFFFFF);
		canvas.drawPath(wavePath, fillPaint);
		buildWave(rotationAngle + 180, 0);
		fillPaint.setColor(0x40FFFFFF);
		canvas.drawPath(wavePath, fillPaint);
		canvas.restore();
		if (!hasIconText()) {
			// The vertical offset also uses the bitmap's width, so the bitmap is centered only if
			// it is square.
			canvas.drawBitmap(iconBitmap2, width / 2.0f - iconBitmap2.getWidth() / 2,
					width / 2.0f - iconBitmap2.getWidth() / 2, bitmapPaint);
		}
	}

	@Override
	protected void onProgressChanged(int progress) {
		super.onProgressChanged(progress);
		// Progress becomes the wave level directly, so it must stay within 0..100 for the wave
		// baseline to stay inside the circle.
		goal = progress;
	}
}

/*
 * Draws a text view that switches between two strings with a cross-fade, painting the strings
 * itself at a position set by a layout listener. setChangeText stores both strings and gives the
 * base view the longer one for sizing. onDraw then paints the compound drawables and, depending on
 * state, one string or both on alpha layers driven by the two fades.
 */
package com.alterel.ui.resultpage.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alterel.commonactivity.FontFitTextView;
import com.alterel.ui.resultpage.animation.InterpolatedValue;
import com.ixvatra.security.CrashHandler;

public class AppleTextView extends FontFitTextView {

	/**
	 * While fading, this value sets the alpha of the layer that holds secondText.
	 */
	InterpolatedValue firstFade = new InterpolatedValue(0, 255,
			0, 400, null);
	
	/**
	 * While fading, this value sets the alpha of the layer that holds firstText.
	 */
	InterpolatedValue secondFade = new InterpolatedValue(255, 0,
			0, 400, null);

	float textX;
	float textBaselineY;

	String firstText;
	String secondText;

	final int STATE_FIRST = 0;
	final int STATE_FADING = 1;
	final int STATE_SECOND = 2;
	/**
	 * Selects what onDraw paints: the first text, the second text, or both on faded layers.
	 */
	int state = STATE_FIRST;
	
	final int saveFlags = 20;

	public AppleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public AppleTextView(Context context) {
		super(context);

		init();
	}

	
	private void init() {
		getViewTreeObserver().addOnGlobalLayoutListener(new BaselineLayoutListener(this));
		
		// The paint gets white at the current text size because drawText uses it directly, not the
		// view's text color.
		getPaint().setTextSize(getTextSize());
		getPaint().setColor(0xffffffff);
	}


	public void setChangeText(final String firstText, final String secondText) {
		// An empty string on either side is reported to the crash handler with its rethrow flag
		// set to false.
		if (TextUtils.isEmpty(firstText) || TextUtils.isEmpty(secondText)) {
			CrashHandler.getInstance().reportExceptionWithRethrow(new NullPointerException("setChangeText(), firstText & secondText can't be null"), false);
		}

		this.firstText = firstText;
		this.secondText = secondText;
		
		// The base text is whichever string has more characters, so the view is laid out for it.
		// onDraw never paints it through the base class.
		if (firstText.length() > secondText.length())
		{
			setText(firstText);
		} else {
			setText(secondText);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		
		final int compoundPaddingLeft = getCompoundPaddingLeft();
		final int compoundPaddingTop = getCompoundPaddingTop();
		final int compoundPaddingRight = getCompoundPaddingRight();
		final int compoundPaddingBottom = getCompoundPaddingBottom();
		final int scrollX = getScrollX();
		final int scrollY = getScrollY();
		final int right = getRight();
		final int left = getLeft();
		final int bottom = getBottom();
		final int top = getTop();
		final Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			final int vspace = bottom - top - compoundPaddingBottom - compoundPaddingTop;
			final int hspace = right - left - compoundPaddingRight - compoundPaddingLeft;

			// Left
			if (drawables[0] != null) {
				canvas.save();
				canvas.translate(getPaddingLeft() + scrollX, scrollY + compoundPaddingTop +
						(vspace - drawables[0].getBounds().height()) / 2);
				drawables[0].draw(canvas);
				canvas.restore();
			}
            
         // Right
			if (drawables[2] != null) {
				canvas.save();
				canvas.translate(scrollX + right - left - getPaddingRight() -
						drawables[2].getBounds().width(), scrollY + compoundPaddingTop +
						(vspace - drawables[2].getBounds().height()) / 2);
				drawables[2].draw(canvas);
				canvas.restore();
			}
            
         // Top
			if (drawables[1] != null) {
				canvas.save();
				canvas.translate(scrollX + compoundPaddingLeft +
						(hspace - drawables[1].getBounds().width()) / 2, 
						scrollY + getPaddingTop());
				drawables[1].draw(canvas);
				canvas.restore();
			}
            
            // Bottom
            if (drawables[3] != null) {
                canvas.save();
                canvas.translate(scrollX + compoundPaddingLeft +
                        (hspace - drawables[3].getBounds().width()) / 2,
                        scrollY + bottom - top - getPaddingBottom() -
                        drawables[3].getBounds().height());
                drawables[3].draw(canvas);
                canvas.restore();
            }
         
		} // end if (drawables != null)


		switch (state)
		{
		case STATE_FIRST:
			drawText(canvas, firstText);
			break;

		case STATE_SECOND:
			drawText(canvas, secondText);
			break;

		// Each string is drawn into its own layer with its fade's value as alpha. A layer is
		// skipped while that value is 0 or less.
		case STATE_FADING:
			float firstAlpha = firstFade.getValue();
			if (firstAlpha > 0) {
				canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(),
						(int)firstAlpha, saveFlags);
				drawText(canvas, secondText);
				canvas.restore();
			}

			float secondAlpha = secondFade.getValue();
			if (secondAlpha > 0) {
				canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(),
						(int)secondAlpha, saveFlags);
				drawText(canvas, firstText);
				canvas.restore();
			}
			break;
		}
		
	}

	/**
	 * Draws at the coordinates BaselineLayoutListener computes; until it does, both stay 0.
	 */
	void drawText(final Canvas canvas, final String text) {
		if (!TextUtils.isEmpty(text)) {
			canvas.drawText(text, textX, textBaselineY, getPaint());
		}
	}
}

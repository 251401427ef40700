/*
 * Shows a byte count as a number plus a KB, MB or GB unit, with an optional tips line below. The
 * child views come from the inflated layout by id and are looked up lazily in ensureViews, which
 * onLayout and every public setter call first. Animated values arrive through onAnimationUpdate,
 * which redraws at most once every 100 ms and passes each accepted value to updateDisplay.
 * updateDisplay stores the value, notifies the optional FloatValueChangeListener, formats it with
 * formatSize and writes the number and unit text. onAnimationEnd pushes the last animated value if
 * the throttle skipped it.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.alterel.lite.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class LiteHeaderView extends RelativeLayout implements AnimatorUpdateListener, AnimatorListener {
    /**
     * Kept from the constructor so ensureViews can load the number font from assets.
     */
    private Context context;
	
    private RelativeLayout flipperContainer;

    TextView numberText;

    private TextView unitText;

    private TextView tipsText;

    /**
     * Bytes last written to the text views; onAnimationUpdate compares new values against it to
     * skip repeats.
     */
    private long currentBytes;
    /**
     * Latest value reported by the animator, recorded even when the update is throttled, so
     * onAnimationEnd can still show it.
     */
    private long targetBytes = 0;

    private String unit = "KB";
    private String numberString = "0.00";

    int horizontalPadding = 12;

    private FloatValueChangeListener listener = null;

    ValueAnimator animator = null;

    /**
     * Divided by 10 in onAnimationUpdate, so the default gives a minimum gap of 100 ms between
     * redraws.
     */
    private int refreshIntervalMs = 1000;
    /**
     * Set by onAnimationCancel and cleared by onAnimationStart; onAnimationEnd uses it to push the
     * target value unconditionally after a cancel.
     */
    private boolean animating = false;
    private long lastUpdateTime = 0;

    public LiteHeaderView(Context context) {
        super(context);
        this.context = context;
    }

    public LiteHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LiteHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

	/**
	 * Looks up the children only while numberText is null, so the font is loaded and the text
	 * watcher added a single time. It relies on a layout with these ids having been inflated into
	 * this view.
	 */
	private void ensureViews() {
        if (this.numberText == null) {

            flipperContainer = (RelativeLayout) findViewById(R.id.flipper_container);
            numberText = (TextView) findViewById(R.id.flipper_number);
            //font
            Typeface numberTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/GothamBook_number.ttf");
            numberText.setTypeface(numberTypeface);
            horizontalPadding = numberText.getPaddingLeft() +
                    numberText.getPaddingRight();
            numberText.addTextChangedListener(new HeaderTitleTextWatcher(this));
            unitText = (TextView) findViewById(R.id.flipper_unit);
            tipsText = (TextView) findViewById(R.id.flipper_tips);
            // The tips line starts hidden; setTipsViewVisible shows it.
            tipsText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureViews();
        super.onLayout(changed, l, t, r, b);
    }

    public void setNumFontSize(long size) {
        ensureViews();
        numberText.setTextSize(size);
        numberText.setText(numberString, TextView.BufferType.SPANNABLE);
    }

    public void setContainerRightMargin(int rightMargin){
        ensureViews();
        RelativeLayout.LayoutParams flipperContainerLayout = (LayoutParams) flipperContainer.getLayoutParams();
        // -1 is RelativeLayout's TRUE value, so the container hugs the parent's right edge with
        // the given margin and the number text is pinned to the container's left. The layout
        // params are edited in place.
        flipperContainerLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        flipperContainerLayout.width = LayoutParams.WRAP_CONTENT;
        flipperContainerLayout.rightMargin = rightMargin;
        RelativeLayout.LayoutParams numberTextLayout = (LayoutParams) numberText.getLayoutParams();
        numberTextLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
    }

    public void setUnitFontSize(long size) {
        ensureViews();
        unitText.setTextSize(size);
    }

    public void setTipsFontSize(long size) {
        ensureViews();
        tipsText.setTextSize(size);
    }

    public void setNumText(String text) {
        ensureViews();
        numberText.setText(text);
    }

    public void setUnitText(String text) {
        ensureViews();
        unitText.setText(text);
    }

    public void setTipsViewVisible(int visible) {
        ensureViews();
        tipsText.setVisibility(visible);
    }

    public void setTipsViewText(String text) {
        ensureViews();
        tipsText.setText(text);
    }

    private void updateNumText() {
        numberString = formatSize(currentBytes);
    }

    /**
     * Picks the unit from the byte count and the decimal places from the scaled value: below 10
     * two places, below 100 one, otherwise none. Example: 1,500,000 bytes passes the 1,024,000
     * threshold and becomes 1500000/1048576 ≈ 1.43 MB, printed "1.43"; 50,000 bytes gives 48.83
     * KB, printed "48.8". Counts from 1,024,000 to 1,048,575 bytes come out below one MB, e.g.
     * "0.98".
     */
    private String formatSize(long fileSize) {
        String unit = "KB";
        float value = 0;
        if (fileSize >= 1024L * 1000L * 1024L) {  // >= 1000 MB
            unit = "GB";
            value = (float) (fileSize / (1024.0 * 1024 * 1024));
        } else if (fileSize >= 1024L * 1000L) {    // >= 1000 KB
            unit = "MB";
            value = (float) (fileSize / (1024.0 * 1024));
        } else {
            unit = "KB";
            value = (float) (fileSize / 1024.0);
        }
        // updateDisplay reads this field right after formatting to set the unit text.
        this.unit = unit;

        String showLabel = "#0.00";
        if (value < 10) {
            showLabel = "#0.00";
        } else if(value >= 10 &&
                value < 100) {
            showLabel = "#0.0";
        } else {
            showLabel = "#0";
        }

        DecimalFormat decimalFormat = new DecimalFormat(showLabel);
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        // Forces a dot as the separator whatever the default locale uses.
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        return decimalFormat.format(value).replaceAll("-", ".");
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Clears the cancel flag and the throttle timestamp, so the first update of a new run is
        // drawn at once.
        this.animating = false;
        this.lastUpdateTime = 0;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator = null;
        // After a cancel the target is shown unconditionally; after a normal end only if the
        // display lags behind it.
        if (animating) {
            updateDisplay(targetBytes);
        } else if (currentBytes != targetBytes){
            updateDisplay(targetBytes);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Float values.
        Float value = (Float) animation.getAnimatedValue();
        this.targetBytes = value.longValue();
        if (value.longValue() == currentBytes) {
            return;
        } else if (System.currentTimeMillis() - this.lastUpdateTime < refreshIntervalMs / 10) {//100ms
        	// try to reset animation update frequency to reduce ui frequency.
            return;
        }
        
        this.lastUpdateTime = System.currentTimeMillis();
        updateDisplay(value.longValue());
    }

    /**
     * The listener is notified with the raw byte count before the text changes.
     */
    private void updateDisplay(long value) {
        this.currentBytes = value;

        if (listener != null) {
            listener.onValueChanged(this.currentBytes);
        }

        updateNumText();
        ensureViews();
        numberText.setText(numberString);
        unitText.setText(unit);
    }

}

/*
 * Inflates a shared item layout and exposes its parts to subclasses, which fill in text and react
 * to scan and clean states. The layout holds a title pair, an icon container, paired left and
 * right content text views and a view animator. A BaseMainIcon must be installed with setIcon
 * before the text, goal, stat or bind methods run, since each of them reads the icon. Text setters
 * and getters pick one view of each pair by which child the animator currently shows, so the same
 * alt flag lands on different views after the animator flips. setStat drives applyStat, which
 * calls the overridable cleaning hooks.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseMainItemLayout extends FrameLayout {
    public enum STAT {
        SCANNING, // 扫描中或未扫描
        CLEANED, // 扫描完毕已清理
        CLEANING, // 正在清理中
        SCAN_FINISH; // 扫描完毕
    }

    /**
     * Value recorded by setToScanedValue; reset to 0 when the CLEANED state is applied.
     */
    protected long scannedValue;
    protected STAT stat;
    /**
     * Stays -1 until the item enters CLEANING, when it takes the icon's goal value at that moment.
     */
    protected int startValue;

    protected Context context;

    protected BaseMainIcon icon;
    private TextView titleView, title1View;
    private View indicatorView;
    View badgeView;
    private FrameLayout iconContainer;

    TextView contentView;
    private TextView content1View;
    TextView rightContentView, rightContent1View;

    MainItemCircleGradientIcon circleIcon;
    protected CmViewAnimator viewAnimator;
    /**
     * Matches the first run of digits with an optional decimal part and trailing unit characters
     * from %, M, K, G, B, °, C and F; in "Freed 3.5GB" it matches "3.5GB".
     */
    private static Pattern numberPattern = Pattern
            .compile("([0-9]+[.]*[0-9]*[%MKGB°CF]*)");

    public BaseMainItemLayout(Context context) {
        this(context, null);
    }

    public BaseMainItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scannedValue = 0;
        this.stat = STAT.SCANNING;
        this.startValue = -1;

        this.context = context;

        // The inflated children are attached directly to this FrameLayout, so initViews can look
        // them up on this.
        LayoutInflater.from(context).inflate(R.layout.base_main_item_layout,
                this);
        initViews();
    }

    protected void onInit() {
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        title1View = (TextView) findViewById(R.id.title1);
        iconContainer = (FrameLayout) findViewById(R.id.icon);
        indicatorView = findViewById(R.id.indicator);
        badgeView = findViewById(R.id.badge);

        contentView = (TextView) findViewById(R.id.content);
        rightContentView = (TextView) findViewById(R.id.right_content);
        circleIcon = (MainItemCircleGradientIcon) findViewById(R.id.circle_gradient_view);

        content1View = (TextView) findViewById(R.id.content1);
        rightContent1View = (TextView) findViewById(R.id.right_content1);

        viewAnimator = (CmViewAnimator) findViewById(R.id.anim);
    }

    public void onBind() {
    }

    protected void onProgressChanged(int progress) {
    }

    public void onScanProgress(int progress) {
    }

    /**
     * Hands the current icon to the circle icon and starts its animation with a listener bound to
     * this layout; the icon must already be set.
     */
    public void bindIcon() {
        circleIcon.setBaseMainIcon(icon);
        circleIcon.startAnimation(new BindAnimListener(this));
    }

    protected void setColorListener() {
        icon.setOnColorChangeListener(new ItemStateListener(this));
    }

    /**
     * Sizes the icon container as a square derived from the item width. It returns without change
     * if no icon is set or the container has no layout params yet.
     */
    public void applyIconSize(int itemWidth) {
        if (this.icon == null)
            return;

        // Integer division happens before the float conversion, so an itemWidth of 100 gives 33,
        // not 33.33.
        float argv = itemWidth / 3;

        ViewGroup.LayoutParams lp = iconContainer.getLayoutParams();
        if (lp == null)
            return;

        // The third is halved and treated as dip: itemWidth 300 gives 100, then 50 dip converted
        // to pixels.
        int size = CommonUtils.dipToPx(context, argv / 2.0f);
        lp.height = size;
        lp.width = size;
        iconContainer.setLayoutParams(lp);
        if (this.icon != null) {
            icon.setCurrentValue(size);
        }
        if (this.circleIcon != null) {
            // The circle icon is kept 24 dip larger than the icon so it surrounds it.
            circleIcon.setSize(size + CommonUtils.dipToPx(context, 24));
        }
    }

    /**
     * Takes ColorBackLayout's height notice (half its height in dip, sent only below 490 dip) and
     * sizes the icon from it.
     */
    public void setColorIndex(int index) {
        applyIconSize(index);
    }

    public void setIndicatorInvisible() {
        indicatorView.setVisibility(View.GONE);
    }

    public void setGoal(int value, boolean anim) {
        icon.setGoal(value, anim);
    }

    /**
     * Colors and enlarges the first numeric match in text, using the icon's RGB colors at full
     * alpha and 19 dip. Text without a match is shown unstyled, and null or empty text leaves both
     * views untouched. The icon colors are read first, so the icon must be set even for empty
     * text.
     */
    public void setLeftContent(String text, boolean alt) {
        int[] color = icon.getColors();

        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = numberPattern.matcher(text);
            Spannable span = new SpannableString(text);
            if (matcher.find()) {
                span.setSpan(new ForegroundColorSpan(Color.argb(255,
                        color[0], color[1], color[2])), matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                span.setSpan(new AbsoluteSizeSpan(19, true), matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // With child 0 shown, alt=false writes contentView; with any other child the pair
            // swaps, matching getContentView.
            if (viewAnimator.getDisplayedChild() == 0) {
                if (alt) {
                    content1View.setText(span);
                } else {
                    contentView.setText(span);
                }
            } else {
                if (alt) {
                    contentView.setText(span);
                } else {
                    content1View.setText(span);
                }
            }
        }
    }

    /**
     * Applies the same highlighting as setLeftContent, but at 22 dip and to the right-hand pair.
     */
    protected void setRightContent(String text, boolean alt) {
        int[] color = icon.getColors();

        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = numberPattern.matcher(text);
            Spannable span = new SpannableString(text);

            if (matcher.find()) {
                span.setSpan(new ForegroundColorSpan(Color.argb(255,
                        color[0], color[1], color[2])), matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                span.setSpan(new AbsoluteSizeSpan(22, true), matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (viewAnimator.getDisplayedChild() == 0) {
                if (alt) {
                    // Clearing the background removes the arrow drawable that applyStat sets in
                    // SCANNING, so the text shows instead of the arrow.
                    rightContent1View.setBackgroundResource(0);
                    rightContent1View.setText(span);
                } else {
                    rightContentView.setBackgroundResource(0);
                    rightContentView.setText(span);
                }
            } else {
                if (alt) {
                    rightContentView.setBackgroundResource(0);
                    rightContentView.setText(span);
                } else {
                    rightContent1View.setBackgroundResource(0);
                    rightContent1View.setText(span);
                }
            }
        }
    }

    /**
     * Lets subclasses push right-hand text only while in CLEANING; in other states the call does
     * nothing.
     */
    protected void setRightContentIfCleaning(String text, boolean alt) {
        if (stat == STAT.CLEANING) {
            setRightContent(text, alt);
        }
    }

    public void resetIcon() {
        icon.clearIconText();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        title1View.setText(title);
    }

    public void setIconTxt(String txt) {
        icon.setIconText(txt);
    }

    /**
     * Stores the new state, snapshots the icon goal into startValue on CLEANING, then runs
     * applyStat.
     */
    public void setStat(STAT stat) {
        this.stat = stat;
        if (this.stat == STAT.CLEANING) {
            this.startValue = icon.getGoal();
        }
        applyStat();
    }

    /**
     * Subclasses may return false to keep CLEANING and CLEANED from calling the cleaning hooks.
     */
    protected boolean shouldRunCleaning() {
        return true;
    }

    protected void applyStat() {
        switch (this.stat) {
        case SCANNING:
            // In SCANNING the primary right view shows the arrow drawable with its text emptied;
            // SCAN_FINISH falls to the default branch and changes nothing.
            getRightContentView(false).setBackgroundResource(
                    R.drawable.cm_trash_item_arrow_big);
            getRightContentView(false).setText("");
            break;
        case CLEANING:
            if (shouldRunCleaning()) {
                this.startValue = icon.getGoal();
                onCleaningStarted();
            }
            break;
        case CLEANED:
            if (shouldRunCleaning()) {
                onCleanedFinished();
            }
            break;
        default:
            break;
        }
    }

    protected void onCleaningChanged(boolean alt) {
    }

    protected void onCleanedChanged(boolean alt) {
    }

    public void onCleaningStarted() {
        if (stat == STAT.CLEANING) {
            onCleaningChanged(false);
        }
    }

    /**
     * Acts only if the state is still CLEANED, zeroing scannedValue before the subclass hook runs.
     */
    public void onCleanedFinished() {
        if (stat == STAT.CLEANED) {
            this.scannedValue = 0;
            onCleanedChanged(false);
        }
    }

    /**
     * Returns the view that the same alt flag targets in setLeftContent, so callers reach the view
     * setLeftContent would write.
     */
    public TextView getContentView(boolean alt) {
        TextView v;
        if (viewAnimator.getDisplayedChild() == 0) {
            if (alt) {
                v = content1View;
            } else {
                v = contentView;
            }
        } else {
            if (alt) {
                v = contentView;
            } else {
                v = content1View;
            }
        }
        return v;
    }

    public TextView getRightContentView(boolean alt) {
        TextView v;
        if (viewAnimator.getDisplayedChild() == 0) {
            if (alt) {
                v = rightContent1View;
            } else {
                v = rightContentView;
            }
        } else {
            if (alt) {
                v = rightContentView;
            } else {
                v = rightContent1View;
            }
        }
        return v;
    }

    /**
     * Places the view in the container and stores it in the icon field, so later calls use this
     * icon.
     */
    public void setIcon(BaseMainIcon icon) {
        this.icon = icon;
        iconContainer.removeAllViews();
        iconContainer.addView(icon, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    /**
     * Stores the value and moves to SCAN_FINISH; applyStat has no branch for that state, so no
     * view changes here.
     */
    public void setToScanedValue(long value) {
        this.scannedValue = value;
        setStat(STAT.SCAN_FINISH);

    }
}

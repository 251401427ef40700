/*
 * Builds a bottom sheet of shortcut entries whose content view slides vertically between hidden (y
 * equal to the layout height) and shown (y zero), with a backdrop whose alpha follows that
 * position. Callers drive dragging through onDragEnd: while isTouchEvent is false the content is
 * placed instantly at the drag offset, and when it is true the sheet settles to expanded or
 * collapsed by a 100px threshold. The first measure pass records the height, sizes the margins and
 * snaps the content hidden, so slide and alpha math only makes sense after layout. Mode changes
 * fire the collapse or expand callback only on real transitions.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.stat.PullUpActReport;
import com.alterel.lite.R;
import com.alterel.ui.app.cache.UiUtils;

public class MainShortLayout extends LinearLayout {
	Context context;
	int mode = 0; // 0 - collapsed, 1 - expanded
	private final static int DURATION = 200;
	private View.OnClickListener clickListener;
	private View contentView;
	/**
	 * Measured height, zero until the first onMeasure; it is both the hidden y of the content and
	 * the divisor in the alpha and margin math.
	 */
	private int layoutHeight = 0;
	private ExpandCollapseCallback modeListener;
	boolean cleaned = false;
	MainShortBgView bgView;
	MainShortTopCircle topCircle;
	/**
	 * 200dp in pixels; the collapsed touch band in isTouchInTopArea is this tall.
	 */
	private int expandRange;
	private int screenWidth;

	public MainShortLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MainShortLayout(Context context) {
		super(context);
		init(context);
	}

	public void setOnModeStatusListener(ExpandCollapseCallback listener) {
		modeListener = listener;
	}

	private void init(Context context) {
		this.context = context;

		screenWidth = CommonUtils.getScreenWidth(context);
        // Screens 480px wide or less get the compact layout; both layouts must supply every id
        // looked up below, or the casts and listener calls throw.
        if (screenWidth <= 480) {
            //小分辨率使用适配小分辨率的布局
            LayoutInflater.from(context).inflate(R.layout.main_short_min_layout, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.main_short_layout, this);
        }

		expandRange = CommonUtils.dpToPx(this.context, 200f);
		contentView = findViewById(R.id.short_content_view);
		bgView = (MainShortBgView)findViewById(R.id.stort_bg_view);
		topCircle = (MainShortTopCircle)findViewById(R.id.top_arrow);

		// One listener instance is shared by the five shortcut rows and the top circle.
		clickListener = new ShortLayoutClickListener(this);
		findViewById(R.id.short_boost_layout).setOnClickListener(
				clickListener);
		findViewById(R.id.short_junk_layout).setOnClickListener(
				clickListener);
		findViewById(R.id.short_storge_layout).setOnClickListener(
				clickListener);
		findViewById(R.id.short_uninstall_layout).setOnClickListener(
				clickListener);
		findViewById(R.id.short_similar_layout).setOnClickListener(
				clickListener);
		topCircle.setOnClickListener(clickListener);

		MainShortItemIcon boostIcon = (MainShortItemIcon)findViewById(R.id.short_boost_icon);
		boostIcon.setIconAndColor(0xFF6B81EC, R.drawable.cm_entrance_icon_fast, false);
		MainShortItemIcon junkIcon = (MainShortItemIcon)findViewById(R.id.short_junk_icon);
		junkIcon.setIconAndColor(0xFF2990E0, R.drawable.cm_entrance_icon_junk, false);
		MainShortItemIcon storgeIcon = (MainShortItemIcon)findViewById(R.id.short_storge_icon);
		storgeIcon.setIconAndColor(0xFF3CB150, R.drawable.cm_entrance_icon_slim, false);
		MainShortItemIcon uninstallIcon = (MainShortItemIcon)findViewById(R.id.short_uninstall_icon);
		uninstallIcon.setIconAndColor(0xFFFF9034, R.drawable.cm_entrance_icon_uninstall, false);
		MainShortItemIcon similarIcon = (MainShortItemIcon)findViewById(R.id.short_similar_icon);
		similarIcon.setIconAndColor(0xFFFABF4F, R.drawable.cm_entrance_icon_pic, true);
	}

	/**
	 * Attached to every slide animator, both expand and slide-out.
	 */
	private AnimatorListener animatorListener = new ShortLayoutAnimListener(this);

	private void updateContentMargins() {
		// Margin scales the height by 45/615; for example a 1230px layout gives 1230*45/615 = 90px
		// top and bottom.
		int margin = (int) (layoutHeight * 45 / 615f);
		LinearLayout layout = (LinearLayout)findViewById(R.id.content);
		// Fresh params replace whatever the content container had, so any weight or gravity set in
		// XML on it is dropped.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.topMargin = margin;
		lp.bottomMargin = margin;
		layout.setLayoutParams(lp);
	}

	public void slideOut(int duration) {
		// Moving y to layoutHeight pushes the content just below the layout's bottom edge; a
		// duration of 0 snaps it there.
		ObjectAnimator slideOut2 = ObjectAnimator.ofFloat(contentView, "y", new float[]{layoutHeight});
		slideOut2.setDuration((long) duration);
		slideOut2.addListener(animatorListener);
		slideOut2.start();
		// The alpha target for y equal to layoutHeight is 0, so the backdrop fades out.
		updateBgAlpha(layoutHeight, true);

		// The collapse callback fires only on a change from expanded, so repeated slide-outs stay
		// silent.
		if (mode != 0) {
			mode = 0;
			if (modeListener != null) {
				modeListener.onCollapse();
			}
		}
	}

	private void expand() {
		// Expand always animates over 200ms, whatever duration slideOut was last given.
		ObjectAnimator slideIn2 = ObjectAnimator.ofFloat(contentView, "y", new float[]{0f});
		slideIn2.setDuration(200L);
		slideIn2.addListener(animatorListener);
		slideIn2.start();
		// y 0 gives the maximum backdrop alpha of 0.6.
		updateBgAlpha(0, true);

		if (mode != 1) {
			mode = 1;
			// The report is sent once per collapsed-to-expanded change, before the listener runs.
			new PullUpActReport().report();
			if (modeListener != null) {
				modeListener.onExpand();
			}
		}
	}

	public boolean isExpanded() {
		return mode == 1;
	}

	public void setCleanedFlag() {
		cleaned = true;
	}

	/** 判断触摸点坐标是否在短布局的顶部范围内 */
	public boolean isTouchInTopArea(float y) {
		// While collapsed, only y strictly between screenWidth minus expandRange and screenWidth
		// counts; for example screenWidth 1080 and expandRange 600 accept 480 < y < 1080. While
		// expanded every y is accepted.
		if ((mode == 0 && y < (float) screenWidth &&
				y > (float) (screenWidth - expandRange)) ||
				(mode == 1)) {
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs once: after layoutHeight is set, later measures skip this, so a later height change
		// does not re-sync the margins or the hidden position.
		if (layoutHeight == 0) {
			layoutHeight = this.getMeasuredHeight();
			updateContentMargins();
			// Zero duration places the content hidden before the first draw; mode is already 0, so
			// no callback fires.
			slideOut(0);
		}
	}

	/**
	 * 响应contentview的滚动，改变底色contentbg的透明度
	 * @param y contentview 的 y 坐标
	 * @param animate 是否以动画过渡到新的透明度
	 */
	private void updateBgAlpha(float y, boolean animate) {
		// Positions outside 0..layoutHeight leave the alpha unchanged, as when a drag overshoots
		// either end.
		if (y < 0 || y > layoutHeight)
			return;

		// Alpha falls linearly from 0.6 at y 0 to 0 at y equal to layoutHeight; height 1000 and y
		// 250 give 0.6*750/1000 = 0.45.
		float alpha = 0.6f * (layoutHeight - y) / layoutHeight;
		if (!animate) {
			bgView.setBgAlpha(alpha);
		} else {
			// Animating from the backdrop's current alpha lets a new target start from wherever a
			// previous animation left it.
			animateBgAlpha(bgView.getBgAlpha(), alpha);
		}
	}

	private void animateBgAlpha(float srcAlpha, float dstAlpha) {
		ValueAnimator bgAlphaAnimator = new ValueAnimator();
		bgAlphaAnimator.setFloatValues(new float[]{srcAlpha, dstAlpha});
		bgAlphaAnimator.setDuration(200L);
		bgAlphaAnimator.addUpdateListener(new ShortLayoutAlphaListener(this));
		bgAlphaAnimator.start();
	}

	public void onDragEnd(float totalDy, boolean isTouchEvent) {
		// The arrow is reset to point up on every call.
		topCircle.setArrowDown(false);
		UiUtils.setVisibilityIfChanged(this, View.VISIBLE);
		if (mode == 0) {
			if (!isTouchEvent) {
				// From collapsed, offsets are relative to the hidden position; height 1000 and
				// totalDy -300 place y at 700.
				ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "y", new float[]{layoutHeight + totalDy});
				animator.setDuration(0L);
				animator.start();
				// isTouchEvent is false in this branch, so the alpha is set directly rather than
				// animated.
				updateBgAlpha(layoutHeight + totalDy, isTouchEvent);
			} else {
				// An upward drag of more than 100px expands, for example totalDy -150 gives 150 >
				// 100; a shorter or downward drag slides back out.
				if (-totalDy > 100f) {
					expand();
				} else {
					slideOut(DURATION);
				}
			}
		} else {
			if (!isTouchEvent) {
				// From expanded, offsets are relative to y 0, so a downward totalDy of 300 puts y
				// at 300.
				ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "y", new float[]{totalDy});
				animator.setDuration(0L);
				animator.start();
				updateBgAlpha(totalDy, isTouchEvent);
			} else {
				// A downward drag past 100px collapses; a shorter or upward drag re-expands.
				if (totalDy > 100f) {
					slideOut(DURATION);
				} else {
					expand();
				}
			}
		}
	}
}

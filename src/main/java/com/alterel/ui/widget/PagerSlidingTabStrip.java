/*
 * A horizontally scrolling tab bar that mirrors a ViewPager's adapter. setViewPager installs a
 * PagerPageChangeListener on the pager and builds one TextView tab per page in an inner
 * LinearLayout. currentPosition and currentPositionOffset are package fields that onDraw reads to
 * slide the indicator between the current and the next tab. scrollToChild scrolls the strip so
 * that a given tab sits scrollOffset pixels from the left edge. Each tab's clicks go through a
 * small listener object that holds this strip and the tab's index. Styled attributes override the
 * dp defaults set in the constructor.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.res.StyleableIds;

/**
 * Row of tabs, one a page of a ViewPager, with an indicator line under the current tab that
 * follows the pager as it scrolls. A tapped tab is reported to the OnTabSelectedListener and
 * then shown by the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * This is the strip's only child and holds the tabs in page order, so child i is the tab for
     * page i; onDraw and scrollToChild index it by page.
     */
    final LinearLayout tabsContainer;
    ViewPager pager;
    /**
     * The pager's own listener slot is taken by pageListener, so outside callers register here
     * instead.
     */
    ViewPager.OnPageChangeListener delegatePageListener;
    OnTabSelectedListener tabSelectedListener;
    /**
     * For example, position 2 with an offset of 0.5 puts the indicator halfway between tabs 2 and
     * 3.
     */
    int currentPosition = 0;
    float currentPositionOffset = 0f;

    private final PagerPageChangeListener pageListener = new PagerPageChangeListener(this);
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int scrollOffset;
    private int tabBackgroundResId = 0;
    private boolean shouldExpand = false;
    private boolean textAllCaps = true;
    /**
     * This is the fraction of the tab's width that the centred indicator covers, where 1 means the
     * full width.
     */
    private float underlineLongPercentage = 1f;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    /**
     * This remembers the last x passed to scrollTo, so that repeated calls with the same target do
     * not scroll again.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width when the tabs are narrower,
        // which the weights used with shouldExpand depend on.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and the underline, indicator and dividers are all
        // drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // These defaults are converted from dp into pixels for this display, and any styled
        // attribute read below replaces them.
        indicatorHeight = dp(3);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        scrollOffset = dp(52);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PagerSlidingTabStrip);
        indicatorColor = a.getColor(StyleableIds.PagerSlidingTabStrip_indicatorColor, indicatorColor);
        underlineColor = a.getColor(StyleableIds.PagerSlidingTabStrip_underlineColor, underlineColor);
        dividerColor = a.getColor(StyleableIds.PagerSlidingTabStrip_dividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(StyleableIds.PagerSlidingTabStrip_indicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(StyleableIds.PagerSlidingTabStrip_underlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(StyleableIds.PagerSlidingTabStrip_dividerPadding, dividerPadding);
        tabPadding = a.getDimensionPixelSize(StyleableIds.PagerSlidingTabStrip_tabPaddingLeftRight, tabPadding);
        scrollOffset = a.getDimensionPixelSize(StyleableIds.PagerSlidingTabStrip_scrollOffset, scrollOffset);
        tabBackgroundResId = a.getResourceId(StyleableIds.PagerSlidingTabStrip_tabBackground, tabBackgroundResId);
        shouldExpand = a.getBoolean(StyleableIds.PagerSlidingTabStrip_shouldExpand, shouldExpand);
        textAllCaps = a.getBoolean(StyleableIds.PagerSlidingTabStrip_textAllCaps, textAllCaps);
        underlineLongPercentage = a.getFloat(StyleableIds.PagerSlidingTabStrip_underlineLongPercentage, underlineLongPercentage);
        a.recycle();

        dividerPaint.setStrokeWidth(dp(1));
    }

    /**
     * The conversion truncates: for example, 3 dp at density 1.5 is 4.5, which gives 4 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // An adapter is required because notifyDataSetChanged reads the page count and titles from
        // it.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This replaces any listener already on the pager; earlier listeners should be passed to
        // setOnPageChangeListener instead.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    /**
     * Builds one tab a page. A tab's width comes from the adapter when it measures its pages
     * (PageWidthProvider) or its titles (PageTitleWidthProvider); otherwise the title wraps.
     */
    public void notifyDataSetChanged() {
        // All tabs are rebuilt from scratch, so call this again whenever the adapter's pages or
        // titles change. pager must already be set by setViewPager.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A null title becomes an empty tab. toUpperCase here uses the default locale.
            tab.setText(title == null ? "" : (textAllCaps ? title.toString().toUpperCase() : title));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(tabTextColor);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            LinearLayout.LayoutParams params;
            // Width sources in priority order: the adapter's page width, then its title width plus
            // padding, then equal shares or wrapped text. PageWidthProvider wins even when
            // shouldExpand is set, and each case gets its own click listener class.
            if (adapter instanceof PageWidthProvider) {
                params = new LinearLayout.LayoutParams(((PageWidthProvider) adapter).measurePage(i), LayoutParams.MATCH_PARENT);
                tab.setOnClickListener(new PagerTabThirdClickListener(this, i));
            } else if (adapter instanceof PageTitleWidthProvider) {
                // For example, a 100 px title with a tabPadding of 36 px gives a 172 px tab.
                params = new LinearLayout.LayoutParams(((PageTitleWidthProvider) adapter).measureTitle(i) + 2 * tabPadding, LayoutParams.MATCH_PARENT);
                tab.setOnClickListener(new PagerTabSecondClickListener(this, i));
            } else if (shouldExpand) {
                // A width of 0 with weight 1 splits the container's width equally among the tabs.
                params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
                tab.setOnClickListener(new PagerTabClickListener(this, i));
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                tab.setOnClickListener(new PagerTabClickListener(this, i));
            }
            tabsContainer.addView(tab, i, params);
        }
        // This is registered only after all tabs have been added, and each call adds a new
        // PagerLayoutListener.
        getViewTreeObserver().addOnGlobalLayoutListener(new PagerLayoutListener(this));
    }

    void scrollToChild(int position, int offset) {
        // Calls made before any tab exists, or for a position past the last tab, are ignored.
        if (tabsContainer.getChildCount() == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // For example, tab 2 at left 400 px with an offset of 30 and a scrollOffset of 78 gives
        // 352. The first tab at offset 0 skips the subtraction and scrolls to its own left edge.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        rectPaint.setColor(underlineColor);
        // A thin underline runs under the whole container's width, beneath the indicator.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // min keeps the index valid if currentPosition is past the last tab after a rebuild with
        // fewer pages.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabCount - 1));
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // The edges are blended linearly: for example, an offset of 0.25 between tabs whose
            // left edges are 0 and 200 gives a lineLeft of 50.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // For example, a percentage of 0.6 on a 200 px line insets 40 px on each side, which
        // leaves a centred 120 px indicator.
        float inset = (lineRight - lineLeft) * (1f - underlineLongPercentage) / 2f;
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft + inset, height - indicatorHeight, lineRight - inset, height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // Dividers are drawn only between tabs, tabCount - 1 of them, each inset by dividerPadding
        // from the top and the bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }
}

/*
 * Lays out its children side by side as equal-width screens and scrolls them horizontally by
 * finger drag, fling or programmatic snap. onMeasure derives pageWidth, viewportWidth, screenLeft
 * and the scroll bounds, which scrollTo, moveToScreen and animateToScreen rely on, so a measure
 * pass must happen before a snap can animate. Touch handling moves scrollState from 0 to 1 once a
 * drag is judged horizontal, and on release handleFling picks a target screen from the tracked
 * velocity. animateToScreen stores the target in pendingScreen and starts the Scroller;
 * computeScroll follows the Scroller each frame and commits pendingScreen as currentScreen once it
 * finishes.
 */
package com.alterel.photomanager.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Scroller;

import com.ixvatra.security.MoSecurityApplication;

import java.security.InvalidParameterException;

public class JunkPhotoScrolledView extends ViewGroup {
    /**
     * Negative, since ln 0.75 < 0, so exp(dt / SCROLL_TIME_CONSTANT) equals 0.75^(dt / 0.016): a
     * factor of 0.75 after a 16 ms gap and smaller for longer gaps; computeScroll scales the
     * remaining drag gap by it.
     */
    private static final float SCROLL_TIME_CONSTANT = (float)(0.016 / Math.log(.75f)); // sensitivity

    /**
     * Interpolator shared with scroller; animateToScreen tunes its factor per fling and
     * setOvershootTension sets it directly.
     */
    private ScrollInterpolator scrollAnimator;
    protected Scroller scroller;                            // helper to compute scrolling
    protected int currentScreen;                            // current screen being displayed
    protected int screenLeft;                               // left position for the current screen
    protected int screenPaddingTop;                         // top padding
    protected int screenPaddingBottom;                      // bottom padding
    protected int screenAlignment;                          // screen content alignment
    protected int screenOffset;                             // screen content offset used by the given-offset alignment
    protected int pageWidth;                                // content width of every screen
    protected int viewportWidth = 0;                                // viewport width
    protected int visibleScreenCount = 1;                   // visible screen count
    /**
     * -1 means no snap in progress; computeScroll clamps this value and commits it to
     * currentScreen when the Scroller finishes.
     */
    protected int pendingScreen = -1;                       // stores the target screen when the view is scrolling
    /**
     * While true, setCurrentScreen only records the index; onMeasure clears it and then scrolls to
     * the recorded screen.
     */
    protected boolean firstLayout = true;                   // if the view is doing first layout
    protected int lastWidthSpec;                            // store the widthSpec passed in onMesure method.
    protected int lastHeightSpec;                           // store the heightSpec passed in onMesure method.

    protected int minScrollX;                               // the min scroll x
    /**
     * Upper scroll bound; scrollTo clamps every x into [minScrollX, maxScrollX], both recomputed
     * by updateScrollBounds.
     */
    protected int maxScrollX;
    protected boolean scrollWholeScreen;                    // the flag used to set sliding by screen.
    protected float overScrollRatio = 0.2f;                 // over scroll ratio used to set the over scroll range

    /**
     * State variables
     */
    private int screenCount = 0;                            // number of child views
    /**
     * 1 means a horizontal drag is in progress; onInterceptTouchEvent takes over events for any
     * non-zero state except 3.
     */
    private  int scrollState = 0;                   // scroll state, 0 when idle
    private  boolean allowLongPress = true;         // indicates if long press event should be allowed
    private  boolean touchLocked;                   // indicates if any touch event is locked
    /**
     * Used for track the scrolling velocity when moving the finger.
     */
    SwipeTracker velocityTracker = new SwipeTracker(this);
    private  int touchSlop;                         // value to decide if we have started touching
    private  boolean touchStarted;                  // indicates if onTouchEvent has received an event since the last down
    /**
     * When true, flings step by a full visibleScreenCount screens and the upper scroll bound is
     * not reduced by the viewport width.
     */
    private boolean oneScreenShow = false;
    private  int maximumSnapVelocity;               // max velocity used when computing the fling velocity
    protected float touchStartX;                     // motion x info of touch down
    protected float touchStartY;                     // motion y info of touch down
    protected int activePointerId = -1;              // track the active pointer
    private  int screenColumns;                     // number of columns/rows in the screen
    /**
     * A drag counts as horizontal only when |dx| exceeds |dy| times this ratio; see
     * isHorizontalDrag.
     */
    private  float confirmHorizontalScrollRatio = 0.5f;
    private  int screenSnapDuration = 300;          // snap turning duration
    /**
     * Time in seconds of the last scroll update, read by computeScroll to size its easing step.
     */
    private float lastScrollTime;
    /**
     * Clamped drag target x, which can run ahead of the actual scrollX while computeScroll eases
     * toward it.
     */
    private float scrollPosition;
    float overshootTension = 1.3f;
    protected OnLongClickListener longClickListener; // long-click listener applied to every screen

    public void setOneSrceenShow(boolean show){
    	oneScreenShow = show;
    }
    /**
     * Also updates the live interpolator, so the next fling uses the new tension.
     */
    public void setOvershootTension(float t) { overshootTension = t; if (scrollAnimator != null) scrollAnimator.factor = t;}
    public void setTouchSlop(int ts){ touchSlop = ts;}
    public void setConfirmHorizontalScrollRatio(float r){ confirmHorizontalScrollRatio = r;}
    public void setScreenSnapDuration(int d){ screenSnapDuration = d;}
    public void setMaximumSnapVelocity(int mv){ maximumSnapVelocity = mv;}
    public void setScrollWholeScreen(boolean sws) {
        this.scrollWholeScreen = sws;
    }
    public JunkPhotoScrolledView(Context context) {
        super(context);
        init();
    }

    public JunkPhotoScrolledView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JunkPhotoScrolledView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The Scroller uses scrollAnimator as its interpolator, so the fling tuning in animateToScreen
     * shapes every snap animation. Touch slop and maximum fling velocity start from the platform
     * defaults and can be overridden by the setters above.
     */
    private void init() {
        setAlwaysDrawnWithCacheEnabled(true);
        setClipToPadding(true);
        scrollAnimator = new ScrollInterpolator(this);
        scroller = new Scroller(MoSecurityApplication.getInstance(), scrollAnimator);
        setCurrentIndex(0);
        final ViewConfiguration configuration = ViewConfiguration.get(MoSecurityApplication.getInstance());
        touchSlop = configuration.getScaledTouchSlop();
        setMaximumSnapVelocity(configuration.getScaledMaximumFlingVelocity());
    }

    /**
     * Set the screen alignment.
     * @param alignment One of the following:
     * <pre>
     *      0: given offset
     *      1: left
     *      2: center
     *      3: right
     *      4: center of the columns
     * </pre>
     */
    public void setScreenAlignment(int alignment) {
        screenAlignment = alignment;
    }

    /**
     * Set the screen padding.
     * @param padding top, bottom, left and right padding; must not be null
     */
    public void setScreenPadding(Rect padding) {
        // Top and bottom are kept in fields that onMeasure and onLayout add around the children;
        // left and right become the view's own padding, while its top and bottom padding are set
        // to zero.
        if (padding != null) {
            screenPaddingTop = padding.top;
            screenPaddingBottom = padding.bottom;
            setPadding(padding.left, 0, padding.right, 0);
        } else {
            throw new InvalidParameterException("The padding parameter can not be null.");
        }
    }

    /**
     * Set the screen alignment.
     * @param alignment see {@link #setScreenAlignment(int)}
     * @param columns number of columns used by the column center alignment
     */
    public void setScreenAlignment(int alignment, int columns) {
        screenAlignment = alignment;
        screenColumns = columns;
    }

    /**
     * Any offset switches to the given-offset alignment (0) and requests layout, so
     * computeScreenLeft picks it up.
     */
    public void setScreenOffset(int offset) {
        screenOffset = offset;
        screenAlignment = 0;
        requestLayout();
    }

    /**
     * screenLeft is where screen content starts inside the viewport. For example, alignment 2 with
     * viewportWidth 1080 and pageWidth 360 gives (1080 - 360) / 2 = 360, plus the left padding.
     */
    private void computeScreenLeft() {
        // alignment values as described in setScreenAlignment(int)
        switch (screenAlignment) {
            case 0:
                screenLeft = screenOffset;
                break;
            case 1:
                screenLeft = 0;
                break;
            case 2:
                screenLeft = (viewportWidth - pageWidth) / 2;
                break;
            case 3:
                screenLeft = viewportWidth - pageWidth;
                break;
            case 4:
                screenLeft = (viewportWidth - screenColumns * pageWidth) / 2;
                break;
            default:
                break;
        }
        screenLeft += getPaddingLeft();
    }

    public void setOverScrollRatio(float ratio) {
        overScrollRatio = ratio;
        updateScrollBounds();
    }

    /**
     * Computes the clamping range used by scrollTo. For example, with pageWidth 360, 5 screens,
     * ratio 0.2, viewport 720, screenLeft 0 and not whole-screen: min = -72 and max = 360 * 5.2 -
     * 720 = 1152, so each end can overshoot by 72 px. In one-screen mode the viewport width is not
     * subtracted.
     */
    private void updateScrollBounds() {
    	if(oneScreenShow){
    		minScrollX = (int)(-pageWidth * overScrollRatio) - screenLeft;
            maxScrollX = (int)(pageWidth * (getScreenCount() + overScrollRatio)) + screenLeft;
    	}else{
    		 minScrollX = (int)(-pageWidth * overScrollRatio) - screenLeft;
             if (!scrollWholeScreen) {
                 maxScrollX = (int)(pageWidth * (getScreenCount() + overScrollRatio) - viewportWidth) + screenLeft;
             } else {
                 // max scroll X is a multiple of viewport width plus the over scroll range.
                 maxScrollX = (int)((getScreenCount() - 1) / visibleScreenCount * viewportWidth + pageWidth * overScrollRatio);
             }
    	}
       
    }

    /**
     * Move the scroller to a given screen, without any animation.
     *
     * @param whichScreen the index of the screen.
     */
    public void moveToScreen(int whichScreen) {
        // scroll to the head screen of current page.
        if (scrollWholeScreen) {
            // For example, 3 visible screens and whichScreen 7 gives 7 - 1 = 6, the first screen
            // of that page.
            whichScreen = whichScreen - whichScreen % visibleScreenCount;
        }
        // Measuring first refreshes pageWidth, screenLeft and the bounds from the last specs, so
        // the target x below uses current sizes.
        measure(lastWidthSpec, lastHeightSpec);// prepare for scrolling
        scrollTo(pageWidth * whichScreen - screenLeft, 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including Scroller frames, passes through this clamp; the clamped target
        // and the time are kept for the easing in computeScroll.
        scrollPosition = Math.max(minScrollX, Math.min(x, maxScrollX));
        lastScrollTime = System.nanoTime() / 1000000000.0f;
        super.scrollTo((int) scrollPosition, y);
    }

    @Override
    public void computeScroll() {
        // Each frame takes one of three exclusive paths: follow a running Scroller, commit the
        // finished snap's pendingScreen clamped to a valid index, or ease toward the drag target
        // while dragging.
        if (scroller.computeScrollOffset()) {
            scrollPosition = scroller.getCurrX();
            lastScrollTime = System.nanoTime() / 1000000000.0f;
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pendingScreen != -1) {
            setCurrentIndex(Math.max(0, Math.min(pendingScreen, getScreenCount() - 1)));
            pendingScreen = -1;
        } else if (scrollState == 1) {
            final float now = System.nanoTime() / 1E9f;
            // Because SCROLL_TIME_CONSTANT is negative, this is 0.75 after 16 ms; the view then
            // moves that fraction of the remaining gap.
            final float translation = (float)Math.exp((now - lastScrollTime)/SCROLL_TIME_CONSTANT);
            final float difference = scrollPosition - getScrollX();
            lastScrollTime = now;
            float newScrollPosition = getScrollX() + translation*difference;
            scrollTo((int)newScrollPosition, scroller.getCurrY());
            // Keeps requesting frames until the gap is within one pixel.
            if (difference > 1 || difference < -1) {
                postInvalidate();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs one scroll step so that any running animation or pending snap is applied before the
        // first draw.
        computeScroll();// prepare to draw child view
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Kept so moveToScreen can re-measure with the same constraints outside a layout pass.
        lastWidthSpec = widthMeasureSpec;
        lastHeightSpec = heightMeasureSpec;

        int finalWidth = 0;
        int finalHeight = 0;
        for (int i = 0, count = getScreenCount(); i < count; i++) {
            final View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Horizontal padding and the extra screen top and bottom padding are taken out of each
            // child's available space.
            child.measure(
                    getChildMeasureSpec(widthMeasureSpec,
                            getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec,
                            getPaddingTop() + screenPaddingTop
                                    + getPaddingBottom() + screenPaddingBottom,
                            lp.height));
            finalWidth = Math.max(finalWidth, child.getMeasuredWidth());
            finalHeight = Math.max(finalHeight, child.getMeasuredHeight());
        }
        finalWidth = Math.max(finalWidth, 0);
        finalHeight = Math.max(finalHeight, 0);
        finalWidth += getPaddingLeft() + getPaddingRight();
        finalHeight += getPaddingTop() + screenPaddingTop + getPaddingBottom() + screenPaddingBottom;

        setMeasuredDimension(resolveSize(finalWidth, widthMeasureSpec),
                resolveSize(finalHeight, heightMeasureSpec));

        // prepare to update the bound in case the view's dimensions get changed.
        if (getScreenCount() > 0) {
            // pageWidth is the widest child and viewportWidth is the offered width minus padding.
            // For example, viewport 1000 and pageWidth 360 gives (1000 + 359) / 360 = 3 visible
            // screens, so a partly shown screen counts.
            pageWidth = finalWidth - (getPaddingLeft() + getPaddingRight());
            viewportWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            computeScreenLeft();
            // Re-applying the current ratio recomputes the scroll bounds for the new sizes.
            setOverScrollRatio(overScrollRatio);
            if (pageWidth > 0) {
                // If the view width is not divisible by content width, we should add one screen to make the
                // remainder views to be displayed
                visibleScreenCount = Math.max(1, (viewportWidth + pageWidth - 1) / pageWidth);
            }
        }

        // firstLayout is cleared before setCurrentScreen, so the measure call inside moveToScreen
        // does not re-enter this branch; the scroll bar stays disabled during the initial jump.
        if (firstLayout && visibleScreenCount > 0) {
            firstLayout = false;
            setHorizontalScrollBarEnabled(false);
            setCurrentScreen(currentScreen);
            setHorizontalScrollBarEnabled(true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right from the left padding, each as wide as its measured
        // width; GONE children take no space but keep their index.
        int childLeft = getPaddingLeft();
        int childRight = r - getPaddingRight();
        int childTop = getPaddingTop() + screenPaddingTop;
        for (int i = 0, count = getScreenCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                childLeft += child.getMeasuredWidth();
            }
        }
        // In whole-screen mode, the current screen is realigned to the head of its page after
        // layout.
        if (scrollWholeScreen && currentScreen % visibleScreenCount > 0) {
            setCurrentScreen(currentScreen - currentScreen % visibleScreenCount);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // For one of the screens, a visibility request snaps to that screen instead of scrolling
        // to the rectangle; false means the screen is already current and no animation runs.
        int whichScreen = indexOfChild(child);
        boolean returnValue;
        if (whichScreen < getScreenCount()) {
            if (whichScreen == currentScreen && scroller.isFinished()) {
                returnValue = false;
            } else {
                snapToScreen(whichScreen);
                returnValue = true;
            }
        } else {
            returnValue = super.requestChildRectangleOnScreen(child, rectangle, immediate);
        }
        return returnValue;
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        boolean returnValue = true;
        // Arrow-key focus moves that find no target change the screen by one; at either end the
        // default handling applies.
        if (direction == View.FOCUS_LEFT && currentScreen > 0) {
            snapToScreen(currentScreen - 1);
        } else if (direction == View.FOCUS_RIGHT && currentScreen < getScreenCount() - 1) {
            snapToScreen(currentScreen + 1);
        } else {
            returnValue = super.dispatchUnhandledMove(focused, direction);
        }
        return returnValue;
    }

    /**
     * State 0 lets the parent intercept again and clears the pointer, the long-press permission
     * and the velocity history. A non-zero state blocks parent interception, adopts the first
     * pointer of the event, and cancels a pending long press on the current screen once. State 1
     * also restarts the drag origin and the easing from the current scroll position.
     */
    protected void setScrollState(MotionEvent event, int state) {
        scrollState = state;
        getParent().requestDisallowInterceptTouchEvent(this.scrollState != 0);
        if (scrollState == 0) {
            activePointerId = -1;
            allowLongPress = false;
            velocityTracker.reset();
        } else {
            if (event != null) {
                activePointerId = event.getPointerId(0);
            }
            if (allowLongPress) {
                allowLongPress = false;
                // Cancel any pending long press on the current screen.
                final View currentView = getChildAt(currentScreen);
                if (currentView != null) {
                    currentView.cancelLongPress();
                }
            }
            if (scrollState == 1) {
                touchStartX = event.getX(event.findPointerIndex(activePointerId));
                scrollPosition = getScrollX();
                lastScrollTime = System.nanoTime() / 1000000000.0f;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // This method only watches events; returning true is what takes them away from the
        // children.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                ev.setAction(MotionEvent.ACTION_CANCEL);
                ev.setAction(MotionEvent.ACTION_DOWN);
                touchLocked = false;
            	touchStarted = false;
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                // A touch during a running snap stops the snap and enters dragging at once, so the
                // finger catches the moving page.
                if (scroller.isFinished()) {
                    allowLongPress = true;
                } else {
                    scroller.abortAnimation();
                    setScrollState(ev, 1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                // Dragging starts only once the movement is both mostly horizontal and beyond the
                // slop.
                if (scrollState == 0 && isHorizontalDrag(ev)) {
                    setScrollState(ev, 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(ev, 0);
                break;
            default:
                break;
        }

        // MOVE was already tracked above, so only the other actions are tracked here, which avoids
        // counting one event twice.
        if (MotionEvent.ACTION_MOVE != (ev.getAction() & MotionEvent.ACTION_MASK)) {
            trackVelocity(ev);
        }
        // Intercepts while touch is locked, or in any non-zero state other than 3.
        result = (touchLocked || scrollState != 0 && scrollState != 3) ? true : false;
        return result;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        // Measured from the down position using the first pointer. For example, slop 16 with two
        // fingers needs dx > 32, and dy 40 with ratio 0.5 also needs dx > 20.
        float dx = Math.abs(ev.getX(0) - touchStartX);
        float dy = Math.abs(ev.getY(0) - touchStartY);
        return (dx > dy * confirmHorizontalScrollRatio && dx > touchSlop * ev.getPointerCount());
    }

    private void trackVelocity(MotionEvent ev) {
        velocityTracker.track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always consumes the event, so the rest of the gesture arrives here. The first event
        // after construction or a locked stretch is not recorded for velocity, because
        // touchStarted only turns true at the end of the call.
        if (!touchLocked) {
            if (touchStarted) {
                trackVelocity(ev);
            }
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {
                    if (scrollState == 0 && isHorizontalDrag(ev)) {
                        setScrollState(ev, 1);
                    }
                    if (scrollState == 1) {
                        int pointerIndex = ev.findPointerIndex(activePointerId);
                        // If the tracked pointer is absent from this event, re-entering state 1
                        // adopts pointer 0 and resets the origin to its x.
                        if (pointerIndex == -1) {
                            setScrollState(ev, 1);
                            pointerIndex = ev.findPointerIndex(activePointerId);
                        }
                        final float x = ev.getX(pointerIndex);
                        // deltaX is the finger movement since the last event; it is added to the
                        // drag target scrollPosition rather than to the eased scrollX.
                        final float deltaX = touchStartX - x;
                        touchStartX = x;
                        if (deltaX != 0) {
                            scrollTo(Math.round(scrollPosition + deltaX), 0);
                        } else {
                            awakenScrollBars();
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:{
                    // Only a real drag snaps on release; a tap just returns to idle.
                    if (scrollState == 1) {
                        handleFling(activePointerId);
                    }
                    setScrollState(ev, 0);
                }
                break;
                default:
                    break;
            }
            touchStarted = true;
        }
        return true;
    }

    /**
     * The pickSnapTarget result selects the move. 1 steps back and 2 steps forward, by
     * visibleScreenCount screens in one-screen mode and otherwise by visibleScreenCount - 1 (3
     * visible steps 2). 3 animates back to the current screen, and any other value snaps to the
     * nearest screen without velocity.
     */
    private void handleFling(int pointerId) {
        // If pageWidth == 0, the view must be first layout
        if (pageWidth > 0 && getCurrentView() != null) {
            final int velocityX = (int) velocityTracker.computeVelocity(1000, maximumSnapVelocity, pointerId);
            final int snapTarget = velocityTracker.pickSnapTarget(Math.abs(velocityX));
            if (snapTarget == 1 && currentScreen > 0) {
                animateToScreen(currentScreen - ((this.oneScreenShow)?(visibleScreenCount):(visibleScreenCount - 1)), velocityX, true);
            } else if (snapTarget == 2 && currentScreen < getScreenCount() - 1) {
                animateToScreen(currentScreen +  ((this.oneScreenShow)?(visibleScreenCount):(visibleScreenCount - 1)), velocityX, true);
            } else if (snapTarget == 3) {
                animateToScreen(currentScreen, velocityX, true);
            } else {
                // For example, scrollX 500 with pageWidth 360 and a single-screen width gives (500
                // + 180) / 360 = 1.
                int screenWidth = pageWidth * (scrollWholeScreen ? visibleScreenCount : 1);
                animateToScreen((getScrollX() + (screenWidth >> 1)) / pageWidth, 0, true);
            }
        }
    }

    /**
     * Animate the scroller to the target screen.
     *
     * @param whichScreen destination
     */
    public void snapToScreen(int whichScreen) {
        // A programmatic snap uses no velocity, so the interpolator is reset instead of tuned.
        animateToScreen(whichScreen, 0, false);
    }

    /**
     * Does nothing until a measure pass has set viewportWidth. The target is clamped so the last
     * page fills the viewport (5 screens with 3 visible allows at most 2) or, in whole-screen
     * mode, aligned to the head of its page.
     */
    protected void animateToScreen(int whichScreen, int abnormalSnapVelocity, boolean isFling) {
        if (viewportWidth > 0) {
            if (scrollWholeScreen) {
                pendingScreen = Math.max(0, Math.min(whichScreen, getScreenCount() - 1));
                pendingScreen = pendingScreen - pendingScreen % visibleScreenCount;
            } else {
                pendingScreen = Math.max(0, Math.min(whichScreen, getScreenCount() - visibleScreenCount));
            }
            // At least 1, so the interpolator tuning and the neighbour cap below treat a
            // stay-in-place snap like a one-screen move.
            final int screenDelta = Math.max(1, Math.abs(pendingScreen - currentScreen));

            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }

            final int velocity = Math.abs(abnormalSnapVelocity);
            if (isFling) {
                scrollAnimator.updateFactor(screenDelta, velocity);
            } else {
                scrollAnimator.reset();
            }

            final int screenWidth = viewportWidth;
            int distance = pendingScreen * pageWidth - screenLeft - getScrollX();
            // Duration scales with distance per viewport width, then grows with velocity. For
            // example, distance 720, viewport 720 and snap 300 give 300; at velocity 5000 it adds
            // (300 / 2) * 0.4 = 60 for 360, which is above the 300 floor and under the 600
            // neighbour cap.
            int duration = (Math.abs(distance) * screenSnapDuration) / screenWidth;
            if (velocity > 0) {
                duration += (int) ((duration / (velocity / 2500.0f)) * 0.4f);
            }
            duration = Math.max(screenSnapDuration, duration);
            if (screenDelta <= 1) {
                // at most double the screenSnapDuration if it is animating to neighbour pages.
                duration = Math.min(duration, screenSnapDuration * 2);
            }
            // computeScroll commits pendingScreen later, once this Scroller finishes.
            scroller.startScroll(getScrollX(), 0, distance, 0, duration);
            invalidate();
        }
    }

    public final int getScreenCount() {
        return screenCount;
    }

    /**
     * Return the View for the current screen, if the index is valid.
     *
     * @return the View at the current screen, or null if the index is invalid
     */
    public View getCurrentView() {
        return getScreenView(currentScreen);
    }

    /**
     * Set which screen is currently displayed
     *
     * @param currentScreen the screen index.
     */
    public void setCurrentScreen(int currentScreen) {
        // Before the first layout, only the clamped index is stored. Afterwards, any animation is
        // cancelled and the view jumps straight there.
        if (scrollWholeScreen) {
            currentScreen = Math.max(0, Math.min(currentScreen, getScreenCount() - 1));
            // Align to the left of the current page.
            currentScreen = currentScreen - currentScreen % visibleScreenCount;
        } else {
            // For example, 5 screens with 3 visible clamp to 0..2; with fewer screens than visible
            // ones the result is 0.
            currentScreen = Math.max(0, Math.min(currentScreen, getScreenCount() - visibleScreenCount));
        }
        setCurrentIndex(currentScreen);
        if (!firstLayout) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            moveToScreen(this.currentScreen);
            invalidate();
        }
    }

    /**
     * Clearing pendingScreen means a direct index change overrides a snap target not yet
     * committed; subclasses override this method to observe changes.
     */
    protected void setCurrentIndex(int index) {
        currentScreen = index;
        pendingScreen = -1;
    }

    /**
     * Get the View for the specified screen
     *
     * @param index the screen you request
     * @return the View if it exists, null otherwise
     */
    public View getScreenView(int index) {
        return (index >= 0 && index < getScreenCount())?getChildAt(index): null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // screenCount counts the children added through this method; a negative index appends, and
        // a larger one is capped at the end. The bounds are refreshed before the child is
        // attached.
        int count = getScreenCount();
        index = (index >= 0)?Math.min(index, count):count;
        screenCount ++;
        updateScrollBounds();// update min and max scroll bounds after new view added.
        super.addView(child, index, params);
    }

    @Override
    public void removeView(View view) {
        // Single-view removal is rejected, so screenCount cannot fall out of step with the
        // children.
        throw new UnsupportedOperationException("JunkPhotoScrolledView doesn't support remove view directly.");
    }

    @Override
    public void removeViewInLayout(View view) {
        throw new UnsupportedOperationException("JunkPhotoScrolledView doesn't support remove view directly.");
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        throw new UnsupportedOperationException("JunkPhotoScrolledView doesn't support remove view directly.");
    }

    @Override
    public void removeViewAt(int index) {
        throw new UnsupportedOperationException("JunkPhotoScrolledView doesn't support remove view directly.");
    }

    @Override
    public void removeViews(int start, int count) {
        throw new UnsupportedOperationException("JunkPhotoScrolledView doesn't support remove view directly.");
    }

    @Override
    public void removeAllViewsInLayout() {
        // Full clearing is the one removal allowed, and it resets the screen count to match.
        screenCount = 0;
        super.removeAllViewsInLayout();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // No per-child static transformation is applied.
        return false;
    }

    public void setAllowLongPress(boolean allowLongPress) {
        this.allowLongPress = allowLongPress;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Stored and applied to the current screens; addView here does not apply it to screens
        // added later.
        longClickListener = l;
        for (int i = 0, count = getScreenCount(); i < count; i ++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }
}

package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.logger.AppLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable, compass-like navigation view that snaps it's content page by page. Supports both circular and non-circular mode that
 * differ on different behaviours for swiping via edges.
 */
public class CompassNavigationView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * This is shared by every view without margin params, so it must never be modified.
     */
    private static final ViewGroup.MarginLayoutParams emptyMargins = new ViewGroup.MarginLayoutParams(0, 0);
    private boolean circularMode = true;
    //0 = center, 1 = left
    private int nonCircularGravity = 0;
    @NonNull private List<LinearLayout> pageLayouts = new ArrayList<>(2);
    @NonNull private List<View> indicatorViews = new ArrayList<>();
    private int currentPage = 0;
    private float pageOffset = 0;
    private int selectedIndex = 0;
    private int indicatorOffsetX = 0;
    private int indicatorWidth = 0;
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any adapter data change rebuilds every page copy and indicator from scratch.
            removeAllPages();
            addPages();
        }
    };
    @Nullable private ICompassNavigationViewAdapter adapter;

    /**
     * Provides the touch slop and minimum fling velocity.
     */
    private ViewConfiguration viewConfiguration;
    @Nullable private VelocityTracker velocityTracker;

    @NonNull private Scroller flingScroller;
    @NonNull private Scroller snapScroller;

    @NonNull
    private TouchState touchState = TouchState.IDLE;
    private boolean hasDragged = false;

    //Touch interaction related fields
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private PointF lastTouch = new PointF();
    private int lastX = Integer.MIN_VALUE;

    public CompassNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        setup(context);
    }

    /**
     * Adds the pages to the compass.
     */
    private void addPages() {
        if (adapter == null) {
            return;
        }

        //Add pages
        LinearLayout pageContainer = new LinearLayout(getContext());
        pageContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        pageContainer.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < adapter.getPageCount(); i++) {
            pageContainer.addView(adapter.getPageView(i, null, pageContainer));
        }

        //Add page configuration
        pageLayouts.add(pageContainer);
        addView(pageContainer);

        //Create indicator
        View indicator = adapter.createIndicatorView(this);

        FrameLayout.LayoutParams indicatorParams;
        if (indicator.getLayoutParams() != null) {
            // The params are copied into FrameLayout params, keeping width and height.
            indicatorParams = new FrameLayout.LayoutParams(indicator.getLayoutParams());

            // In onMeasure indicators are measured exactly to the page height, and MATCH_PARENT is
            // rejected here.
            if (indicatorParams.height == FrameLayout.LayoutParams.MATCH_PARENT) {
                throw new RuntimeException("Indicator views may not be layouted to MATCH_PARENT.");
            }
        } else {
            indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        indicator.setLayoutParams(indicatorParams);
        // Pivot at the left edge, matching translationX as the indicator's left position.
        indicator.setPivotX(0);
        indicatorViews.add(indicator);
        // Index 0 draws indicators behind the pages.
        addView(indicator, 0);
    }

    /**
     * Allows the parent views to intercept touch events again.
     */
    private void allowParentIntercept() {
        ViewParent parent = getParent();

        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Prevents the parent views (e.g. a ScrollView) from intercepting touch events while this view is panned.
     */
    private void disallowParentIntercept() {
        ViewParent parent = getParent();

        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Returns the pixels to scroll so the page center at the current offset lands at the view
     * center. Returns 0 whenever pages or sizes are not ready.
     */
    private int computeSnapDelta() {
        if (pageLayouts.isEmpty() || adapter == null) {
            return 0;
        }

        //If for some reason the pages and adapter aren't in sync yet don't bother
        LinearLayout firstView = pageLayouts.get(0);
        if (firstView.getChildCount() != adapter.getPageCount()) {
            return 0;
        }

        if (firstView.getChildCount() < 1) {
            return 0;
        }

        int circularWrapWidth = firstView.getWidth();

        if (circularWrapWidth <= 0) {
            return 0;
        }

        View selectedChild = firstView.getChildAt(currentPage);
        View nextChild = firstView.getChildAt((currentPage + 1) % firstView.getChildCount());

        // This is the distance between the centers of the selected and next child, margins
        // included. The width sum is halved in integer arithmetic. Example: widths 100 and 140,
        // margins 10 and 10 give 120 + 20 = 140.
        float offsetWidth = (selectedChild.getWidth() + nextChild.getWidth()) / 2 + getRightMargin(selectedChild) + getLeftMargin(
                nextChild);

        // This is the target x inside the first page layout: the selected child's center moved
        // toward the next child's center by pageOffset.
        int deltaX = (int) (selectedChild.getLeft() + selectedChild.getWidth() / 2 + pageOffset * offsetWidth);

        int halfWidth = (int) (getWidth() / 2d);

        // Java's % keeps the dividend's sign, so a negative scroll gives a negative remainder.
        // Adding one wrap width brings it into [0, wrap). Example: wrap 1000, scrollX -300, half
        // width 200 gives -100, which becomes 900.
        int centerScreenPosition = ((getScrollX() + halfWidth) % circularWrapWidth);

        centerScreenPosition = centerScreenPosition < 0 ? centerScreenPosition + circularWrapWidth : centerScreenPosition;
        deltaX -= centerScreenPosition;

        // In circular mode the content repeats every wrap width, so take the shorter way round.
        // Example: wrap 1000 turns deltaX 700 into -300 and -700 into 300.
        if (circularMode) {
            if (Math.abs(deltaX) > circularWrapWidth / 2) {
                if (deltaX > 0) {
                    deltaX = -(circularWrapWidth - deltaX);
                } else {
                    deltaX = circularWrapWidth - Math.abs(deltaX);
                }
            }
        } else {
            // Keep the resulting scroll within [0, content width - view width].
            int minDelta = -getScrollX();
            int maxDelta = firstView.getWidth() - getWidth() - getScrollX();
            deltaX = clamp(deltaX, minDelta, maxDelta);
        }

        return deltaX;
    }

    private static int getLeftMargin(@Nullable View view) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view);
        return params.leftMargin;
    }

    @NonNull
    private static ViewGroup.MarginLayoutParams getMarginParams(@Nullable View view) {
        if (view == null || view.getLayoutParams() == null
                || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return emptyMargins;
        }

        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    private static int getRightMargin(@Nullable View view) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view);
        return params.rightMargin;
    }

    private void removeAllPages() {
        for (ViewGroup pageLayout : pageLayouts) {
            removeView(pageLayout);
        }

        pageLayouts.clear();

        for (View indicatorView : indicatorViews) {
            removeView(indicatorView);
        }

        indicatorViews.clear();

        // -1 forces the next updateSelectedChild to apply its index even if it equals the old one.
        selectedIndex = -1;
    }

    private void applyIndicatorLayout(View indicator) {
        // Request a layout only when the width really changes, because this runs on every draw.
        if (indicator.getWidth() != indicatorWidth && indicator.getLayoutParams().width != indicatorWidth) {
            indicator.getLayoutParams().width = indicatorWidth;
            indicator.requestLayout();
        }

        indicator.setTranslationX(indicatorOffsetX);
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CompassNavigationView);

        try {
            // Indices 0 and 1 of the styleable. Defaults are circular mode and center gravity.
            circularMode = attributes.getBoolean(0, true);
            nonCircularGravity = attributes.getInt(1, 0);
        } catch (Exception ex) {
            AppLogger.debugWithCaller("Caught exception when reading attributes: " + ex);
            AppLogger.debugWithCaller("Investigate! The layout may be wrong now!");
        } finally {
            //Don't forget to recycle
            attributes.recycle();
        }
    }

    private void updateOffsets() {
        if (pageLayouts.isEmpty() || indicatorViews.isEmpty() || adapter == null) {
            return;
        }

        LinearLayout firstPageLayout = pageLayouts.get(0);

        //If for some reason the pages and adapter aren't in sync yet don't bother
        if (firstPageLayout.getChildCount() < currentPage) {
            return;
        }

        if (firstPageLayout.getChildCount() < 1) {
            return;
        }

        //Update indicator
        View selectedChild = firstPageLayout.getChildAt(currentPage);
        View nextChild = firstPageLayout.getChildAt((currentPage + 1) % firstPageLayout.getChildCount());

        // The indicator slides linearly from the selected child's left toward the next child's
        // left, and its width blends between the two. Example: left 0, widths 100 and 140, margins
        // 10 and 10, offset 0.5 give offsetX 60 and width 120.
        indicatorOffsetX = (int) (selectedChild.getLeft() + pageOffset * (selectedChild.getWidth() + getRightMargin(selectedChild)
                + getLeftMargin(nextChild)));

        indicatorWidth = (int) (selectedChild.getWidth() + (nextChild.getWidth() - selectedChild.getWidth()) * pageOffset);
    }

    private void setTouchState(@NonNull TouchState newState) {
        touchState = newState;

        // hasDragged latches true on the first non-idle state, and the snap animation depends on
        // it.
        if (!hasDragged && newState != TouchState.IDLE) {
            hasDragged = true;
        }
    }

    /**
     * Initializes member variables.
     * @param context The creating context.
     */
    private void setup(Context context) {
        viewConfiguration = ViewConfiguration.get(context);

        flingScroller = new Scroller(context);
        // Separate scrollers let a snap run without cancelling a fling.
        snapScroller = new Scroller(context);

        setClickable(true);
        setFocusableInTouchMode(true);

        removeAllPages();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void updateIndicatorLayout() {
        if (pageLayouts.size() < 1 || indicatorViews.size() < 1) {
            return;
        }

        applyIndicatorLayout(indicatorViews.get(0));
    }

    private void layoutCircular() {
        if (pageLayouts.size() < 1) {
            return;
        }

        int halfWidth = (int) (getWidth() / 2d);

        ViewGroup firstPage = pageLayouts.get(0);

        int circularWrapWidth = firstPage.getWidth();

        if (circularWrapWidth <= 0) {
            return;
        }

        // Integer division truncates toward zero, which floors only for a non-negative scroll. For
        // a negative scroll the next line steps back one extra wrap width. Example: wrap 1000,
        // scrollX 2300, half 200 gives 2000; scrollX -300 gives 0, then -1000.
        int startPositionX = (int) ((getScrollX() + halfWidth) / circularWrapWidth) * circularWrapWidth;
        startPositionX = getScrollX() < 0 ? startPositionX - circularWrapWidth : startPositionX;
        firstPage.setTranslationX(startPositionX);

        int stopPosition = startPositionX + circularWrapWidth;

        int nextPageX = startPositionX;

        //Move pages in
        for (int i = 1; i < pageLayouts.size(); i++) {
            //If the page is left of the screen move it as far to the left as possible
            if (nextPageX > getScrollX()) {
                nextPageX -= circularWrapWidth;
                pageLayouts.get(i).setTranslationX(nextPageX);
            } else {
                //Otherwise move the pages to the right of the screen to the right
                pageLayouts.get(i).setTranslationX(stopPosition);
                stopPosition += circularWrapWidth;
            }
        }

        //If we're still not wide enough we need to create more pages and
        //move them to the right, which is the if case below
        if (stopPosition < (getScrollX() + getWidth())) {
            //Create another page layout
            addPages();
        }

        int pageWidth = Math.max(1, indicatorViews.get(0).getWidth());

        //Move indicators in
        int i;
        // One indicator per wrap width, starting at startPositionX. Stop at the first one that
        // would start beyond the right edge.
        for (i = 0; i < indicatorViews.size(); i++) {
            int calculatedIndicatorX = i * circularWrapWidth + startPositionX + indicatorOffsetX;

            if (calculatedIndicatorX > (getScrollX() + getWidth())) {
                break;
            }

            indicatorViews.get(i).setTranslationX(calculatedIndicatorX);
            // Layout is set directly to indicatorWidth so the width change shows before the next
            // measure pass.
            indicatorViews.get(i).layout(0, 0, indicatorWidth, indicatorViews.get(i).getMeasuredHeight());
            indicatorViews.get(i).requestLayout();
        }

        //If still not wide enough move another indicator (including some offset) to
        //the left to not make it jump like a kangaroo
        for (int j = 1; i < indicatorViews.size(); i++, j++) {
            int calculatedIndicatorX = startPositionX - j * circularWrapWidth + indicatorOffsetX;
            indicatorViews.get(i).setTranslationX(calculatedIndicatorX);
            indicatorViews.get(i).layout(0, 0, indicatorWidth, indicatorViews.get(i).getMeasuredHeight());
            indicatorViews.get(i).requestLayout();
        }
    }

    private void panScroll(int x) {
        if (touchState != TouchState.PANNING) {
            AppLogger.warnWithCaller("scrolling although not in panning mode! This is probably a bug! Aborted!");
            return;
        }

        // The first move after a touch down only records x. lastX is reset to MIN_VALUE there.
        if (lastX != Integer.MIN_VALUE) {
            int deltaX = x - lastX;
            // Content follows the finger, so moving right lowers scrollX.
            setScrollX(getScrollX() - deltaX);
        }

        lastX = x;
    }

    private void updateSelectedChild() {
        if (adapter == null || adapter.getPageCount() < 1) {
            return;
        }

        // Rounding selects the page that is more than half in view, and the modulo wraps past the
        // last page. Example: page 3 of 4 with offset 0.6 gives (3 + 1) % 4 = 0.
        int newSelectedIndex = (currentPage + Math.round(pageOffset)) % adapter.getPageCount();

        // Skipping an unchanged index avoids touching every child on each scroll callback.
        if (newSelectedIndex == selectedIndex) {
            return;
        }

        selectedIndex = newSelectedIndex;

        for (ViewGroup pageContainer : pageLayouts) {
            for (int i = 0; i < pageContainer.getChildCount(); i++) {
                // The same index is selected in every page copy, so all copies show the same
                // selection.
                pageContainer.getChildAt(i).setSelected(i == newSelectedIndex);
            }
        }
    }

    private void startFling(float velocityX) {
        // The fling is unbounded here. Non-circular limits come from setScrollX. The velocity is
        // negated because scroll runs opposite to the finger.
        flingScroller.fling(getScrollX(), 0, -(int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private boolean beginPanIfMoved(int x) {
        if (Math.abs(x - lastTouch.x) > viewConfiguration.getScaledTouchSlop()) {
            setTouchState(TouchState.PANNING);
            disallowParentIntercept();

            panScroll(x);
            return true;
        }

        return false;
    }

    @Override
    public void onPageSelected(int position) {
        position = wrapPosition(position);

        //If the newly selected index is neither the current nor the next page it has been selected directly
        if (currentPage != position && (currentPage + 1) != position) {
            currentPage = position;
            pageOffset = 0;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void computeScroll() {
        boolean needsInvalidate = false;

        int newScrollX = getScrollX();

        if (flingScroller.computeScrollOffset()) {
            newScrollX = flingScroller.getCurrX();
            needsInvalidate = true;
        } else if (flingScroller.isFinished() && touchState == TouchState.FLINGING) {
            setTouchState(TouchState.IDLE);
        }

        if (snapScroller.computeScrollOffset()) {
            newScrollX += snapScroller.getCurrX();
            needsInvalidate = true;
        }

        if (newScrollX != getScrollX()) {
            setScrollX(newScrollX);
        }

        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //Update view offsets
        if (circularMode) {
            layoutCircular();
        } else {
            updateIndicatorLayout();
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Stop everything and reset to calculate new offsets
        if (touchState != TouchState.IDLE) {
            setTouchState(TouchState.IDLE);
        }
        recycleVelocityTracker();
        flingScroller.forceFinished(true);

        this.currentPage = wrapPosition(position);
        this.pageOffset = positionOffset;

        if (adapter == null) {
            return;
        }

        //No page layouts? Perhaps layout hasn't been performed yet
        if (pageLayouts.size() <= 0) {
            return;
        }

        //If for some reason the pages and adapter aren't in sync yet don't bother
        LinearLayout firstView = pageLayouts.get(0);
        if (firstView.getChildCount() != adapter.getPageCount()) {
            return;
        }

        updateOffsets();
        updateSelectedChild();

        //Perform snap to the center of the closest page
        int deltaX = computeSnapDelta();

        // Only animate a large jump, more than a fifth of the view width (200 px at width 1000),
        // and only after a drag has happened. snapScroller runs from -deltaX to 0, and
        // computeScroll adds its current x to the scroll position.
        if (hasDragged && Math.abs(deltaX) > getWidth() / 5 && snapScroller.isFinished()) {
            snapScroller.startScroll(-deltaX, 0, deltaX, 0);
        }

        //Scroll to new position
        setScrollX(getScrollX() + deltaX);

        //invalidate view so it gets re-drawn
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Modulo the position to the number of pages
     * @param position The position to wrap
     * @return The wrapped position or the position if there are no pages
     */
    public int wrapPosition(int position) {
        return adapter != null && adapter.getPageCount() > 0 ? (position % adapter.getPageCount()) : position;
    }

    /**
     * Returns the adapter currently bound to this view.
     * @return The bound adapter, null if no adapter is bound.
     */
    @Nullable
    public ICompassNavigationViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        /**
         * This method JUST determines whether we want to intercept the motion. If we return true, onTouchEvent will be called and we do the
         * actual scrolling there.
         **/
        int action = event.getAction();
        // Any touch stops a running fling or snap.
        flingScroller.forceFinished(true);
        snapScroller.forceFinished(true);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (touchState == TouchState.TOUCHED_DOWN) {
                    int activePointerIndex = event.findPointerIndex(activePointerId);

                    // If the tracked pointer is gone, fall back to the first pointer.
                    if (activePointerIndex == -1) {
                        activePointerIndex = 0;
                        activePointerId = event.getPointerId(activePointerIndex);
                    }

                    int x = (int) event.getX(activePointerIndex);

                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(event);

                    if (beginPanIfMoved(x)) {
                        return true;
                    }
                }
                //Falls through
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                recycleVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(event.getActionIndex());

                lastTouch.set(event.getX(), event.getY());

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }

                velocityTracker.addMovement(event);

                lastX = Integer.MIN_VALUE;

                //If already flinging go into dragging mode
                if (touchState == TouchState.FLINGING) {
                    return true;
                } else {
                    setTouchState(TouchState.TOUCHED_DOWN);
                }
                break;
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //Update offsets if container is laid out
        if (changed) {
            // Posted, so the offsets are computed from children that have finished layout.
            post(() -> onPageScrolled(currentPage, pageOffset, 0));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width lets each page container take the full natural width of all its
        // pages, which may exceed this view.
        int totalWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        //Update page views
        for (ViewGroup pageLayout : pageLayouts) {
            pageLayout.measure(totalWidth, heightMeasureSpec);
        }

        //Indicator height is equal to first child height;
        int height = 50;

        if (pageLayouts.size() > 0) {
            LinearLayout linearLayout = pageLayouts.get(0);
            height = linearLayout.getMeasuredHeight();

            if (linearLayout.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) linearLayout.getLayoutParams();
                height += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            }
        }

        //Measure indicators
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        for (View indicatorView : indicatorViews) {
            //Only allow indicators to have a constant width, as it otherwise can't be calculated or would cause endless layout cycles
            indicatorView.measure(MeasureSpec.makeMeasureSpec(indicatorView.getLayoutParams().width, MeasureSpec.EXACTLY), heightSpec);
        }

        //Take the given width and the page height plus padding
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // The view is disabled.
            return (isClickable() || isLongClickable());
        }

        flingScroller.forceFinished(true);
        snapScroller.forceFinished(true);

        final int action = event.getAction();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);

                lastTouch.set(event.getX(), event.getY());

                // Touching down during a fling continues straight into panning.
                if (touchState == TouchState.FLINGING) {
                    setTouchState(TouchState.PANNING);
                } else {
                    setTouchState(TouchState.TOUCHED_DOWN);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE:
                int activePointerIndex = event.findPointerIndex(activePointerId);

                if (activePointerIndex == -1) {
                    activePointerIndex = 0;
                    activePointerId = event.getPointerId(activePointerIndex);
                }

                int x = (int) event.getX(activePointerIndex);

                if (touchState == TouchState.TOUCHED_DOWN) {
                    //If the touch has moved far enough to warrant a drag and not a click we start panning
                    beginPanIfMoved(x);
                } else {
                    panScroll(x);
                }

                break;
            case MotionEvent.ACTION_UP:
                allowParentIntercept();

                if (touchState == TouchState.TOUCHED_DOWN) {
                    setTouchState(TouchState.IDLE);
                } else if (touchState == TouchState.PANNING) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // 1000 gives the velocity in pixels per second, the unit of the minimum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000);

                    final float xVelocity = velocityTracker.getXVelocity(activePointerId);

                    if (Math.abs(xVelocity) < viewConfiguration.getScaledMinimumFlingVelocity()) {
                        setTouchState(TouchState.IDLE);
                    } else {
                        /*
                         * Start fling of the compass. Stop it on each MotionEvent.
                         */
                        setTouchState(TouchState.FLINGING);

                        startFling(xVelocity);
                    }
                } else {
                    AppLogger.warnWithCaller("Unexpected touch state in touch up: " + touchState + ". Investigate.");
                }

                setPressed(false);

                // Recycle velocity tracker
                recycleVelocityTracker();
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }

        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Only recycle tracker on disallowed interception.
        if (disallowIntercept) {
            recycleVelocityTracker();
        }

        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Sets the adapter for this CompassNavigationView. If this view was already bound to an adapter it will be overwritten.
     * @param adapter The adapter to display in this view. Set to null to remove any existing adapter and page views.
     */
    public void setAdapter(@Nullable ICompassNavigationViewAdapter adapter) {
        // View hierarchy changes must happen on the main thread, so other threads re-post this
        // call there.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            post(() -> setAdapter(adapter));

            return;
        }

        // Unregister before swapping, so the old adapter stops triggering rebuilds.
        if (this.adapter != null) {
            //Unregister existing adapter
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }

        //Register new adapter
        this.adapter = adapter;

        if (adapter != null) {
            //Register for adapter updates
            adapter.registerDataSetObserver(adapterObserver);
        }

        removeAllPages();
        addPages();

        // Posted, so the offsets and snap for the new pages are recomputed after this call
        // returns.
        post(() -> onPageScrolled(currentPage, pageOffset, 0));
    }

    public void setCircularMode(boolean circularMode) {
        this.circularMode = circularMode;
    }

    @Override
    public void setScrollX(int value) {
        // With no pages there is nothing to scroll, so the position is pinned to 0.
        if (pageLayouts.size() < 1) {
            super.setScrollX(0);
            return;
        }

        //If we're not in circular mode make sure we only scroll within the valid range of the children
        if (circularMode) {
            super.setScrollX(value);
        } else {
            // A negative width means the content is narrower than the view. Center gravity scrolls
            // by half of it. Example: content 600, view 1000 give -400, so scrollX -200 puts the
            // content 200 px in. Gravity values other than 0 and 1 leave the scroll unchanged.
            int width = pageLayouts.get(0).getMeasuredWidth() - getWidth();

            if (width < 0) {
                switch (nonCircularGravity) {
                    case 0: //center
                        super.setScrollX(width / 2);
                        break;
                    case 1: //left
                        super.setScrollX(0);
                        break;
                }
            } else {
                super.setScrollX(clamp(value, 0, width));
            }
        }
    }

    /**
     * Restricts the given value to the range[lowerBound, upperBound]
     * @param value The value to restrict
     * @param lowerBound The lower bound
     * @param upperBound The upper bound
     * @return The value or it's restricted counterpart, if the value is outside of the range
     */
    public static int clamp(int value, int lowerBound, int upperBound) {
        if (value < lowerBound) {
            return lowerBound;
        }

        if (value > upperBound) {
            return upperBound;
        }

        return value;
    }

    /**
     * The adapter that is responsible to provide the different page and indicator views for this {@link CompassNavigationView}.
     */
    public interface ICompassNavigationViewAdapter {
        /**
         * Gets the number of pages contained within this adapter.
         * @return The total number of pages.
         */
        int getPageCount();

        /**
         * Returns a view that represents the different pages of the {@link CompassNavigationView}. May not be null.
         * @param position The page position.
         * @param cell The old view to reuse, if possible.
         * @param parent The parent that this view will eventually be attached to.
         * @return A view corresponding to the data at the specified position.
         */
        @NonNull
        View getPageView(int position, @Nullable View cell, @NonNull ViewGroup parent);

        /**
         * Returns an view that represents the indicator for the different pages of the {@link CompassNavigationView}. May not be null.
         * @param parent The parent that the view will eventually be attached to
         * @return An view corresponding to the data at the specified position
         */
        @NonNull
        View createIndicatorView(ViewGroup parent);

        /**
         * Registers an observer that is called when changes happen to the data used by this adapter.
         * @param observer The observer to register
         */
        void registerDataSetObserver(DataSetObserver observer);

        /**
         * Unregisters a data set observer that should no longer receive updates.
         * @param observer The observer to unregister
         */
        void unregisterDataSetObserver(DataSetObserver observer);
    }

    /**
     * Placement of the content in non-circular mode when it is narrower than the view: 0 = center, 1 = left.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NonCircularGravity {
    }

    /**
     * An enumeration that represents the current interaction state of this view.
     */
    private enum TouchState {
        /**
         * The view is currently idle and not interacted with.
         */
        IDLE,
        /**
         * The view is currently touched in a way that isn't panning or flinging.
         */
        TOUCHED_DOWN,
        /**
         * The view is currently being panned (dragged)
         */
        PANNING,
        /**
         * The view is currently flinging a movement animation.
         */
        FLINGING,
    }
}

package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of an indicator using dots to indicate the currently selected page of a viewpager.
 */
public class DotPagerIndicator extends LinearLayoutCompat implements ViewPager.OnPageChangeListener {
    /**
     * The total number of pages that should be displayed.
     */
    private int pageCount;

    /**
     * The currently selected page.
     */
    private int selectedPage = -1;
    /**
     * The drawable resource that should be used for the dots. If not set initially it will be a dot.
     */
    @DrawableRes private int dotDrawable = R.drawable.page_indicator_dot;
    /**
     * The size (width and height in pixels) that the dots should render as.
     */
    private int dotSize = 10;
    /**
     * The spacing between the different dots in pixels.
     */
    private int dotSpacing = 10;
    /**
     * The factor with with the currently selected dot should be scaled.
     */
    private float dotScale = 1.4f;

    /**
     * A list of the existing dot views.
     */
    @NonNull private final List<ImageView> dotViews = new ArrayList<>();

    public DotPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        //Obtain attributes
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DotPagerIndicator, 0, 0);

        try {
            // Styleable indices. The defaults match the field initializers.
            dotSize = attributeArray.getDimensionPixelSize(2, 10);
            dotSpacing = attributeArray.getDimensionPixelSize(3, 10);
            dotDrawable = attributeArray.getResourceId(0, R.drawable.page_indicator_dot);
            dotScale = attributeArray.getFloat(1, 1.4f);
        } finally {
            attributeArray.recycle();
        }
    }

    @NonNull
    private ImageView createDotView() {
        ImageView imageView = new ImageView(getContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dotSize, dotSize);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(dotDrawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        return imageView;
    }

    @NonNull
    private FrameLayout createDotContainer(int position) {
        FrameLayout frameLayout = new FrameLayout(getContext());

        ImageView imageView = createDotView();
        // Dots start dimmed. Only the selected one is raised to full alpha.
        imageView.setAlpha(0.5f);

        frameLayout.addView(imageView);

        dotViews.add(imageView);

        // The container is 1.4 × dotSize so a selected dot scaled by up to 1.4 still fits.
        // Example: dotSize 10 gives 14 px.
        LinearLayoutCompat.LayoutParams layoutParams = new LayoutParams((int) (dotSize * 1.4f), (int) (dotSize * 1.4f));

        // Spacing goes only to the left of dots after the first.
        if (position > 0) {
            layoutParams.setMargins(dotSpacing, 0, 0, 0);
        }

        frameLayout.setLayoutParams(layoutParams);

        return frameLayout;
    }

    /**
     * Binds this indicator view to the specified view pager. After this method has been called the indicator will automatically attach
     * to the viewpager and update it's visuals so that it corresponds to the current state of the view pager. At most 15 dots are shown.
     * @param viewPager The viewpager to bind the view to.
     */
    public void attachToPager(@NonNull ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);

        // At most 15 dots. Larger adapters are capped, and pages past 14 are ignored by
        // setSelectedIndex.
        int newPageCount = 15;

        if (viewPager.getAdapter().getCount() <= 15) {
            newPageCount = viewPager.getAdapter().getCount();
        }

        if (newPageCount > 0) {
            selectedPage = viewPager.getCurrentItem();
        }

        setPageCount(newPageCount);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //When the page is scrolled set the selected index to the rounded current position
        int roundedPosition = Math.round(position + positionOffset);
        setSelectedIndex(roundedPosition);
    }

    @Override
    public void onPageSelected(int position) {
        //nop
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //nop
    }

    /**
     * Sets the total page count to be displayed. Should be changed whenever the view pager pages change.
     * @param pageCount The new page count.
     */
    void setPageCount(int pageCount) {
        //Don't do anything when we already know the correct page amount
        if (pageCount == this.pageCount) {
            return;
        }

        this.pageCount = pageCount;

        //Remove previously added views
        removeAllViews();
        dotViews.clear();

        for (int i = 0; i < pageCount; i++) {
            addView(createDotContainer(i));
        }

        // Resetting to -1 makes setSelectedIndex animate the fresh dots even when the index is
        // unchanged.
        int oldSelectedPage = selectedPage;
        selectedPage = -1;
        setSelectedIndex(oldSelectedPage);
    }

    /**
     * Sets a new selected index for this indicator. Should be changed whenever the pager page changes. Indices outside the page bounds
     * are ignored.
     * @param newIndex The new index of a page.
     */
    void setSelectedIndex(int newIndex) {
        // This rejects out-of-range indices and repeats, including any index when there are no
        // dots.
        if ((newIndex < 0) || (newIndex > pageCount - 1) || (newIndex == selectedPage)) {
            return;
        }

        //Previous dot should have default scale and alpha
        ImageView previousDot = dotViews.get(Util.clamp(selectedPage, 0, dotViews.size() - 1));

        AndroidAnimationBuilder previousActiveAnimationBuilder = new AndroidAnimationBuilder(previousDot);
        previousActiveAnimationBuilder.scaleX(1); //Set default scaling
        previousActiveAnimationBuilder.scaleY(1);
        previousActiveAnimationBuilder.duration(150);
        previousActiveAnimationBuilder.alpha(0.5f); //Reduce alpha to indicate disabled state
        previousActiveAnimationBuilder.commit();
        previousActiveAnimationBuilder.start();

        //Current dot
        ImageView currentDot = dotViews.get(Util.clamp(newIndex, 0, dotViews.size() - 1));

        AndroidAnimationBuilder currentDotAnimator = new AndroidAnimationBuilder(currentDot);
        currentDotAnimator.scaleX(dotScale);
        currentDotAnimator.duration(50);
        currentDotAnimator.then();
        currentDotAnimator.scaleY(dotScale);
        currentDotAnimator.duration(100);
        currentDotAnimator.alpha(1.0f);
        currentDotAnimator.start();

        this.selectedPage = newIndex;
    }
}

/*
 * A row of clickable indicator items that mirrors a ViewPager's current page. setPager builds one
 * child per adapter page and registers this view as the pager's page change listener.
 * onPageSelected and setCurrentItem, which child clicks go through, both use updateSelection,
 * which moves the selected state from the old child to the new one. The selected index is saved in
 * a PageStateBundle and restored either at once or when setPager next builds the items.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.bundles.PageStateBundle;

/**
 * View displaying indicators for a viewpager.
 */
public class ViewPagerIndicator extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    // Attributes ==============================================================

    private ViewPager pager;

    /**
     * Index of the selected child; it may be set from restored state before any children exist.
     */
    private int selectedIndex;

    /**
     * Item width in pixels from the first styleable attribute; 0 keeps the width given by the item
     * layout.
     */
    private int itemWidth;

    /**
     * Called after the internal handling, because setPager takes the pager's own listener slot.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    // Constructors ===========================================================

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Parse attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicatorView);
        // Without attributes the constructor stops here, leaving itemWidth at 0 and no dividers.
        if (a == null) {
            return;
        }
        itemWidth = (int) a.getDimension(0, 0);
        a.recycle();

        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getContext().getResources().getDrawable(R.drawable.view_pager_indicator_divider));
    }

    // Private methods =========================================================

    private void addItems(int nIndicators) {
        // Existing children are dropped first, so another setPager call rebuilds the row rather
        // than appending to it.
        removeAllViews();
        setWeightSum(nIndicators);
        for (int i = 0; i < nIndicators; i++) {
            // Inflated with this view as parent but not attached, so the item layout's params
            // exist and can be widened before addView.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_pager_indicator_item_view, this, false);
            if (itemWidth > 0) {
                v.getLayoutParams().width = itemWidth;
            }
            v.setOnClickListener(this);
            addView(v);
        }
    }

    private void updateSelection(int position) {
        // Out-of-range positions are ignored, which also covers every call made before any
        // children exist.
        if (position < 0 || position >= getChildCount()){
            return;
        }
        // selectedIndex can point past the children after a rebuild with fewer pages, hence the
        // null check.
        View oldItem = getChildAt(selectedIndex);
        if (oldItem != null) {
            oldItem.setSelected(false);
        }
        selectedIndex = position;
        View newItem = getChildAt(selectedIndex);

        if (newItem != null) {
            newItem.setSelected(true);
        }
    }

    // Inherited methods =======================================================

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateSelection(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked child's index is its page number; for example, tapping the third item moves
        // the pager to page 2.
        setCurrentItem(indexOfChild(v));
    }

    /**
     * The restored item is marked now if the indicators exist, otherwise once setPager builds them.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }

        // Restore the selected index in order to set the correct item as selected.
        PageStateBundle bundle = new PageStateBundle((Bundle) state);
        // Children exist only after setPager has run with an adapter; before that the index is
        // only stored, and setPager applies it.
        if (getChildCount() > 0) {
            updateSelection(bundle.getActivePage());
        } else {
            this.selectedIndex = bundle.getActivePage();
        }
        super.onRestoreInstanceState(bundle.getState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state together with the selected index; onRestoreInstanceState
        // unwraps the same bundle.
        PageStateBundle bundle = new PageStateBundle(super.onSaveInstanceState());
        bundle.setActivePage(selectedIndex);
        return bundle.getBundle();
    }

    // Public methods ==========================================================

    /**
     * Sets current item in pager.
     *
     * @param position Position to set.
     */

    public void setCurrentItem(int position) {
        // Does nothing until setPager has stored a pager.
        if (pager != null) {
            pager.setCurrentItem(position);
            updateSelection(position);
        }
    }

    /**
     * Sets pager to be managed by view.
     *
     * @param pager Pager to set.
     */

    public void setPager(ViewPager pager) {
        if (pager == null) {
            return;
        }
        // The pager is kept even without an adapter, but no items are built and no listener is
        // registered until setPager is called again with an adapter present.
        this.pager = pager;

        if (pager.getAdapter() == null) {
            return;
        }

        addItems(pager.getAdapter().getCount());
        // Applies the stored index; for example, a restored page 2 on a three-page adapter marks
        // the third item.
        updateSelection(selectedIndex);

        // This holds a single listener and replaces any earlier one on the pager; other listeners
        // go through setmOnPageChangeListener.
        this.pager.setOnPageChangeListener(this);
    }

    /**
     * Sets {@link ViewPager.OnPageChangeListener} to use along with internal one.
     * @param pageChangeListener Listener to set.
     */
    public void setmOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}

/*
 * Wraps another pager adapter so its pages repeat five times in a row, letting a ViewPager appear
 * to scroll endlessly. Each virtual position maps to a wrapped page modulo the wrapped count, and
 * instantiation, destruction and titles are forwarded with that mapping. When scrolling stops, the
 * pager jumps without animation to the same page in the middle copy. Data changes of the wrapped
 * adapter are passed on as changes of this one.
 */
package de.rensavo.bvbandroid.bvb.adapter;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.rallalor.core.logger.L;

public class CircularArrayPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;

    private PagerAdapter wrappedAdapter;

    /**
     * Relays the wrapped adapter's data changes to this adapter's own observers while a pager is
     * set.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (viewPager != null) {
                notifyDataSetChanged();
            }
        }
    };

    public CircularArrayPagerAdapter(ViewPager viewPager, PagerAdapter wrappedAdapter) {
        this.viewPager = viewPager;
        this.wrappedAdapter = wrappedAdapter;
        wrappedAdapter.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (wrappedAdapter != null) {
            wrappedAdapter.finishUpdate(container);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        if (wrappedAdapter != null) {
            wrappedAdapter.startUpdate(container);
        }
    }

    @Override
    public void onPageScrolled(int y, float v, int z) {}

    @Override
    public void onPageScrollStateChanged(int y) {
        // State 0 is the idle state. The pager calls this only if this object was added as its
        // page change listener, which the constructor does not do. The jump is posted so it runs
        // after the current callback.
        if (y == 0 && needsRepositioning()) {
            viewPager.post(this::repositionToSafe);
        }
    }

    @Override
    public void onPageSelected(int y) {}

    private boolean needsRepositioning() {
        return toVirtualPosition(viewPager.getCurrentItem()) != viewPager.getCurrentItem();
    }

    private int toWrappedPosition(int position) {
        // Math.max avoids division by zero when the wrapped adapter is empty; with three pages,
        // position 7 maps to 1.
        return position % Math.max(1, wrappedAdapter.getCount());
    }

    private void repositionToSafe() {
        L.infoWithCaller("Back to safety!");
        viewPager.setCurrentItem(toVirtualPosition(viewPager.getCurrentItem()), false);
    }

    /**
     * Gives the same page in the third of the five copies: with four pages, position 17 gives 8 +
     * 1 = 9, inside the range 8 to 11. An empty wrapped adapter gives 0.
     */
    private int toVirtualPosition(int position) {
        int count = wrappedAdapter.getCount();
        int secureCount = Math.max(1, count);
        int secureIndex = position % secureCount;
        return count * 2 + secureIndex;
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount() * 5;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return wrappedAdapter.instantiateItem(container, toWrappedPosition(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        wrappedAdapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        wrappedAdapter.destroyItem(container, toWrappedPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader loader) {
        wrappedAdapter.restoreState(bundle, loader);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return wrappedAdapter.getPageTitle(toWrappedPosition(position));
    }
}

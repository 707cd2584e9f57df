package de.rensavo.bvbandroid.bvb.adapter;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.rallalor.core.logger.L;

/**
 * Wraps another pager adapter and repeats its pages five times so that swiping seems to loop.
 * After each swipe settles, it jumps to the same page in the third copy.
 */
public class CircularArrayPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;

    private PagerAdapter wrappedAdapter;

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (viewPager != null) {
                m();
            }
        }
    };

    @Override
    public void d(ViewGroup container) {
        super.d(container);
        if (wrappedAdapter != null) {
            wrappedAdapter.d(container);
        }
    }

    @Override
    public void u(ViewGroup container) {
        super.u(container);
        if (wrappedAdapter != null) {
            wrappedAdapter.u(container);
        }
    }

    @Override
    public void f(int y, float v, int z) {}

    @Override
    public void C(int y) {
        // State 0 is the pager's idle state. The jump is posted so it runs after this callback
        // returns.
        if (y == 0 && needsRepositioning()) {
            viewPager.post(this::repositionToSafe);
        }
    }

    @Override
    public void G(int y) {}

    private boolean needsRepositioning() {
        return toVirtualPosition(viewPager.getCurrentItem()) != viewPager.getCurrentItem();
    }

    /**
     * The Math.max(1, ...) avoids a division by zero when the wrapped adapter reports zero.
     */
    private int toWrappedPosition(int position) {
        return position % Math.max(1, wrappedAdapter.e());
    }

    private void repositionToSafe() {
        L.infoWithCaller("Back to safety!");
        viewPager.O(toVirtualPosition(viewPager.getCurrentItem()), false);
    }

    /**
     * Maps a position to the same page in the third copy. With 4 pages, position 13 gives 13 % 4 =
     * 1, then 8 + 1 = 9. With zero pages the result is 0.
     */
    private int toVirtualPosition(int position) {
        int count = wrappedAdapter.e();
        int secureCount = Math.max(1, count);
        int secureIndex = position % secureCount;
        return count * 2 + secureIndex;
    }

    @Override
    public int e() {
        // Five copies keep two whole copies on each side of the third one.
        return wrappedAdapter.e() * 5;
    }

    @Override
    public Object k(ViewGroup container, int position) {
        return wrappedAdapter.k(container, toWrappedPosition(position));
    }

    @Override
    public void r(ViewGroup container, int position, Object object) {
        wrappedAdapter.r(container, position, object);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        wrappedAdapter.b(container, toWrappedPosition(position), object);
    }

    @Override
    public boolean l(View view, Object object) {
        return wrappedAdapter.l(view, object);
    }

    @Override
    public void o(Parcelable bundle, ClassLoader loader) {
        wrappedAdapter.o(bundle, loader);
    }

    @Override
    public Parcelable p() {
        return wrappedAdapter.p();
    }

    @Override
    public CharSequence h(int position) {
        return wrappedAdapter.h(toWrappedPosition(position));
    }
}

/*
 * A month pager whose height follows the current page. It measures normally, then measures the
 * current month page with an unbounded height, and measures again with exactly that height. The
 * adapter must be a MonthViewPagerAdapter.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.rensavo.bvbandroid.bvb.adapter.calendar.MonthViewPagerAdapter;
import de.rensavo.bvbandroid.bvb.views.FixedViewPager;

public class MonthViewPager extends FixedViewPager {

	//region Constructors

	public MonthViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//endregion Constructors

	//region ViewPager Lifecycle

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass lets the pager lay out its children; while there are none, that result
		// stands.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (getChildCount() == 0) return;

		if (getAdapter() != null) {
			View view = ((MonthViewPagerAdapter)getAdapter()).getPageView(getCurrentItem());

			if (view != null) {
				// UNSPECIFIED lets the page report its natural height rather than one bounded by
				// the pager.
				view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

				int height = view.getMeasuredHeight();
				// A negative height is clamped to zero.
				if (height <= 0) {
					height = 0;
				}

				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	//endregion
}

/*
 * Connects the fragment's annotated view fields to the views of its inflated layout, and clears
 * them again on unbind. The constructor first lets the parent binding run, then looks up each view
 * by id as a required view of the expected type. unbind nulls the same fields and then calls the
 * parent, and a second call throws because the fragment reference is already gone.
 */
package de.rensavo.bvbandroid.bvb.fragments.calendar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.LoadingView;
import de.rensavo.bvbandroid.bvb.views.calendar.CalendarSettingsHeaderView;
import de.rensavo.bvbandroid.bvb.views.calendar.MonthNavigationView;

public class CalendarFragment_ViewBinding extends ContentFragment_ViewBinding
{
	/**
	 * Holds the bound fragment until unbind; null marks the bindings as already cleared.
	 */
	private CalendarFragment fragment;

	@UiThread
	public CalendarFragment_ViewBinding(CalendarFragment fragment, View source)
	{
		super(fragment, source);

		this.fragment = fragment;

		// Each description string names the field in the error raised when a view with that id is
		// missing or has the wrong type.
		fragment.mCalendarContainer = Utils.findRequiredViewAsType(source, R.id.calendarContainer, "field 'mCalendarContainer'", FrameLayout.class);
		fragment.mLoadingView = Utils.findRequiredViewAsType(source, R.id.calendarProgress, "field 'mLoadingView'", LoadingView.class);
		fragment.mCalendarListContainer = Utils.findRequiredViewAsType(source, R.id.calendarListContainer, "field 'mCalendarListContainer'", LinearLayout.class);
		fragment.mCalendarSettingsHeader = Utils.findRequiredViewAsType(source, R.id.calendarSettingsHeader, "field 'mCalendarSettingsHeader'", CalendarSettingsHeaderView.class);
		fragment.mListAgenda = Utils.findRequiredViewAsType(source, R.id.calendarListAgenda, "field 'mListAgenda'", ListView.class);
		fragment.mListMonth = Utils.findRequiredViewAsType(source, R.id.calendarListMonth, "field 'mListMonth'", ListView.class);
		fragment.mMonthContainer = Utils.findRequiredViewAsType(source, R.id.monthContainer, "field 'mMonthContainer'", LinearLayout.class);
		fragment.mMonthViewPager = Utils.findRequiredViewAsType(source, R.id.monthViewPager, "field 'mMonthViewPager'", ViewPager.class);
		fragment.mMonthNavigationView = Utils.findRequiredViewAsType(source, R.id.monthNavigationView, "field 'mMonthNavigationView'", MonthNavigationView.class);
		fragment.mMonthPagerContainer = Utils.findRequiredViewAsType(source, R.id.monthPagerContainer, "field 'mMonthPagerContainer'", LinearLayout.class);
		fragment.mScrollableMonthPagerContainerm = Utils.findRequiredViewAsType(source, R.id.scrollableMonthPagerContainer, "field 'mScrollableMonthPagerContainerm'", NestedScrollView.class);
		fragment.mListAndPagerContainer = Utils.findRequiredViewAsType(source, R.id.listAndPagerContainer, "field 'mListAndPagerContainer'", LinearLayout.class);
	}

	@Override
	public void unbind()
	{
		CalendarFragment fragment = this.fragment;

		if (fragment == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Cleared before the fields are nulled, so any repeated unbind hits the check above and
		// throws.
		this.fragment = null;

		fragment.mCalendarContainer = null;
		fragment.mLoadingView = null;
		fragment.mCalendarListContainer = null;
		fragment.mCalendarSettingsHeader = null;
		fragment.mListAgenda = null;
		fragment.mListMonth = null;
		fragment.mMonthContainer = null;
		fragment.mMonthViewPager = null;
		fragment.mMonthNavigationView = null;
		fragment.mMonthPagerContainer = null;
		fragment.mScrollableMonthPagerContainerm = null;
		fragment.mListAndPagerContainer = null;

		// The parent's bindings are released only after this class has cleared its own fields.
		super.unbind();
	}
}

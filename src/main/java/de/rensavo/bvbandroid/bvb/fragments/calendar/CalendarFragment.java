/*
 * Shows the club's calendars either as a month pager with the events of one selected day below it,
 * or as a scrolling agenda of all events. onViewCreated wires listeners and adapters, selects
 * today and starts loadCalendars, which fetches the club's calendar list and then, through
 * loadCalendar, each calendar's events into calendarsById keyed by calendar id. Each calendar that
 * arrives refreshes the day list, the month pages (which read event markers back through
 * getEventDays and hasEventsOn) and the agenda. Pager page 36 is the current month, so
 * onDateSelected and onPageSelected both convert through that offset. A generation counter makes
 * responses from an earlier load get dropped.
 */
package de.rensavo.bvbandroid.bvb.fragments.calendar;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.calendar.AgendaAdapter;
import de.rensavo.bvbandroid.bvb.adapter.calendar.CalendarEventsAdapter;
import de.rensavo.bvbandroid.bvb.adapter.calendar.MonthViewPagerAdapter;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.SnackbarUtils;
import de.rensavo.bvbandroid.bvb.utils.calendar.CalendarFilterPreferences;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.LoadingView;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.bvbandroid.bvb.views.calendar.CalendarEventDateView;
import de.rensavo.bvbandroid.bvb.views.calendar.CalendarSettingsHeaderView;
import de.rensavo.bvbandroid.bvb.views.calendar.MonthNavigationView;
import de.rensavo.bvbandroid.bvb.views.calendar.MonthView;
import de.rensavo.common.BaseActivity;
import de.rallalor.core.api.RallaLorAPI;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.ClubCalendar;
import de.rallalor.core.lib.utils.tracking.TrackingUtils;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.RallaLorOfflineAPI;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.ListViewUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CalendarFragment extends ContentFragment implements MonthView.OnDateSelectListener, MonthView.EventDaysProvider, MonthView.SelectedDateProvider, MonthNavigationView.MonthChangeListener, ViewPager.OnPageChangeListener, CalendarSettingsHeaderView.CalendarSettingsHeaderListener
{
	@BindView(R.id.calendarContainer) FrameLayout mCalendarContainer;
	@BindView(R.id.calendarProgress) LoadingView mLoadingView;
	@BindView(R.id.calendarListContainer) LinearLayout mCalendarListContainer;
	@BindView(R.id.calendarSettingsHeader) CalendarSettingsHeaderView mCalendarSettingsHeader;
	@BindView(R.id.calendarListAgenda) ListView mListAgenda;
	@BindView(R.id.calendarListMonth) ListView mListMonth;
	@BindView(R.id.monthContainer) LinearLayout mMonthContainer;
	@BindView(R.id.monthViewPager) ViewPager mMonthViewPager;
	@BindView(R.id.monthNavigationView) MonthNavigationView mMonthNavigationView;
	@BindView(R.id.monthPagerContainer) LinearLayout mMonthPagerContainer;
	@BindView(R.id.scrollableMonthPagerContainer) NestedScrollView mScrollableMonthPagerContainerm;
	@BindView(R.id.listAndPagerContainer) LinearLayout mListAndPagerContainer;

	/**
	 * Header row of the month list that shows the selected date; it is detached from the agenda
	 * list and re-attached to the month list when the view type switches.
	 */
	CalendarEventDateView dateHeaderView;
	private RallaLorAPI api;
	/**
	 * Stays null from the start of a load until its first calendar arrives, and updateMonthEvents
	 * and hasEventsOn return early while it is null.
	 */
	private SparseArray<de.rallalor.core.api.models.network.Calendar> calendarsById;
	private AgendaAdapter agendaAdapter;
	private CalendarEventsAdapter monthEventsAdapter;
	private MonthViewPagerAdapter monthPagerAdapter;

	private java.util.Calendar today = java.util.Calendar.getInstance();
	private DateFormat dateFormat = DateUtils.getDateFormat();

	private DateFormat timeFormat;
	/**
	 * The same list object is handed to monthEventsAdapter, so updateMonthEvents rebuilds it in
	 * place instead of replacing it.
	 */
	private List<Spannable> eventTexts = new ArrayList<>();
	/**
	 * Starts as a copy of today and is replaced only by updateHeaderDate.
	 */
	private java.util.Calendar selectedDate = (java.util.Calendar) today.clone();

	/**
	 * Kept so one snackbar is reused across offline signals and can be dismissed when the view is
	 * destroyed.
	 */
	private Snackbar offlineSnackbar;

	/**
	 * Incremented by every loadCalendars call; responses from an earlier load are ignored.
	 */
	private int loadGeneration;

	/**
	 * Position 0 switches to the month view and position 1 to the agenda view; any other value
	 * does nothing.
	 */
	@Override
	public void onViewTypeChanged(int position)
	{
		switch (position)
		{
			case 0:
				if (!agendaAdapter.isEmpty())
				{
					// Selects the date of the topmost visible agenda row, so the month view opens
					// on the day the agenda was scrolled to.
					onDateSelected((java.util.Calendar) agendaAdapter.getItem(mListAgenda.getFirstVisiblePosition()).getDate().clone());
				}
				resetToMonthView();
				break;
			case 1:
				showAgendaView();
				if (!agendaAdapter.isEmpty())
				{
					final int dateIndex = agendaAdapter.indexOfDate(selectedDate);
					// Posted so the scroll runs after the list has taken the adapter set in
					// showAgendaView.
					mListAgenda.post(new Runnable() {
						@Override
						public void run() {
							mListAgenda.setSelectionFromTop(dateIndex, 0);
						}
					});
				}
				break;
		}
	}

	private void resetToMonthView()
	{
		// Both adapters are cleared and the header removed before it is added again, so the month
		// list never holds the header twice.
		mListAgenda.setAdapter(null);
		mListMonth.removeHeaderView(dateHeaderView);
		mListMonth.setAdapter(null);
		mScrollableMonthPagerContainerm.setVisibility(View.VISIBLE);
		mListMonth.addHeaderView(dateHeaderView);
		mListMonth.setAdapter(monthEventsAdapter);
		updateLayoutForOrientation();
	}

	@SuppressLint("Range")
	private void showOfflineSnackbar()
	{
		// The retry action clears the field before reloading, so the next offline signal builds a
		// fresh snackbar.
		if (offlineSnackbar == null)
		{
			// Create the offline snackbar with a retry action.
			withActivity((activity) -> {
				offlineSnackbar = SnackbarUtils.makeSnackbarWithAction(activity.findViewById(R.id.mainCoordinatorLayout), R.string.general_offline, Snackbar.LENGTH_INDEFINITE, R.string.general_retry, (view) -> {
					offlineSnackbar = null;
					reload();
				});
			});
		}

		// Force the snackbar to be displayed.
		offlineSnackbar.show();
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Show the offline snackbar when signalled.
		LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorOfflineAPI.reloadSignal).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).subscribe((signal) -> {
			showOfflineSnackbar();
		}, (throwable) -> {
			L.errorStack(this, throwable);
		});

		// Setup listener.
		mCalendarSettingsHeader.setCalendarSettingsHeaderListener(this);
		// This fragment handles the month arrows, pager page changes and settings header callbacks
		// itself.
		mMonthNavigationView.setOnMonthChangeListener(this);
		mMonthViewPager.setOnPageChangeListener(this);

		// Gets this fragment for its callbacks and the same 36 that onPageSelected and
		// onDateSelected use as the current month's page.
		monthPagerAdapter = new MonthViewPagerAdapter(getActivity(), this, this, 36, this);
		mMonthViewPager.setAdapter(monthPagerAdapter);

		dateHeaderView = new CalendarEventDateView(getActivity());
		// The header is added as not selectable, so tapping it does not act as a list item.
		mListMonth.addHeaderView(dateHeaderView, null, false);
		monthEventsAdapter = new CalendarEventsAdapter(getActivity(), eventTexts);
		mListMonth.setAdapter(monthEventsAdapter);

		agendaAdapter = new AgendaAdapter(getActivity());
		updateLayoutForOrientation();

		// Moves the pager to today's page and fills the header; no events show yet because
		// calendarsById is still null.
		onDateSelected((java.util.Calendar) today.clone());

		// Load the calendars.
		api = RallaLorAPIClient.getOfflineApi(view.getContext());
		// api has to be set before this call, since loadCalendars uses it at once.
		loadCalendars();

		// Hide the ad banner.
		withAdViewHolder((adViewHolder -> AdUtil.hideBannerAd(adViewHolder)));
	}

	/**
	 * Concatenates the events of every loaded calendar without sorting or removing duplicates; the
	 * agenda adapter gets the whole pile.
	 */
	private void updateAgendaEvents()
	{
		// Add all events to one big pile.
		List<de.rallalor.core.api.models.network.CalendarEvent> events = new ArrayList<>();
		for (int i=0;i<calendarsById.size();i++)
		{
			de.rallalor.core.api.models.network.Calendar calendar = calendarsById.get(calendarsById.keyAt(i));
			if (calendar.getEvents() != null)
			{
				events.addAll(calendar.getEvents());
			}
		}

		agendaAdapter.updateEvents(events);
	}

	private void updateHeaderDate(java.util.Calendar selectedDate)
	{
		this.selectedDate = selectedDate;

		final StringBuilder headerSb = new StringBuilder();
		// For today the header reads as the uppercased today label, a dash, then the uppercased
		// date; for any other day only the date.
		if (android.text.format.DateUtils.isToday(this.selectedDate.getTimeInMillis()))
		{
			headerSb.append( getString(R.string.calendar_today).toUpperCase() );
			headerSb.append(" - ");
		}
		headerSb.append( dateFormat.format(this.selectedDate.getTime()).toUpperCase() );
		dateFormat.setCalendar(this.selectedDate);

		dateHeaderView.setText(headerSb.toString());
	}

	/**
	 * Collects the events whose start-to-end range covers selectedDate from every loaded calendar,
	 * sorts them by start, and turns each into one line of text for the month list.
	 */
	private void updateMonthEvents()
	{
		if(calendarsById == null) return;

		// Build combined events.
		List<de.rallalor.core.api.models.network.CalendarEvent> events = new ArrayList<>();
		for (int i=0;i<calendarsById.size();i++)
		{
			de.rallalor.core.api.models.network.Calendar calendar = calendarsById.get(calendarsById.keyAt(i));
			List<de.rallalor.core.api.models.network.CalendarEvent> calendarEvents = calendar.getEvents();

			// Add all events on the selected date.
			if (calendarEvents != null)
			{
				for (de.rallalor.core.api.models.network.CalendarEvent calendarEvent : calendarEvents)
				{
					if (DateUtils.isDateInRange(calendarEvent.getStartsAt(), calendarEvent.getEndsAt(), selectedDate))
					{
						events.add(calendarEvent);
					}
				}
			}
		}

		// Sort by date.
		java.util.Collections.sort(events, (e1, e2) -> {
			return e1.getStartsAtDateTime().compareTo(e2.getStartsAtDateTime());
		});

		eventTexts.clear();

		for (de.rallalor.core.api.models.network.CalendarEvent event : events)
		{
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// Events with a start time other than midnight get a bold "time - " prefix; those
			// without a start or starting at midnight show only the title.
			if (event.getStartsAtDateTime() != null && !DateUtils.isAtStartOfDay(event.getStartsAtDateTime()))
			{
				ssb.append(timeFormat.format(event.getStartsAt().getTime()));
				ssb.append(" - ");
				ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			ssb.append(event.getTitle());

			eventTexts.add(ssb);
		}

		// Show "No events" if necessary.
		if (eventTexts.isEmpty())
		{
			eventTexts.add(new SpannableString(getString(R.string.calendar_no_events)));
		}

		monthEventsAdapter.setItems(eventTexts);
		// The list height is recomputed after every content change so it fits exactly the current
		// rows.
		ListViewUtils.setListViewHeightToContent(mListMonth);
		updateLayoutForOrientation();
	}

	/**
	 * Sets the container's bottom margin to the navigation bar height; the guards cover calls made
	 * after the view or activity is gone, such as the delayed call from onResume.
	 */
	private void updateCalendarBottomMargin()
	{
		if (getActivity() == null) return;
		if (mCalendarContainer == null) return;

		withBaseActivity(activity -> {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mCalendarContainer.getLayoutParams();
			if (params != null)
			{
				params.bottomMargin = ((BaseActivity)getActivity()).getNavBarHeightDp();
				mCalendarContainer.setLayoutParams(params);
			}

			mCalendarContainer.requestLayout();
		});
	}

	private void updateLayoutForOrientation()
	{
		// Side padding is reset first on every call, so the wider landscape agenda padding below
		// does not stay after a switch back.
		mListAgenda.setPadding((int) getResources().getDimension(R.dimen.calendar_elements_side_padding), mListAgenda.getPaddingTop(), (int) getResources().getDimension(R.dimen.calendar_elements_side_padding), mListAgenda.getPaddingBottom());
		// Portrait stacks the pager above the lists, and the agenda takes the remaining height
		// through weight 1 with height 0.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			mListAndPagerContainer.setOrientation(LinearLayout.VERTICAL);

			FrameLayout.LayoutParams monthPagerContainerParams = (FrameLayout.LayoutParams)mMonthPagerContainer.getLayoutParams();
			monthPagerContainerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			monthPagerContainerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			mMonthPagerContainer.setLayoutParams(monthPagerContainerParams);

			LinearLayout.LayoutParams agendaListParams = (LinearLayout.LayoutParams)mListAgenda.getLayoutParams();
			agendaListParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			agendaListParams.weight = 1.0f;
			agendaListParams.height = 0;
			mListAgenda.setLayoutParams(agendaListParams);
		}
		else
		{
			// Landscape gives the month container and the month list half the width each.
			mMonthPagerContainer.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams monthContainerParams = (LinearLayout.LayoutParams)mMonthContainer.getLayoutParams();
			monthContainerParams.width = 0;
			monthContainerParams.weight = 0.5f;
			monthContainerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
			mMonthContainer.setLayoutParams(monthContainerParams);

			LinearLayout.LayoutParams monthListParams = (LinearLayout.LayoutParams)mListMonth.getLayoutParams();
			monthListParams.width = 0;
			monthListParams.weight = 0.5f;
			monthListParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
			mListMonth.setLayoutParams(monthListParams);

			// A hidden pager means the agenda view is active, and only then does the agenda get
			// the landscape padding.
			if (mScrollableMonthPagerContainerm.getVisibility() == View.GONE)
			{
				mListAgenda.setPadding((int) getResources().getDimension(R.dimen.calendar_agenda_landscape_padding), mListAgenda.getPaddingTop(), (int) getResources().getDimension(R.dimen.calendar_agenda_landscape_padding), mListAgenda.getPaddingBottom());
			}
		}

		updateCalendarBottomMargin();
	}

	/**
	 * Returns the days of the given month that have events.
	 *
	 * @param year the year of the month to check.
	 * @param month the month to check.
	 * @return days of the month (starting from 1) with at least one event.
	 */
	@Override
	public List<Integer> getEventDays(int year, int month)
	{
		// Walks day by day from the first of the month until the month value changes; for example
		// February 2024 (month 1, zero-based as in Calendar) checks days 1 to 29.
		java.util.Calendar check = (java.util.Calendar) today.clone();
		check.set(java.util.Calendar.YEAR, year);
		check.set(java.util.Calendar.MONTH, month);

		List<Integer> eventDays = new ArrayList<>();
		check.set(java.util.Calendar.DATE, 1);
		while (true)
		{
			if (hasEventsOn(check))
			{
				eventDays.add(check.get(java.util.Calendar.DATE));
			}

			check.add(java.util.Calendar.DATE, 1);

			if (check.get(java.util.Calendar.MONTH) != month)
			{
				break;
			}
		}

		return eventDays;
	}

	/**
	 * Returns false while nothing is loaded and stops at the first event whose range covers the
	 * day.
	 */
	private boolean hasEventsOn(@Nullable java.util.Calendar day)
	{
		if (calendarsById == null) return false;

		// Check all calendars for events on this day.
		for (int i=0;i<calendarsById.size();i++)
		{
			de.rallalor.core.api.models.network.Calendar calendar = calendarsById.get(calendarsById.keyAt(i));
			List<de.rallalor.core.api.models.network.CalendarEvent> events = calendar.getEvents();

			if (events != null)
			{
				for (de.rallalor.core.api.models.network.CalendarEvent event : events)
				{
					if (DateUtils.isDateInRange(event.getStartsAt(), event.getEndsAt(), day))
					{
						// Found at least one event.
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Moves the pager one page, that is one month, forward or back.
	 */
	@Override
	public void onMonthChanged(boolean forward)
	{
		int month;

		if (forward)
		{
			month = mMonthViewPager.getCurrentItem()+1;
		}
		else
		{
			month = mMonthViewPager.getCurrentItem()-1;
		}

		mMonthViewPager.setCurrentItem(month);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Page 36 maps to today's month, so position 35 gives one month before today.
		java.util.Calendar c = (java.util.Calendar) today.clone();
		c.add(java.util.Calendar.MONTH, position - 36);
		mMonthNavigationView.setDate(c);

		GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showCalendarDay(TrackingUtils.formatDate(c));

		withAdViewHolder((adViewHolder -> AdUtil.showAdForSection(adViewHolder, AdUtil.Type.CALENDAR_MONTH, false)));
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * Calendars are reloaded only once the overlay closes, so the filter choices just made are
	 * used.
	 */
	@Override
	public void onFilterRequested()
	{
		// Show the filter overlay and reload the calendars afterwards.
		withMainActivity(mainActivity -> {
			CalendarFilterFragment calendarFilterFragment = new CalendarFilterFragment();
			mainActivity.showOverlay(calendarFilterFragment, () -> {
				loadCalendars();
			});
		});
	}

	@Override
	public void onDateSelected(java.util.Calendar day)
	{
		// Set the current position in the view pager.
		int monthDelta = DateUtils.getMonthsBetween(day, today);
		// The before check picks the direction: with today in March, a day in January gives a
		// delta of 2 and page 34.
		if (day.before(today))
		{
			// In the past.
			mMonthViewPager.setCurrentItem(36 - monthDelta);
		}
		else
		{
			// In the future.
			mMonthViewPager.setCurrentItem(36 + monthDelta);
		}

		// The header update has to come first, because updateMonthEvents reads the selectedDate it
		// sets.
		updateHeaderDate(day);
		updateMonthEvents();
		monthPagerAdapter.updateSelectedDate(day);

		withAdViewHolder((adViewHolder -> AdUtil.showAdForSection(adViewHolder, AdUtil.Type.CALENDAR_DATE_SELECTED, false)));
	}

	@Override
	public void configureNavigationBar(NavigationBarView navigationBarView)
	{
		super.configureNavigationBar(navigationBarView);

		navigationBarView.setTitle(R.string.calendar_fragment_title);
	}

	@Override
	public void onInsetsChanged(Rect insets)
	{
		// Insets can arrive while no view is bound, so the container is checked for null.
		if (mCalendarContainer != null)
		{
			mCalendarContainer.setPadding(insets.left, insets.top, insets.right, insets.bottom);
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_calendar, container, false);
		unbinder = ButterKnife.bind(this, view);
		// The time format follows the device's 12- or 24-hour setting and must be set before
		// updateMonthEvents formats any start time.
		timeFormat = android.text.format.DateFormat.getTimeFormat(view.getContext());

		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The binding nulls every bound view, so the snackbar is dismissed as well rather than
		// kept past the view.
		unbinder.unbind();

		dismissOfflineSnackbar();
	}

	@Override
	public Calendar getSelectedDate() {
		// Returns a copy so callers cannot change the fragment's selected date.
		return (java.util.Calendar) selectedDate.clone();
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayoutForOrientation();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		final CalendarFragment me = this;
		// Deferred to a later main-thread message so the margin is set after the current resume
		// work has finished.
		new Handler().postDelayed(() -> me.updateCalendarBottomMargin(), 1);
	}

	private void dismissOfflineSnackbar()
	{
		if (offlineSnackbar != null)
		{
			offlineSnackbar.dismiss();
			offlineSnackbar = null;
		}
	}

	/**
	 * Loads one calendar's events, the whole calendar when no category filter is enabled and only
	 * the enabled categories otherwise, and merges the result into calendarsById.
	 */
	private void loadCalendar(ClubCalendar calendar)
	{
		// Load calendar entries.
		String[] activeFilters = (new CalendarFilterPreferences(getActivity())).getEnabledFilterNames();

		Observable<de.rallalor.core.api.models.network.Calendar> calendarObservable;

		if (activeFilters.length == 0)
		{
			calendarObservable = api.getCalendar(calendar.getId());
		}
		else
		{
			calendarObservable = api.getCalendarByCategories(calendar.getId(), activeFilters);
		}

		// The generation is captured now so a response for a load replaced meanwhile is ignored.
		final int generation = loadGeneration;

		LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, calendarObservable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).subscribe((loadedCalendar) -> {
			// Check if the fragment is still added.
			if (!isAdded()) return;
			if (generation != loadGeneration) return;

			// Create the calendar set if we have none.
			if (calendarsById == null)
			{
				// The first calendar of a load creates the map and ends the loading state; later
				// calendars are only added to it.
				calendarsById = new SparseArray<>();
				hideLoading();
			}

			// Put the loaded calendar into the calendar set.
			calendarsById.put(calendar.getId(), loadedCalendar);

			// Update the calendar.
			updateMonthEvents();
			monthPagerAdapter.refreshPages();
			updateAgendaEvents();
		}, (throwable) -> {
			// Errors end the loading state only for the current load, so a stale failure cannot
			// hide a newer load's spinner.
			if (isAdded() && generation == loadGeneration) hideLoading();
			L.errorStack(this, throwable);
		});
	}

	/**
	 * Starts a fresh load: bumps the generation, drops the loaded calendars and requests the
	 * club's calendar list, then loads each calendar in it.
	 */
	private void loadCalendars()
	{
		// Show the loading view.
		showLoading();

		// Reset the calendar list.
		calendarsById = null;
		final int generation = ++loadGeneration;

		Observable<List<ClubCalendar>> listCalendarsObservable = api.getClubCalendars();

		LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, listCalendarsObservable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).subscribe((calendars) -> {
			if (generation != loadGeneration) return;

			// A null or empty calendar list ends loading with nothing to show.
			if (calendars == null || calendars.size() < 1)
			{
				hideLoading();
				return;
			}

			// Successfully loaded at least one calendar.
			// Load the calendar entries of all calendars.
			for (ClubCalendar calendar : calendars)
			{
				loadCalendar(calendar);
			}
		}, (throwable) -> {
			hideLoading();
			L.errorStack(this, throwable);
		});
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the list container keeps its space in the layout while
	 * loading.
	 */
	private void showLoading()
	{
		mLoadingView.setVisibility(View.VISIBLE);
		mCalendarListContainer.setVisibility(View.INVISIBLE);
	}

	private void hideLoading()
	{
		mLoadingView.setVisibility(View.INVISIBLE);
		mCalendarListContainer.setVisibility(View.VISIBLE);
	}

	private void showAgendaView()
	{
		// Hides the month pager and shows the agenda adapter, without the date header.
		GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showListView();
		mListAgenda.removeHeaderView(dateHeaderView);
		mScrollableMonthPagerContainerm.setVisibility(View.GONE);
		mListAgenda.setAdapter(agendaAdapter);
		updateLayoutForOrientation();
	}

	/**
	 * Trigger reloading of the calendar.
	 */
	public void reload()
	{
		// Only reload while the fragment is added and resumed.
		if (isAdded() && isResumed()) {
			loadCalendars();
		}
	}
}

/*
 * A three-label month switcher. The middle label shows the current month's full name and year, and
 * the side labels show the short names of the previous and next month. Clicking a side label moves
 * the held Calendar one month, refreshes all labels and then tells an optional MonthChangeListener
 * the direction. setDate replaces the held month with a copy of the caller's Calendar.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.DeviceUtils;

import java.util.Calendar;
import java.util.Locale;

public class MonthNavigationView extends LinearLayout {

	//region Members

	private Calendar currentMonth;
	/**
	 * Receives only the direction of a change, not the new month.
	 */
	private MonthChangeListener listener;

	//endregion

	//region Views

	@BindView(R.id.monthNavigationViewPrevious)
	TextView mPrevious;

	@BindView(R.id.monthNavigationViewCurrent)
	TextView mCurrent;

	@BindView(R.id.monthNavigationViewNext)
	TextView mNext;

	//endregion

	//region Listener

	public interface MonthChangeListener {

		void onMonthChanged(boolean isNext);

	}

	public void setOnMonthChangeListener(MonthChangeListener listener) {
		this.listener = listener;
	}

	//endregion

	//region Constructors

	public MonthNavigationView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MonthNavigationView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setGravity(Gravity.CENTER_VERTICAL);
		// Bottom padding of 16dp, converted to pixels.
		setPadding(0, 0, 0, DeviceUtils.dpToPx(getContext(), 16.0F));

		LinearLayout.inflate(context, R.layout.view_month_navigation, this);
		ButterKnife.bind(this);

		// Starts at the current date until setDate is called.
		currentMonth = Calendar.getInstance();
		updateLabels();
	}

	//endregion

	//region OnClick

	@OnClick(R.id.monthNavigationViewNext)
	public void onNextClicked() {
		// Labels are refreshed before the listener runs, so the listener sees the updated text.
		currentMonth.add(Calendar.MONTH, 1);
		updateLabels();
		notifyMonthChanged(true);
	}

	@OnClick(R.id.monthNavigationViewPrevious)
	public void onPreviousClicked() {
		currentMonth.add(Calendar.MONTH, -1);
		updateLabels();
		notifyMonthChanged(false);
	}

	//endregion

	//region Methods

	private void notifyMonthChanged(boolean isNext) {
		if (listener != null)
			listener.onMonthChanged(isNext);
	}

	private static void setMonthText(TextView textView, Calendar date, int whichLabel) {
		// Names use the default locale and are upper-cased.
		String monthText = DateUtils.getMonthName(date, whichLabel, Locale.getDefault()).toUpperCase();
		textView.setText(monthText);
	}

	private void updateLabels() {
		setMonthText(mCurrent, currentMonth, Calendar.LONG);
		// The year is appended to the month name just set, separated by a space.
		mCurrent.setText(mCurrent.getText() + " " + currentMonth.get(Calendar.YEAR));
		// The calendar is shifted back one month for the previous label, forward two for the next,
		// then back one, a net shift of zero months. Example: from May, the side labels get the
		// short names of April and June.
		currentMonth.add(Calendar.MONTH, -1);
		setMonthText(mPrevious, currentMonth, Calendar.SHORT);
		currentMonth.add(Calendar.MONTH, 2);
		setMonthText(mNext, currentMonth, Calendar.SHORT);
		currentMonth.add(Calendar.MONTH, -1);
	}

	public void setDate(Calendar month) {
		// Cloned so later clicks move only this view's copy, not the caller's Calendar.
		currentMonth = (Calendar) month.clone();
		updateLabels();
	}

	//endregion

}

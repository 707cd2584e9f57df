/*
 * Lays out one month as a grid: a weekday header row, then up to 31 DayView cells placed by
 * weekday in Monday-to-Sunday columns, one row per week. The constructor creates all 31 cells
 * once, hides the days the month lacks, optionally marks today, asks an EventDaysProvider for the
 * days with events, and checks the date given by a SelectedDateProvider. A click on a cell checks
 * it, stores a copy of the month set to that day and passes another copy to the
 * OnDateSelectListener. The month's Calendar is stored as given and is changed by this view during
 * layout.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends ViewGroup {

    //region Views

    @BindView(R.id.monthViewWeekdays)
    LinearLayout mWeekdays;

    /**
     * Index i holds the cell for day i + 1. All 31 cells exist for every month, and days past the
     * month's end are made invisible.
     */
    private DayView[] dayViews = new DayView[31];

    //endregion

    //region Members

    private Calendar visibleMonth;
    private Calendar selectedDate;
    private EventDaysProvider eventDaysProvider;

    //endregion

    //region OnDateSelectListener

    public interface OnDateSelectListener {

        void onDateSelected(Calendar date);

    }

    //endregion

    //region SelectedDateProvider

    public interface SelectedDateProvider {

        Calendar getSelectedDate();

    }

    //endregion

    //region EventDaysProvider

    public interface EventDaysProvider {

        /**
         * month is the Calendar.MONTH value, which is zero-based.
         */
        List<Integer> getEventDays(int year, int month);

    }

    //endregion

    private OnDateSelectListener dateSelectListener;

    //region Constructors


    public MonthView(Context context, EventDaysProvider eventDaysProvider, OnDateSelectListener dateSelectListener, SelectedDateProvider selectedDateProvider, Calendar month, boolean showToday)   {
        super(context);
        this.eventDaysProvider = eventDaysProvider;
        this.dateSelectListener = dateSelectListener;
        ViewGroup.inflate(context, R.layout.view_month, this);

        ButterKnife.bind(this);

        // The caller's Calendar is kept, not copied, and its first day of week is set to Monday
        // here; the week count in onMeasure depends on that.
        visibleMonth = month;
        visibleMonth.setFirstDayOfWeek(Calendar.MONDAY);
        setupDayViews(context);
        // markToday must run before any layout, because it reads the day of month of visibleMonth,
        // and onLayout sets that to 1.
        updateDayVisibility();
        if (showToday)
            markToday();
        refreshEvents();
        // selectedDateProvider must not be null; it is consulted only this once.
        setSelectedDate(selectedDateProvider.getSelectedDate());
    }

    //endregion

    //region DayView Creation

    private void setupDayViews(Context context) {

        for (int day = 0; day < 31; day++)
        {
            DayView dayView = new DayView(context);
            // One shared listener serves all cells and tells them apart by DayView.getDay.
            dayView.setOnClickListener(dayClickListener);

            int dayOfMonth = day + 1;
            dayView.setDay(dayOfMonth);

            dayViews[day] = dayView;

            addView(dayView);
        }
    }

    //endregion

    //region Presenting State

    public void refreshEvents() {
        // With no provider, the event dots are left as they are.
        if (eventDaysProvider != null) {
            List<Integer> eventDays = eventDaysProvider.getEventDays(visibleMonth.get(Calendar.YEAR), visibleMonth.get(Calendar.MONTH));
            applyEvents(eventDays);
        }
    }

    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
        // A selection in another month clears all cells by passing -1, which matches no index.
        setCheckedDay(isSelectedInVisibleMonth() ? this.selectedDate.get(Calendar.DAY_OF_MONTH): -1);
    }

    /**
     * day is 1-based: the cell at index day - 1 is checked and all others are unchecked. Example:
     * day 5 checks index 4, while 0 or -1 checks none.
     */
    private void setCheckedDay(int day) {
        for (int i = 0; i < dayViews.length; i++)
        {
            dayViews[i].setChecked(i == day - 1);
        }
    }

    private void applyEvents(List<Integer> events) {
        // A null list counts as no events.
        if (events == null)
            events = new ArrayList<>();

        // Only days that exist in the month are updated, so hidden cells keep their earlier flag.
        // Each lookup scans the list with contains.
        for (int day = visibleMonth.getActualMaximum(Calendar.DAY_OF_MONTH); day > 0; day--) {
            dayViews[day - 1].setHasEvents(events.contains(day));
        }
    }

    private void updateDayVisibility() {

        int maxDay = visibleMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day;

        // Hides every cell after the month's last day, for example days 29 to 31 in a 28-day
        // month.
        for (day = 31; day > maxDay; day--) {
            dayViews[day - 1].setVisibility(View.INVISIBLE);
        }

        // Then shows cells from the last day downward, stopping at the first one already visible.
        // Hidden cells always form a top range, so every cell below a visible one is visible too.
        // New cells start visible, so on the first call the loop stops at once.
        for (; day > 0; day--) {

            if(dayViews[day - 1].getVisibility() == View.VISIBLE){
                break;
            }

            dayViews[day - 1].setVisibility(View.VISIBLE);
        }
    }

    private void markToday() {

        // The day of month of the Calendar as passed in is treated as today.
        int todayI = visibleMonth.get(Calendar.DAY_OF_MONTH) - 1;

        for(int i = 0; i < dayViews.length; i++){
            dayViews[i].setIsToday(i == todayI);
        }

    }

    private boolean isSelectedInVisibleMonth() {
        // Only month and year are compared; the day may differ.
        return
                selectedDate != null &&
                        selectedDate.get(Calendar.MONTH) == visibleMonth.get(Calendar.MONTH) &&
                        selectedDate.get(Calendar.YEAR) == visibleMonth.get(Calendar.YEAR);
    }

    //endregion

    //region ViewGroup Lifecycle

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header spans the full width at the top, and day rows start under it.
        mWeekdays.layout(0, 0, r - l, mWeekdays.getMeasuredHeight());

        int posY = mWeekdays.getBottom();

        // Walks the month from day 1 using visibleMonth itself. roll changes only the day of
        // month, wrapping from the last day back to 1, so month and year stay put and the calendar
        // ends the pass at day 1.
        visibleMonth.set(Calendar.DAY_OF_MONTH, 1);

        for (int day = 0; day < visibleMonth.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {

            DayView dayView = dayViews[visibleMonth.get(Calendar.DAY_OF_MONTH) - 1];

            int posX = getDayOffsetX(visibleMonth.get(Calendar.DAY_OF_WEEK));

            dayView.layout(posX, posY, posX + dayView.getMeasuredWidth(), posY + dayView.getMeasuredHeight());

            // A new row starts after each Sunday. Example: if the 1st is a Sunday, it sits alone
            // in the first row in column 6, and the 2nd starts the next row in column 0.
            boolean isLastDayOfWeek = visibleMonth.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            if (isLastDayOfWeek)
                posY += dayView.getMeasuredHeight();

            visibleMonth.roll(Calendar.DAY_OF_MONTH, 1);


        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureChild(mWeekdays, widthMeasureSpec, heightMeasureSpec);

        // Each cell gets exactly a seventh of the width, so up to six pixels of remainder stay
        // unused on the right. Example: 1000 px gives 142 px cells.
        int dayWidth = maxWidth / 7;
        int dayWidthMeasureSpec = MeasureSpec.makeMeasureSpec(dayWidth, MeasureSpec.EXACTLY);

        // DayView's height does not depend on the specs it gets, so measuring the first cell
        // yields the row height for all cells.
        dayViews[0].measure(widthMeasureSpec, 0);
        int dayHeight = dayViews[0].getMeasuredHeight();
        int dayHeightMeasureSpec = MeasureSpec.makeMeasureSpec(dayHeight, MeasureSpec.EXACTLY);

        for (DayView dayView : dayViews) {
            measureChild(dayView, dayWidthMeasureSpec, dayHeightMeasureSpec);
        }

        Calendar weekCounter = (Calendar) visibleMonth.clone();
        // With one day enough to form a first week and Monday as the first day of week, the
        // maximum WEEK_OF_MONTH equals the number of grid rows. Example: a 31-day month starting
        // on a Sunday spans 6 rows.
        weekCounter.setMinimalDaysInFirstWeek(1);
        int weeks = weekCounter.getActualMaximum(Calendar.WEEK_OF_MONTH);

        int height = mWeekdays.getMeasuredHeight() + dayHeight * weeks;

        setMeasuredDimension(maxWidth, height);
    }

    private int getDayOffsetX(int day) {
        // Maps Calendar weekday constants to columns: MONDAY to 0 through SATURDAY to 5, and
        // SUNDAY, the lowest constant in Calendar, to 6.
        int index = day == Calendar.SUNDAY ? 6 : day - Calendar.MONDAY;
        // Uses the laid-out width, so the offset is only correct once the view has a size.
        int cellWidth = getWidth() / 7;
        return index * cellWidth;
    }

    //endregion

    //region OnClickListener

    private OnClickListener dayClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener set, a click does nothing, not even checking the cell.
            if (dateSelectListener != null) {
                DayView dayView = (DayView) view;
                int day = dayView.getDay();
                setCheckedDay(day);
                // The stored date and the one passed on are separate copies, so the listener
                // cannot change this view's selection through the value it receives.
                Calendar date = (Calendar) visibleMonth.clone();
                date.set(Calendar.DAY_OF_MONTH, day);
                selectedDate = date;
                dateSelectListener.onDateSelected((Calendar) selectedDate.clone());
            }
        }
    };

    //endregion

}

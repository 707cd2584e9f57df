package de.rensavo.bvbandroid.bvb.adapter.calendar;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import de.rensavo.bvbandroid.bvb.views.calendar.MonthView;

import java.util.Calendar;

/**
 * Adapter class providing the {@link de.rensavo.bvbandroid.bvb.views.calendar.MonthView}s that displays all the month views.
 *
 * @see androidx.viewpager.widget.PagerAdapter
 */
public class MonthViewPagerAdapter extends PagerAdapter
{
    /**
     * The {@link Calendar}, containing the current date.
     */
    private Calendar today;

    /**
     * The context to use.
     */
    private Context context;

    /**
     * The delegate to use for showing events.
     */
    private MonthView.EventDaysProvider eventDaysProvider;

    /**
     * The delegate to use for determining the selected date.
     */
    private MonthView.SelectedDateProvider selectedDateProvider;

    /**
     * The delegate to use for notifying a date select.
     */
    private MonthView.OnDateSelectListener dateSelectListener;

    /**
     * Holds the page position of the current month.
     */
    private int   centerPosition;
    /**
     * Holds only the pages that are currently instantiated, keyed by position. destroyItem removes
     * entries again.
     */
    private SparseArray<MonthView> pageViews;

    public MonthViewPagerAdapter(Context context, MonthView.EventDaysProvider eventDaysProvider, MonthView.OnDateSelectListener dateSelectListener, int centerPosition, MonthView.SelectedDateProvider selectedDateProvider)
    {
        this.pageViews = new SparseArray<MonthView>();
        this.context = context;
        this.eventDaysProvider = eventDaysProvider;
        this.dateSelectListener = dateSelectListener;
        this.centerPosition = centerPosition;
        // Fixed when the adapter is created, so the month for each page stays the same for the
        // adapter's lifetime.
        this.today = Calendar.getInstance();

        this.selectedDateProvider = selectedDateProvider;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
        pageViews.remove(position);
    }

    @Override
    public int getCount()
    {
        // Gives centerPosition months on each side of the current one. For example, 12 gives 25
        // pages, from 12 months back to 12 months ahead.
        return centerPosition * 2 + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Cloned so that the add below does not shift today for later pages.
        Calendar month = (Calendar) today.clone();
        int monthOffset = position - centerPosition;
        // Calendar.add carries into the year: center 12, position 10 in January gives November of
        // the previous year. The day of month is clamped, so 31 March minus one month becomes the
        // end of February.
        month.add(Calendar.MONTH, monthOffset);

        MonthView monthView;
        // The last argument marks the page for the current month.
        monthView = new MonthView(context, eventDaysProvider, dateSelectListener, selectedDateProvider, month, position == centerPosition);

        container.addView(monthView);
        pageViews.put(position, monthView);

        return monthView;
    }

    /**
     * Returns the page {@link View} at the given position.
     *
     * @param position The position.
     * @return The page {@link View} at the given position.
     */
    public View getPageView(int position)
    {
        // Returns null for positions that are not currently instantiated.
        return pageViews.get(position);
    }

    /**
     * Refreshes all views.
     */
    public void refreshPages()
    {
        // Only pages currently alive are refreshed.
        for (int i = 0; i < pageViews.size(); i++)
        {
            int key = pageViews.keyAt(i);
            MonthView monthView = pageViews.get(key);
            monthView.refreshEvents();
        }
    }

    /**
     * Updates the selected date.
     *
     * @param date The new date.
     */
    public void updateSelectedDate(Calendar date)
    {
        for (int i = 0; i < pageViews.size(); i++)
        {
            int key = pageViews.keyAt(i);
            MonthView monthView = pageViews.get(key);
            monthView.setSelectedDate(date);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }
}

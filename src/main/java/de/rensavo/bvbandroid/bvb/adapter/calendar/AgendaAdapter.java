/*
 * Turns calendar events into a flat agenda list for a ListView, where each day gets a header row
 * with the formatted date, followed by one row per event. updateEvents rebuilds the items and
 * notifies observers. getView picks a date header view for type 0 and an event row for type 1.
 * indexOfDate finds the position for a given day.
 */
package de.rensavo.bvbandroid.bvb.adapter.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.rensavo.bvbandroid.bvb.views.calendar.CalendarEventDateView;
import de.rensavo.bvbandroid.bvb.views.calendar.CalendarListItemView;
import de.rallalor.core.api.models.network.CalendarEvent;
import de.rallalor.core.utils.DateUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Adapter showing calendar events grouped by day, each day preceded by a date header.
 */
public class AgendaAdapter extends BaseAdapter
{
    /**
     * Type 0 is a day header and type 1 is an event row.
     */
    public static class AgendaItem
    {
        private int       type;
        private Spannable text;
        private Calendar  date;

        AgendaItem(int type, Spannable spannable, Calendar date)
        {
            this.type = type;
            this.text = spannable;
            this.date = date;
        }

        public Calendar getDate()
        {
            return date;
        }
    }

    private DateFormat      dateFormat;
    private DateFormat      timeFormat;
    private Context         context;
    private List<AgendaItem> items;

    public AgendaAdapter(Context context)
    {
        this.items = new ArrayList<AgendaItem>();
        this.dateFormat = DateUtils.getWeekdayDayMonthFormat();
        this.context = context;
        // The time format follows the device's 12 or 24 hour setting, which is why the context is
        // needed here.
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    @Override
    public AgendaItem getItem(int i)
    {
        return items.get(i);
    }

    /**
     * Returns the first item on the same day, which is that day's header because it comes before
     * the day's events. Otherwise it returns the item closest in milliseconds, or -1 for an empty
     * list; on ties the earlier one wins, because only a strictly smaller gap replaces it.
     * Example: with items on Monday and Friday, asking for Thursday gives the Friday header when
     * it is nearer.
     */
    public int indexOfDate(Calendar date)
    {
        if (items == null)
            return -1;

        int size = items.size();
        long minimumDifference = Long.MAX_VALUE;
        int minimumIndex = -1;

        for (int i = 0; i < size; i++)
        {
            AgendaItem item = items.get(i);

            if (DateUtils.isSameDay(item.getDate(), date))
                return i;

            if (Math.abs(date.getTimeInMillis() - item.getDate().getTimeInMillis()) < minimumDifference)
            {
                minimumDifference = Math.abs(date.getTimeInMillis() - item.getDate().getTimeInMillis());
                minimumIndex = i;
            }
        }

        return minimumIndex;
    }

    /**
     * Updates this adapter with the given list of {@link CalendarEvent}s.
     *
     * @param events The new items.
     */
    public void updateEvents(List<CalendarEvent> events)
    {
        // Sorting a copy leaves the caller's list in its own order, and Collections.sort is
        // stable, so events with equal start times keep their input order.
        List<CalendarEvent> safeCopy = new ArrayList<>();
        safeCopy.addAll(events);

        Collections.sort(safeCopy, (CalendarEvent calendarEvent, CalendarEvent t1) -> {
            return calendarEvent.getStartsAt().compareTo(t1.getStartsAt());
        });

        items.clear();

        Calendar lastDate = null;

        for (CalendarEvent event : safeCopy)
        {
            if (!DateUtils.isSameDay(event.getStartsAt(), lastDate))
            {
                Calendar date = event.getStartsAt();
                // The header stores the first event's start time, not midnight, as its date.
                items.add(new AgendaItem(0, new SpannableString(dateFormat.format(date.getTime()).toUpperCase()), date));
                lastDate = date;
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();

            if (event.getStartsAtDateTime() != null)
            {
                // Events with no date-time, or one at the start of the day, show just the title
                // with no time prefix.
                if (DateUtils.isAtStartOfDay(event.getStartsAtDateTime()) == false)
                {
                    builder.append(timeFormat.format(event.getStartsAt().getTime()));
                    builder.append(" - ");

                    // Bold covers only the time and separator: with an inclusive-exclusive span,
                    // text appended at its end, such as the title, is not bolded.
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            builder.append(event.getTitle());
            items.add(new AgendaItem(1, builder, event.getStartsAt()));
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        if (items == null)
            return 0;

        return items.size();
    }

    @Override
    public int getItemViewType(int i)
    {
        return getItem(i).type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A recycled view passed in always came from an item of the same view type, so the casts
        // below match.
        switch (getItemViewType(i))
        {
            case 0:
            {
                CalendarEventDateView dateView = (CalendarEventDateView) view;

                if (dateView == null)
                    dateView = new CalendarEventDateView(context);

                dateView.setText(getItem(i).text);

                return dateView;
            }
            case 1:
            {
                CalendarListItemView listItemView = (CalendarListItemView) view;

                if (listItemView == null)
                    listItemView = new CalendarListItemView(context);

                listItemView.setText(getItem(i).text);

                return listItemView;
            }
        }

        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getViewTypeCount()
    {
        // This count must cover every type value used in AgendaItem, since the list expects types
        // from 0 up to this count minus one.
        return 2;
    }
}

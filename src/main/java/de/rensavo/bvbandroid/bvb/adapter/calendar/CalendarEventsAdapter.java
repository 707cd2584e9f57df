/*
 * Shows a list of styled text entries as calendar rows by implementing the createView, bindView
 * and releaseView hooks of the shared ArrayAdapter base.
 */
package de.rensavo.bvbandroid.bvb.adapter.calendar;

import android.content.Context;
import android.text.Spannable;
import android.view.View;

import de.rensavo.bvbandroid.bvb.adapter.ArrayAdapter;
import de.rensavo.bvbandroid.bvb.views.calendar.CalendarListItemView;

import java.util.List;

/**
 * Adapter showing calendar entries as {@link CalendarListItemView}s.
 *
 * @see de.rensavo.bvbandroid.bvb.adapter.ArrayAdapter
 */
public class CalendarEventsAdapter extends ArrayAdapter<Spannable>
{
    public CalendarEventsAdapter(Context context, List<Spannable> items)
    {
        super(context, items);
    }

    @Override
    protected View createView(int position, View convertView)
    {
        CalendarListItemView listItemView = (CalendarListItemView) convertView;

        if (listItemView == null)
            listItemView = new CalendarListItemView(getContext());

        return listItemView;
    }

    @Override
    protected void bindView(View view, Spannable spannable)
    {
        ((CalendarListItemView) view).setText(spannable);
    }

    /**
     * There is nothing to reset here, because bindView replaces the text on every bind.
     */
    @Override
    protected void releaseView(View view)
    {

    }

    /**
     * Returning false makes every row non-clickable and non-selectable, so the list is for display
     * only.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }
}

/*
 * Lists the calendar filter preferences as checkable rows and writes each check change back to
 * CalendarFilterPreferences. Each row's checked state is read from isFilterEnabled for the
 * preference's name. Toggling a row calls enableFilter or disableFilter for that name.
 */
package de.rensavo.bvbandroid.bvb.adapter.calendar;

import android.content.Context;
import android.view.View;

import de.rensavo.bvbandroid.bvb.adapter.ArrayAdapter;
import de.rensavo.bvbandroid.bvb.utils.calendar.CalendarFilterPreferences;
import de.rensavo.bvbandroid.bvb.utils.calendar.CalendarPreference;
import de.rensavo.bvbandroid.bvb.views.CheckableListItemView;

/**
 * Adapter listing the calendar filters as checkable items.
 *
 * @see de.rensavo.bvbandroid.bvb.adapter.ArrayAdapter
 */
public class CalendarFilterAdapter extends ArrayAdapter<CalendarPreference>
{
    /**
     * The {@link CalendarFilterPreferences} used by this adapter to determine filter settings.
     */
    private CalendarFilterPreferences filterPreferences;

    /**
     * Constructor.
     *
     * @param context           Context to use.
     * @param filterPreferences The preferences to use.
     */
    public CalendarFilterAdapter(Context context, CalendarFilterPreferences filterPreferences)
    {
        // Rows come from getPreferences at construction, and filterPreferences is kept to read and
        // write the enabled state.
        super(context, filterPreferences.getPreferences());
        this.filterPreferences = filterPreferences;
    }

    @Override
    protected View createView(int position, View convertView)
    {
        View listItemView = convertView;

        if (listItemView == null)
            listItemView = new CheckableListItemView(getContext());

        return listItemView;
    }

    @Override
    protected void releaseView(View view)
    {
        // Clears the checked state and text of a row that is leaving use; the listener stays until
        // the next bindView replaces it.
        CheckableListItemView view1 = (CheckableListItemView) view;
        view1.setCheckedProgrammatically(false);
        view1.setText(null);
    }

    @Override
    protected void bindView(View view, final CalendarPreference preference)
    {
        CheckableListItemView view1 = (CheckableListItemView) view;
        // The listener is replaced on every bind, so a recycled row only writes to the preference
        // it currently shows. The preference is final so the anonymous listener can capture it.
        view1.setCheckedProgrammatically(filterPreferences.isFilterEnabled(preference.name));
        view1.setOnCheckedChangeListener(new CheckableListItemView.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CheckableListItemView checkableListItemView, boolean checked)
            {
                if (checked)
                {
                    filterPreferences.enableFilter(preference.name);
                }
                else
                {
                    filterPreferences.disableFilter(preference.name);
                }
            }
        });
        view1.setText(preference.title);
    }
}

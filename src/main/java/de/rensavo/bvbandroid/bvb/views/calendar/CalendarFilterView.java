/*
 * A container that inflates the calendar filter layout into itself and fills its list with a
 * CalendarFilterAdapter backed by CalendarFilterPreferences built from the same context.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.calendar.CalendarFilterAdapter;
import de.rensavo.bvbandroid.bvb.utils.calendar.CalendarFilterPreferences;

public class CalendarFilterView extends LinearLayout {

	//region Views

	@BindView(R.id.calenderFilterListView)
	protected ListView mListView;

	//endregion

	//region Construtors

	public CalendarFilterView(Context context) {
		this(context, null);
	}

	public CalendarFilterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LinearLayout.inflate(context, R.layout.view_calendar_filter, this);

		// Binding must come after inflation, since it looks up the list view among the children
		// just added; mListView stays null until then.
		ButterKnife.bind(this);

		// Each filter view creates its own preferences object and adapter.
		mListView.setAdapter(new CalendarFilterAdapter(getContext(), new CalendarFilterPreferences(context)));
	}

	//endregion

}

/*
 * A text view with white text and equal padding on all four sides, set in code for calendar list
 * entries.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.rensavo.bvbandroid.bvb.R;

public class CalendarListItemView extends AppCompatTextView {

	//region Constructors

	public CalendarListItemView(Context context)
	{
		this(context, null, 0);
	}

	public CalendarListItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		// The horizontal padding dimension is reused for all four sides, so top and bottom match
		// left and right.
		int padding = (int) getResources().getDimension(R.dimen.calendar_today_horizontal_padding);
		setPadding(padding, padding, padding, padding);
		setTextColor(getResources().getColor(R.color.white));
	}

	//endregion

}

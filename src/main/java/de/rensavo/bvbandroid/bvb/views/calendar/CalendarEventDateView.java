/*
 * A text view styled entirely in code as a calendar date badge. It sets a background drawable,
 * padding, text size and white text color from app resources, overriding whatever the given
 * attributes set for these.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import de.rensavo.bvbandroid.bvb.R;

public class CalendarEventDateView extends AppCompatTextView {

	//region Constructors

	public CalendarEventDateView(Context context)
	{
		this(context, null, 0);
	}

	public CalendarEventDateView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setBackgroundResource(R.drawable.calendar_event_date_background);

		int padY = (int) getResources().getDimension(R.dimen.calendar_today_vertical_padding);
		int padX = (int) getResources().getDimension(R.dimen.calendar_today_horizontal_padding);
		setPadding(padX, padY, padX, padY);

		// getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX; the
		// default unit would scale it a second time.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.calendar_today_text_size));
		setTextColor(getResources().getColor(R.color.white));
	}

	//endregion

}

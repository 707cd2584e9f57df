/*
 * A horizontal, right-aligned header bar holding a filter button and a view-type button. Clicks
 * are forwarded to an optional CalendarSettingsHeaderListener. The view-type button flips an
 * internal mode between 0 and 1, swaps its own icon and reports the new mode.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import de.rensavo.bvbandroid.bvb.R;

public class CalendarSettingsHeaderView extends LinearLayout {

	//region Members

	private CalendarSettingsHeaderListener listener;
	/**
	 * Current mode. It starts at 0, and only onViewTypeClicked changes it, toggling between 0 and
	 * 1.
	 */
	private int viewType = 0;

	//endregion

	//region Constructors

	public CalendarSettingsHeaderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CalendarSettingsHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		LinearLayout.inflate(context, R.layout.view_calendar_settings_header, this);
		ButterKnife.bind(this);

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.RIGHT);

		// Gives the header its own wrap-content layout params with a right margin equal to the
		// navigation padding.
		LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.calendar_navigation_padding), 0);
		setLayoutParams(layoutParams);
	}

	//endregion

	//region OnClick

	@OnClick(R.id.calendarSettingsHeaderFilter)
	public void onFilterClicked() {
		if (listener != null)
			listener.onFilterRequested();
	}

	@OnClick(R.id.calendarSettingsHeaderViewType)
	public void onViewTypeClicked(ImageView imageButton) {
		// -1 means no next mode; any viewType other than 0 or 1 leaves both the icon and the state
		// untouched.
		int nextViewType = -1;

		switch (viewType) {
			case 0:
				// Example: from 0 the mode becomes 1 and the button shows the grid icon; the next
				// click returns to 0 and the list icon.
				nextViewType = 1;
				imageButton.setImageResource(R.drawable.icon_calendar_grid);
				break;
			case 1:
				nextViewType = 0;
				imageButton.setImageResource(R.drawable.icon_calendar_list);
				break;
		}

		if (nextViewType == -1)
			return;

		viewType = nextViewType;

		// The mode is stored even when no listener is set, so later clicks keep toggling from
		// where it stands.
		if (listener != null)
			listener.onViewTypeChanged(viewType);
	}

	//endregion

	//region Methods

	public void setCalendarSettingsHeaderListener(CalendarSettingsHeaderListener listener) {
		this.listener = listener;
	}

	//endregion

	//region Interface

	public interface CalendarSettingsHeaderListener {

		void onViewTypeChanged(int viewType);
		void onFilterRequested();

	}

	//endregion

}

/*
 * Shows the calendar filter as an overlay by adding a freshly built CalendarFilterView to the
 * overlay's content container each time the base class asks for content.
 */
package de.rensavo.bvbandroid.bvb.fragments.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import de.rensavo.bvbandroid.bvb.fragments.OverlayFragment;
import de.rensavo.bvbandroid.bvb.views.calendar.CalendarFilterView;

public class CalendarFilterFragment extends OverlayFragment {
    @Override
    protected void inflateContent(LayoutInflater inflater, FrameLayout contentContainer, Bundle savedInstanceState) {
        contentContainer.addView(new CalendarFilterView(getActivity()));
    }
}

/*
 * Inflates a vertical header with one checkable row and keeps that row in step with the stored
 * only-highlights live-ticker filter. The constructor inflates the layout, binds the row, shows
 * the stored flag and then writes each later toggle back through LiveTickerFilterPreferences.
 */
package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.CheckableListItemView;
import de.rallalor.core.utils.preferences.LiveTickerFilterPreferences;

public class LiveTickerFilterHeaderView extends LinearLayout {

    //region Fields

    @BindView(R.id.liveTickerFilterHeaderOnlyHighlights) CheckableListItemView mOnlyHighlights;

    /**
     * Preferences
     */
    LiveTickerFilterPreferences preferences;

    //endregion

    //region Constructors

    public LiveTickerFilterHeaderView(Context context) {
        // Delegates with no attributes and style 0, so views created in code take the same
        // inflate-and-bind path.
        this(context, null, 0);
    }

    public LiveTickerFilterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        inflate(context, R.layout.view_live_ticker_filter_header, this);
        // Binding must come after inflate, because the row only exists once the layout is attached
        // to this view.
        ButterKnife.bind(this);

        this.preferences = new LiveTickerFilterPreferences(getContext());

        // The stored flag is set before any listener is attached, so restoring it cannot call the
        // listener below and write the same value back.
        mOnlyHighlights.setChecked(this.preferences.isOnlyHighlights());
        mOnlyHighlights.setOnCheckedChangeListener(new CheckableListItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableListItemView sender, boolean isChecked) {
                preferences.setOnlyHighlights(isChecked);
            }
        });
    }

    //endregion
}

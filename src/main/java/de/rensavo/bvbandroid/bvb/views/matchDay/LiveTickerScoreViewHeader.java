/*
 * Header layout holding a MatchScoreView, which callers reach through getScoreView to fill in the
 * score.
 */
package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.widget.LinearLayout;

import butterknife.BindView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.MatchScoreView;

public class LiveTickerScoreViewHeader extends LinearLayout {

    //region Fields

    @BindView(R.id.liveTickerScoreView) MatchScoreView mScoreView;

    //endregion

    //region Constructors

    protected LiveTickerScoreViewHeader() {
        super(null);
    }

    //endregion

    //region Getter / Setter

    public MatchScoreView getScoreView() {
        // Returns null until LiveTickerScoreViewHeader_ViewBinding has assigned the field, and
        // again after its unbind.
        return mScoreView;
    }

    //endregion
}

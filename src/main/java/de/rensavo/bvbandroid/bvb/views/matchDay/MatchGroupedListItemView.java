/*
 * List item layout that shows a group name in mGroupNameView, which
 * MatchGroupedListItemView_ViewBinding assigns from outside.
 */
package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.rensavo.bvbandroid.bvb.R;

public class MatchGroupedListItemView extends LinearLayout {

    //region Fields

    @BindView(R.id.matchGroupedListItemGroupName) TextView mGroupNameView;

    //endregion

    //region Constructors

    protected MatchGroupedListItemView() {
        super(null);
    }

    //endregion

}

/*
 * Renders one group's block of the standings: a name label followed by one StandingsListItem row
 * per team, in list order, each wired to the caller's click listener.
 */
package de.rensavo.bvbandroid.bvb.views.standings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.network.Group;
import de.rallalor.core.api.models.network.Team;

import java.util.List;

public class StandingsGroupView extends LinearLayout {

    @BindView(R.id.standingsGroupName)
    TextView mGroupNameView;

    public StandingsGroupView(Context context) {
        this(context, null, 0);
    }

    public StandingsGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        inflate(context, R.layout.view_standings_group, this);
        ButterKnife.bind(this);
    }


    public void bindGroup(Group group, List<Team> standings, View.OnClickListener listener) {
        mGroupNameView.setText(group.name);
        // Keeps child 0, which the constructor's inflation added, and drops the rows left by any
        // earlier bind.
        removeViews(1, getChildCount() - 1);

        // Teams sharing a rank show it only on the first row of their run, e.g. ranks 1, 2, 2, 4
        // label the rows 1., 2., nothing, 4.; starting at 0 makes the first row show its rank.
        int lastRank = 0;
        for (Team team : standings) {
            StandingsListItem item = new StandingsListItem(getContext());
            int rank = team.ranks.all.rank;
            if (rank != lastRank) {
                item.bindTeam(team, true);
                lastRank = rank;
            } else {
                item.bindTeam(team, false);
            }
            item.setClickable(true);
            item.setOnClickListener(listener);
            addView(item);
        }
    }
}

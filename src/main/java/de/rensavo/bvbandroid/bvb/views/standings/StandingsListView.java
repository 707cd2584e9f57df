/*
 * Builds the full standings display from a SeasonStandings, either as one flat ranked list under a
 * header bar or as one StandingsGroupView per group. In both modes every row is a
 * StandingsListItem with this view as its click listener, and selectedItem tracks the one row
 * whose detail section is open, so opening a row closes the previous one.
 */
package de.rensavo.bvbandroid.bvb.views.standings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.network.Group;
import de.rallalor.core.api.models.network.SeasonStandings;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.utils.TeamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandingsListView extends LinearLayout implements View.OnClickListener {

    private StandingsListItem selectedItem;

    public StandingsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandingsListView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    /**
     * Bucket of teams sharing one group; it is created from its first team, which also supplies
     * the group.
     */
    private static class TeamGroup {

        Group group;
        List<Team> teams;

        private TeamGroup(Team team) {
            teams = new ArrayList<>();
            group = team.group;
            teams.add(team);
        }
    }

    private List<TeamGroup> groupByGroup(List<Team> teams) {
        List<TeamGroup> groupedTeams = new ArrayList<>();

        TeamGroup teamGroup = null;
        // Groups keep the order in which their first team appears and teams keep list order inside
        // a group; groups are matched with Group.equals by a linear search, and teamGroup ends
        // null when no bucket matches.
        for (Team team : teams) {

            for (TeamGroup tg : groupedTeams) {
                if (tg.group.equals(team.group)) {
                    teamGroup = tg;
                    break;
                }
                teamGroup = null;
            }

            if (teamGroup == null) {
                groupedTeams.add(new TeamGroup(team));
            } else {
                teamGroup.teams.add(team);
            }
        }

        return groupedTeams;
    }

    public void populate(@Nullable SeasonStandings standings, boolean groupedByGroups) {
        // A null standings leaves the current rows in place.
        if (standings == null) return;

        removeAllViews();

        if (groupedByGroups) {
            setDividerDrawable(getResources().getDrawable(R.drawable.match_day_grouped_list_item_divider));

            List<TeamGroup> groupedTeams = groupByGroup(standings.teams);
            // Groups are ordered by the hash code of their name, which gives a fixed order for a
            // given set of names.
            Collections.sort(groupedTeams, (tg1, tg2) -> Integer.compare(tg1.group.name.hashCode(), tg2.group.name.hashCode()));

            // Finds the first group holding the own team and moves it to the front; index 0 is
            // already first and -1 means none was found, so both skip the move.
            int index = -1;
            for (int i = 0; i < groupedTeams.size(); i++) {
                TeamGroup teamGroup = groupedTeams.get(i);
                boolean found = false;
                for (Team team : teamGroup.teams) {
                    if (TeamUtils.isOwnTeam(team)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    index = i;
                    break;
                }
            }
            if (index > 0) {
                groupedTeams.add(0, groupedTeams.remove(index));
            }

            for (TeamGroup teamGroup : groupedTeams) {
                StandingsGroupView v = new StandingsGroupView(getContext());
                v.bindGroup(teamGroup.group, teamGroup.teams, this);

                addView(v);
            }
        } else {
            setDividerDrawable(getResources().getDrawable(R.drawable.match_center_list_item_divider));
            LayoutInflater.from(getContext()).inflate(R.layout.standings_header_bar, this, true);

            // Same rank display rule as in StandingsGroupView.bindGroup: tied ranks label only the
            // first row of their run.
            int lastRank = 0;
            for (Team team : standings.teams) {
                StandingsListItem item = new StandingsListItem(getContext());

                int rank = team.ranks.all.rank;

                if (rank != lastRank) {

                    item.bindTeam(team, true);
                    lastRank = rank;
                } else {
                    item.bindTeam(team, false);
                }

                item.setClickable(true);
                item.setOnClickListener(this);

                addView(item);
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Collapses the open row, then opens the clicked one unless it was that open row, which
        // leaves none open; the cast holds because only StandingsListItem rows get this listener
        // here.
        if (selectedItem != null) {
            selectedItem.hideSubItems();
        }
        if (selectedItem != view) {
            selectedItem = (StandingsListItem) view;
            selectedItem.showSubItems();
        } else {
            selectedItem = null;
        }
    }
}

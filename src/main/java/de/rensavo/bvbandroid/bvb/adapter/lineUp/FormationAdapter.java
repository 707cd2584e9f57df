/*
 * Turns each team in the pager's items into one page. A team whose formation number maps to known
 * positions becomes a FormationView with its players placed on those positions. A team with an
 * unmapped formation gets its players as a vertical list, and a null team gets an empty View.
 * instantiateItem wraps whichever view comes back in a FrameLayout, sets layout parameters by the
 * view's type, and adds the frame to the container.
 */
package de.rensavo.bvbandroid.bvb.adapter.lineUp;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.ArrayPagerAdapter;
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.NoFormationAvailableListAdapter;
import de.rensavo.bvbandroid.bvb.views.lineUp.FormationView;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.utils.ListViewUtils;
import de.rallalor.core.utils.TeamUtils;
import de.rallalor.core.utils.formation.Position;
import de.rallalor.core.utils.formation.PositionUtils;

import java.util.List;

public class FormationAdapter extends ArrayPagerAdapter<Team>
{
	@Override protected View instantiateItemView(final Team homeTeam, final int pos)
	{
		if (homeTeam != null)
		{
			final int formation = homeTeam.formation;
			final List<Player> players = TeamUtils.getPlayerList(homeTeam.players);
			// A null result here is the only thing that switches to the list fallback; the
			// formation number itself is not checked.
			final Position[] formationPositions = PositionUtils.getFormationPositions(formation);

			if (formationPositions != null)
			{
				final FormationView formationView = new FormationView(context);
				formationView.setFormation(formation, players, formationPositions, TeamUtils.getFormationInfo(homeTeam));

				return formationView;
			}
			else
			{
				// no known formation: show the players as a plain list
				final NoFormationAvailableListAdapter adapter = new NoFormationAvailableListAdapter(context, players.toArray(new Player[players.size()]), false);

				// The list adapter above receives the players copied into an array and false,
				// which makes it inflate no_formation_row; the LinearLayoutManager stacks the rows
				// top to bottom.
				final RecyclerView recyclerView = new RecyclerView(context);
				recyclerView.setHasFixedSize(true);
				recyclerView.setLayoutManager(new LinearLayoutManager(context));
				recyclerView.setAdapter(adapter);

				return recyclerView;
			}
		}
		else
			return new View(context);
	}

	@Override public Object instantiateItem(ViewGroup container, int position)
	{
		final FrameLayout layout = new FrameLayout(context);
		final View view = instantiateItemView(items.get(position), position);
		final int margin = (int) context.getResources().getDimension(R.dimen.formation_margin);
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		// A ListView gets an explicit width, the widest item as measured by ListViewUtils, plus a
		// top margin.
		if (view instanceof ListView)
		{
			layoutParams.width = ListViewUtils.getMaxItemWidth(context, ((ListView) view).getAdapter());
			layoutParams.topMargin = margin;
		}
		else if (view instanceof RecyclerView)
		{
			// WRAP_CONTENT width lets the LinearLayoutManager measure the widest item
			layoutParams.topMargin = margin;
		}
		else
		{
			// This assignment replaces CENTER_HORIZONTAL, so a formation view or empty view is
			// centred vertically only and gets equal side margins instead of a top margin.
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			layoutParams.leftMargin = margin;
			layoutParams.rightMargin = margin;
		}

		layout.addView(view, layoutParams);
		// The frame, not the inner view, is added to the container and returned, so the frame is
		// the object the pager holds for this page.
		container.addView(layout);

		return layout;
	}

	protected FormationAdapter()
	{
		super(null, null);
	}
}

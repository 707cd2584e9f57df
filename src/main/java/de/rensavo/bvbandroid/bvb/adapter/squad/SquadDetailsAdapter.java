/*
 * Pages through a list of players, one page per player. Each time the base pager adapter asks for
 * a page, instantiateItemView builds a fresh SquadDetailsPagerItem from the adapter's context and
 * binds that player to it.
 */
package de.rensavo.bvbandroid.bvb.adapter.squad;

import android.content.Context;
import android.view.View;

import de.rensavo.bvbandroid.bvb.adapter.ArrayPagerAdapter;
import de.rensavo.bvbandroid.bvb.views.squad.SquadDetailsPagerItem;
import de.rallalor.core.api.models.network.Player;

import java.util.List;

public class SquadDetailsAdapter extends ArrayPagerAdapter<Player> {

    // region Constructors

    public SquadDetailsAdapter(Context context, List<Player> players) {
        super(context, players);
    }

    // endregion

    // region ArrayPagerAdapter

    @Override
    protected View instantiateItemView(Player item, int position) {
        // Every call makes a new view; no page view is reused here.
        SquadDetailsPagerItem squadDetailsPagerItem = new SquadDetailsPagerItem(context);
        squadDetailsPagerItem.bindPlayer(item);

        return squadDetailsPagerItem;
    }

    // endregion
}

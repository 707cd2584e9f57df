/*
 * Keeps the player array and gives the parent an Arrays.asList view backed by that same array, so
 * both see one set of elements.
 */
package de.rallalor.core.adapter;

import android.content.Context;

import de.rallalor.core.api.models.network.Player;

import java.util.Arrays;

public abstract class FormationListAdapter extends RecyclerViewArrayAdapter<Player> {

  protected final Player[] players;

  protected final Context context;
  protected final boolean flag;

  public FormationListAdapter(Context context, Player[] players, boolean flag) {
    // Arrays.asList throws NullPointerException on a null array, so players must not be null.
    super(context, Arrays.asList(players));

    this.context = context;
    this.players = players;
    this.flag = flag;
  }
}

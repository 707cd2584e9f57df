/*
 * Holds a header row's NavigationItemView so the adapter's bind step can set its title, icon,
 * colours and click listener.
 */
package de.rensavo.bvbandroid.bvb.adapter.navigation;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.views.NavigationItemView;

public class ViewHolderHeader extends RecyclerView.ViewHolder {

    NavigationItemView navigationView;

    public ViewHolderHeader(NavigationItemView itemView) {
        super(itemView);
        navigationView = itemView;
    }
}

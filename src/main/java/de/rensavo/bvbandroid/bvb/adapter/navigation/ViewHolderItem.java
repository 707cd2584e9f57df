/*
 * Keeps the NavigationSubItemView of a sub item row so the adapter can bind its title, icon,
 * colours and click listener.
 */
package de.rensavo.bvbandroid.bvb.adapter.navigation;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.views.NavigationSubItemView;

public class ViewHolderItem extends RecyclerView.ViewHolder {

    NavigationSubItemView subItemView;


    ViewHolderItem(NavigationSubItemView subItemView) {
        super(subItemView);
        this.subItemView = subItemView;
    }
}

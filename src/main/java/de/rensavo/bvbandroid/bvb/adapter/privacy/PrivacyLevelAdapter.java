/*
 * Lists privacy level page components, with one PrivacyLevelItemView per row. Binding hands each
 * row's component to that view's view model.
 */
package de.rensavo.bvbandroid.bvb.adapter.privacy;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.views.privacy.PrivacyLevelItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.matchday.PageComponent;

import java.util.List;

public class PrivacyLevelAdapter extends RecyclerViewArrayAdapter<PageComponent> {
    public PrivacyLevelAdapter(Context context, List<PageComponent> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The component at this position replaces the one the view model held, so a reused view
        // shows the new row.
        PageComponent pageComponent = items.get(position);
        ((PrivacyLevelItemView)holder.itemView).getViewModel().setComponent(pageComponent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenericViewHolder(new PrivacyLevelItemView(getContext()));
    }
}

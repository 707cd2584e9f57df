package de.rensavo.bvbandroid.bvb.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.views.PageComponentItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.matchday.PageComponent;

import java.util.List;

/**
 * Shows each PageComponent in its own PageComponentItemView.
 */
public class PageComponentsAdapter extends RecyclerViewArrayAdapter<PageComponent> {

  public PageComponentsAdapter(Context context, List<PageComponent> items) {
    super(context, items);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The holder's view is the PageComponentItemView made in onCreateViewHolder, so a recycled view only gets the
    // new component on its view model.
    PageComponent component = items.get(position);
    ((PageComponentItemView) holder.itemView).getViewModel().setComponent(component);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new GenericViewHolder(new PageComponentItemView(getContext()));
  }
}

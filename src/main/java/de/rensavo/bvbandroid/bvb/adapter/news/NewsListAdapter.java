/*
 * Shows paged News items as NewsListItemView rows, using the items list and context inherited from
 * PageableRecyclerViewAdapter, and reports a tapped row through notifyItemSelected.
 */
package de.rensavo.bvbandroid.bvb.adapter.news;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.adapter.PageableRecyclerViewAdapter;
import de.rensavo.bvbandroid.bvb.views.news.NewsListItemView;
import de.rallalor.core.api.models.network.News;

import java.util.ArrayList;

/**
 * An adapter for the {@link News} list.
 */
public class NewsListAdapter extends PageableRecyclerViewAdapter<News> {
    public NewsListAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        News news = items.get(position);
        // The cast holds because onCreateViewHolder always wraps a NewsListItemView.
        NewsListItemView itemView = (NewsListItemView) holder.itemView;
        itemView.bindNews(news);
        // Reports the position captured at bind time, not the holder's current adapter position.
        itemView.setOnClickListener(view -> notifyItemSelected(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NewsListItemView itemView = new NewsListItemView(context);
        return new GenericViewHolder(itemView);
    }
}

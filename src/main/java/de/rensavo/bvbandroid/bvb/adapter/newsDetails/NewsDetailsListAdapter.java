/*
 * Builds the news detail list from a header row, the news components, an ad row at position 2 when
 * there is more than one component, and a blank footer spacer. getItemViewType maps positions to
 * types: 0 for the header, 1 for a component, 2 for the ad and 3 for the footer.
 * onCreateViewHolder and onBindViewHolder both switch on those types. The ad's load callback
 * shares the showFooter flag with getItemCount and getItemViewType, so a failed ad drops the
 * footer row and rebinds the whole list.
 */
package de.rensavo.bvbandroid.bvb.adapter.newsDetails;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.bvbandroid.bvb.views.newsDetails.NewsDetailsListItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.NewsComponent;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.DeviceUtils;
import de.rallalor.core.utils.NewsUtils;

import java.util.List;

public class NewsDetailsListAdapter extends RecyclerViewArrayAdapter<NewsComponent> {

    /**
     * Keeps the constructor context for building component item views in onCreateViewHolder.
     */
    private Context context2;
    private List<NewsComponent> components;
    private News news;
    private ViewStyle viewStyle;
    /**
     * Set once from the constructor list and never changed, and it alone decides whether the ad
     * row at position 2 exists.
     */
    private boolean hasMultipleComponents;

    /**
     * Both are keyed by adapter position and passed to bindComponent. A position with no entry
     * reads as 0 from componentIndices and as null from componentStates.
     */
    private SparseIntArray componentIndices = new SparseIntArray();
    private SparseArray<Bundle> componentStates = new SparseArray<>();

    /**
     * Starts true and is cleared only by the ad failure callback.
     */
    private boolean showFooter = true;

    public NewsDetailsListAdapter(Context context, List<NewsComponent> components, News news, ViewStyle viewStyle) {
        super(context, components);
        this.context2 = context;
        this.components = components;
        this.hasMultipleComponents = components.size() > 1;
        this.news = news;
        this.viewStyle = viewStyle;
    }

    @Override
    public NewsComponent getItem(final int position) {
        return components.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id belongs to a row slot rather than to a component.
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: super.getItemCount() of 3 with the footer shown gives 3 + 1 header + 1 ad + 1 footer = 6
        // rows.
        return super.getItemCount() + 1 + (hasMultipleComponents ? 1 : 0) + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if ((hasMultipleComponents && position == 2)) {
            return 2;
        }
        // This reads getItemCount(), so once showFooter is false the last row falls through to a component.
        if (showFooter && position == getItemCount() - 1) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Types 2 and 3 need no binding, because the ad is set up when its view is created and the
        // footer is an empty spacer.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                // Any failure while building the header text is printed, and the row keeps
                // whatever text it had before.
                try {
                    // The match day style switches the header text to black, and other styles keep
                    // the layout's color.
                    if (viewStyle == ViewStyle.MATCH_DAY) {
                        ((TextView) holder.itemView).setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    }
                    ((TextView) holder.itemView).setText(String.format("%s | %s", Html.fromHtml(NewsUtils.getHeaderInfo(news)), DateUtils.getDayMonthFormat().format(news.getCreatedAt().getTime())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                List<NewsComponent> items = this.items;
                // With no item list, the component row is left unbound.
                if (items == null) {
                    return;
                }
                // the ad at position 2 shifts all following components by one
                NewsComponent component = position < 2 ? items.get(position - 1) : items.get(position - 2);
                if (component != null) {
                    ((NewsDetailsListItemView) holder.itemView).bindComponent(component, componentIndices.get(position), componentStates.get(position));
                }
                break;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
        View view;
        // The switch value is a view type from getItemViewType(), so the cases match its 0, 2 and 3.
        switch (position) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_details_header, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_details_interscroller, parent, false);
                // The banner is requested once for each ad view that is created, not on each bind.
                AdBannerView banner = view.findViewById(R.id.interscrollerBanner);
                banner.setRatio(0.5f);

                AdUtil.loadPageAd(banner, AdUtil.Type.NEWS_DETAIL, 77382, new AdUtil.AdLoadListener() {
                    @Override
                    public void onAdFailed() {
                        // Dropping the footer makes getItemCount() one row fewer.
                        showFooter = false;
                        NewsDetailsListAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onAdLoaded() {
                        // The banner is made visible only after a successful load.
                        banner.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 3:
                // The footer is a full-width blank view whose 300dp height is converted to pixels
                // for this device.
                view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(parent.getContext(), 300.0f)));
                break;
            default:
                // Type 1 gets a component item view styled with the adapter's viewStyle.
                view = new NewsDetailsListItemView(context2, viewStyle);
                break;
        }

        return new GenericViewHolder(view);
    }
}

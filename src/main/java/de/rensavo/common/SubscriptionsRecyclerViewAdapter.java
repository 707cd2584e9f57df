/*
 * Shows billing SkuDetails as rows with title, description, price and a buy control, and reports
 * which one the user taps. onCreateViewHolder inflates a row, and the holder looks up its four
 * views once. onBindViewHolder fills those views from the SKU at that position. It also stores the
 * SKU as the buy view's tag, so the click handler reads the item currently in that row.
 */
package de.rensavo.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;

import de.bvb.android.R;

import java.util.List;

public class SubscriptionsRecyclerViewAdapter extends RecyclerView.Adapter<SubscriptionsRecyclerViewAdapter.SubscriptionsRecyclerViewHolder> {

  private final SubscriptionListListener listener;
  /**
   * Kept as passed in. Both the item count and the positions come straight from this list.
   */
  private final List<SkuDetails> skus;

  public SubscriptionsRecyclerViewAdapter(@NonNull List<SkuDetails> skus, SubscriptionListListener listener) {
    this.skus = skus;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(@NonNull SubscriptionsRecyclerViewHolder holder, int position) {
    SkuDetails skuDetails = skus.get(position);

    holder.nameText.setText(skuDetails.getTitle());
    holder.detailsText.setText(skuDetails.getDescription());
    holder.priceText.setText(skuDetails.getPrice());

    // The tag is reset on every bind, so a recycled row reports its current SKU rather than an
    // earlier one.
    holder.buyButton.setTag(skuDetails);
    holder.buyButton.setOnClickListener(v -> {
      // With no listener, taps on the buy control are ignored.
      if (listener != null) {
        listener.onSubscriptionSelected((SkuDetails) v.getTag());
      }
    });
  }

  @NonNull
  @Override
  public SubscriptionsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Passing false for attachToRoot leaves attaching the row to the RecyclerView.
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_subscription_details, parent, false);
    return new SubscriptionsRecyclerViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return skus.size();
  }

  public interface SubscriptionListListener {

    void onSubscriptionSelected(SkuDetails skuDetails);
  }

  static class SubscriptionsRecyclerViewHolder extends RecyclerView.ViewHolder {

    TextView nameText;
    TextView detailsText;
    TextView priceText;
    View buyButton;

    /**
     * Each lookup yields null if the row layout lacks that id.
     */
    SubscriptionsRecyclerViewHolder(@NonNull View itemView) {
      super(itemView);
      nameText = itemView.findViewById(R.id.subscriptionName);
      detailsText = itemView.findViewById(R.id.subscriptionDetails);
      priceText = itemView.findViewById(R.id.subscriptionPrice);
      buyButton = itemView.findViewById(R.id.subscriptionBuyButton);
    }
  }
}

/*
 * Lists the data privacy components as text views, using one view type for every row. HEADING and
 * TEXT components show their HTML rendered as styled text, and any other type shows an empty text.
 */
package de.rensavo.bvbandroid.bvb.adapter.privacy;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.views.privacy.DataPrivacyTextView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.privacy.DataPrivacyComponent;
import de.rallalor.core.api.models.network.privacy.DataPrivacyComponentText;

import java.util.List;

public class DataPrivacyListAdapter extends RecyclerViewArrayAdapter<DataPrivacyComponent> {

    public DataPrivacyListAdapter(Context context, List<DataPrivacyComponent> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If the item list is null, the row is left unbound.
        List<DataPrivacyComponent> items = this.items;
        if (items != null) {
            DataPrivacyComponent component = items.get(position);

            DataPrivacyComponent.Type type = this.items.get(position).getType();
            // Other component types show an empty text, so a reused view drops its previous text.
            if (type == DataPrivacyComponent.Type.HEADING || type == DataPrivacyComponent.Type.TEXT) {
                // The rendered HTML is stored on a new text component and read back from it before
                // being set on the view.
                DataPrivacyComponentText textComponent = new DataPrivacyComponentText();
                textComponent.setSpannedHtml(Html.fromHtml(component.getHtml()));
                ((DataPrivacyTextView) holder.itemView).setText(textComponent.getSpannedHtml());
            } else {
                ((DataPrivacyTextView) holder.itemView).setText(Html.fromHtml(""));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenericViewHolder(new DataPrivacyTextView(getContext()));
    }
}

/*
 * Shows a squad list in a RecyclerView that mixes Player rows, other Person rows and Separator
 * section headers in one item list. getItemViewType maps each item to type 0, 1 or 2.
 * onCreateViewHolder builds a SquadListItemView for types 0 and 1 and a SectionHeader for anything
 * else. onBindViewHolder clears, rebinds and makes reusable rows clickable, while header rows only
 * get the separator's title.
 */
package de.rensavo.bvbandroid.bvb.adapter.squad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.views.IViewReusing;
import de.rensavo.bvbandroid.bvb.views.squad.SectionHeader;
import de.rensavo.bvbandroid.bvb.views.squad.SquadListItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.common.ISquadListItem;
import de.rallalor.core.api.models.network.Person;
import de.rallalor.core.api.models.network.Player;

import java.util.ArrayList;

public class SquadAdapter extends RecyclerViewArrayAdapter<ISquadListItem> {

    // region Inner Classes

    public static class Separator implements ISquadListItem {

        private String title;

        public Separator(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    // endregion

    // region Constructors

    public SquadAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    // endregion

    // region RecyclerViewArrayAdapter

    @Override
    public int getItemViewType(int position) {
        // Player is tested before Person, so an item that is both gets type 0. Any other item,
        // such as a Separator, gets type 2.
        if (items.get(position) instanceof Player) {
            return 0;
        } else if (items.get(position) instanceof Person) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view;
        // Types 0 and 1 share one view class, and every other type falls through to a section
        // header.
        switch (viewType) {
            case 0:
            case 1:
                view = new SquadListItemView(getContext());
                break;
            default:
                view = new SectionHeader(getContext());
        }

        return new GenericViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ISquadListItem item = items.get(position);

        View view = holder.itemView;
        // The branch is chosen by the view's class, not the item's. A view that is not
        // IViewReusing is cast to SectionHeader and its item to Separator, so the item at this
        // position must match the type the view was created for.
        if (view instanceof IViewReusing) {
            IViewReusing tempView = ((IViewReusing) view);
            // recycle runs before bindItem on every bind, because RecyclerView hands back views
            // that showed other items.
            tempView.recycle();
            tempView.bindItem(item);

            // The lambda captures the position at bind time, so notifyItemSelected gets that index
            // even if items move later without a rebind.
            holder.itemView.setOnClickListener(v -> notifyItemSelected(position));
        } else {
            SectionHeader sectionHeader = (SectionHeader) view;
            String text = ((Separator) item).getTitle();
            sectionHeader.setTitleText(text);
        }
    }

    // endregion
}

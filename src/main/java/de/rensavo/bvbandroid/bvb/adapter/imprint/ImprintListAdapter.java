/*
 * Shows imprint components in a RecyclerView, with gallery components as an ImprintGalleryView and
 * all others as an ImprintTextView. getItemViewType picks the view type from the component's
 * class, onCreateViewHolder builds the matching view, and onBindViewHolder fills it according to
 * the component's type value.
 */
package de.rensavo.bvbandroid.bvb.adapter.imprint;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.views.imprint.ImprintGalleryView;
import de.rensavo.bvbandroid.bvb.views.imprint.ImprintTextView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.models.network.imprint.ImprintComponent;
import de.rallalor.core.api.models.network.imprint.ImprintComponentGallery;
import de.rallalor.core.api.models.network.imprint.ImprintComponentText;

import java.util.List;

/**
 * Adapter listing the imprint components as text or gallery views.
 *
 * @see RecyclerViewArrayAdapter
 */
public class ImprintListAdapter extends RecyclerViewArrayAdapter<ImprintComponent>
{
    /**
     * Constructor.
     *
     * @param context Context to use.
     * @param items   List of items to show.
     */
    public ImprintListAdapter(Context context, List<ImprintComponent> items)
    {
        super(context, items);
    }

    /**
     * Returns 1 for gallery components and 0 for everything else; onCreateViewHolder relies on
     * these same two values.
     */
    @Override
    public int getItemViewType(int position)
    {
        ImprintComponent component = items.get(position);
        if (component instanceof ImprintComponentGallery)
            return 1;

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (items == null)
            return;

        final ImprintComponent component = items.get(position);

        final ImprintComponent.Type type = component.getType();

        // The casts below assume the view made for this position fits the type: HEADING and TEXT
        // components must not be gallery instances, so that they got an ImprintTextView. A type
        // with no case leaves the view as it was.
        switch (type)
        {
            case HEADING:
            case TEXT: {
                ImprintComponentText text = new ImprintComponentText();
                // Headings and text share one path: the HTML is parsed into styled text and shown,
                // with no separate styling for headings here.
                text.setSpannedHtml(Html.fromHtml(component.getHtml()));
                ((ImprintTextView) holder.itemView).setText(text.getSpannedHtml());
                break;
            }
            case GALLERY: {
                // The instance check guards the cast; a GALLERY component of another class leaves
                // the view unchanged.
                if(component instanceof ImprintComponentGallery)
                {
                    ImprintComponentGallery gallery = (ImprintComponentGallery) component;
                    ((ImprintGalleryView) holder.itemView).setImages(gallery.getImages());
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = null;
        switch (viewType)
        {
            case 1:
                view = new ImprintGalleryView(getContext());
                break;
            default:
                view = new ImprintTextView(getContext());
                break;
        }

        return new RecyclerViewArrayAdapter.GenericViewHolder(view);
    }
}

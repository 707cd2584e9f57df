/*
 * Pages through imprint gallery images, each page an ImageView whose image GlideUtils loads from
 * the item's URL; the adapter starts with an empty list.
 */
package de.rensavo.bvbandroid.bvb.adapter.imprint;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import de.rensavo.bvbandroid.bvb.adapter.ArrayPagerAdapter;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rallalor.core.api.models.network.imprint.ImprintComponentGalleryImage;

import java.util.ArrayList;

/**
 * Adapter showing imprint gallery images as pages.
 *
 * @see de.rensavo.bvbandroid.bvb.adapter.ArrayPagerAdapter
 */
public class ImprintGalleryAdapter extends ArrayPagerAdapter<ImprintComponentGalleryImage>
{
    /**
     * Constructor.
     *
     * @param context Context to use.
     */
    public ImprintGalleryAdapter(Context context)
    {
        super(context, new ArrayList<>());
    }

    @Override
    protected View instantiateItemView(ImprintComponentGalleryImage item, int position)
    {
        ImageView imageView = new ImageView(context);
        // FIT_START scales the image to fit while keeping its aspect ratio and aligns it to the
        // top left of the page.
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        GlideUtils.loadImage(items.get(position).getUrl(), imageView);
        return imageView;
    }
}

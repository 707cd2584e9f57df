/*
 * Shows a news item's images as pages of a pager, one ImageView per image. Each page scales its
 * image to fit and loads it through GlideUtils.
 */
package de.rensavo.bvbandroid.bvb.adapter.newsDetails;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import de.rensavo.bvbandroid.bvb.adapter.ArrayPagerAdapter;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rallalor.core.api.models.network.NewsComponentImage;

import java.util.List;

public class NewsDetailsImagesAdapter extends ArrayPagerAdapter<NewsComponentImage> {

    public NewsDetailsImagesAdapter(Context context, List<NewsComponentImage> items) {
        super(context, items);
    }

    @Override
    protected View instantiateItemView(NewsComponentImage object, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The image is looked up in items by position, and its medium size variant is loaded into
        // the new view.
        GlideUtils.loadImage(items.get(position).getSize().getMedium(), imageView);

        return imageView;
    }
}

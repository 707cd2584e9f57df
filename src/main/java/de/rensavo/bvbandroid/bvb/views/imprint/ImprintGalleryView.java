/*
 * Hosts a view pager of imprint gallery images together with a page indicator that is hidden when
 * there are fewer than two images.
 */
package de.rensavo.bvbandroid.bvb.views.imprint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.imprint.ImprintGalleryAdapter;
import de.rensavo.bvbandroid.bvb.views.ViewPagerIndicator;
import de.rallalor.core.api.models.network.imprint.ImprintComponentGalleryImage;

import java.util.List;

/**
 * ImprintGalleryView is an image gallery. It shows its images in a view pager and
 * displays a page indicator when there are at least two images.
 */
public class ImprintGalleryView extends LinearLayout {


    @BindView(R.id.imprintGalleryViewPager)
    ViewPager mViewPager;

    @BindView(R.id.imprintGalleryViewPagerIndicator)
    ViewPagerIndicator mViewPagerIndicator;

    private ImprintGalleryAdapter adapter;

    public ImprintGalleryView(Context context) {
        this(context, null);
    }

    public ImprintGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting the orientation and inflating must come before bind, because the pager and
        // indicator fields are looked up among the inflated children.
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_imprint_gallery, this);
        ButterKnife.bind(this);
        // The adapter is created once and kept; setImages only swaps its items.
        adapter = new ImprintGalleryAdapter(getContext());
        mViewPager.setAdapter(adapter);
    }

    public void setImages(List<ImprintComponentGalleryImage> imprintComponentGalleryImages) {
        adapter.setItems(imprintComponentGalleryImages);
        // Null, empty and single-image lists leave the indicator INVISIBLE, which still reserves
        // its space; the adapter receives the list even when it is null.
        if (imprintComponentGalleryImages == null || imprintComponentGalleryImages.size() < 2) {
            mViewPagerIndicator.setVisibility(INVISIBLE);
        } else {
            mViewPagerIndicator.setVisibility(VISIBLE);
            // The pager is attached to the indicator only when the indicator is shown.
            mViewPagerIndicator.setPager(mViewPager);
        }
    }
}

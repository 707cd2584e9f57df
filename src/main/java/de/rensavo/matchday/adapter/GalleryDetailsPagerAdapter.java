/*
 * Supplies a fragment pager with one details fragment per gallery image and reports each fragment
 * request to tracking with its position and audience. getCount treats a null image list as empty.
 * getItem reads the list directly at the requested position.
 */
package de.rensavo.matchday.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTrackerUtils;
import de.rensavo.matchday.models.fragmentArgs.GalleryDetailsFragmentArguments;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.api.models.network.matchday.GalleryImage;

import java.util.List;

public class GalleryDetailsPagerAdapter extends AbstractViewPagerFragmentStatePagerAdapter {
    @Nullable
    private final List<GalleryImage> images;

    @NonNull
    private final Context context;

    @NonNull
    private final UserPreferences.Audience audience;

    public GalleryDetailsPagerAdapter(@NonNull final FragmentManager manager, @Nullable final List<GalleryImage> images, @NonNull final UserPreferences.Audience audience, @NonNull final Context context, @NonNull final ViewPager viewPager) {
        super(manager, viewPager);
        this.images = images;
        this.audience = audience;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * The tracking call fires on every request, before the fragment is built from the image at
     * that position, so it counts fragment creations for each position.
     */
    @Override
    public Fragment getItem(int position) {
        GoogleTrackerUtils.trackAudienceMatchday(position, audience, context);
        return GalleryDetailsFragmentArguments.newInstance(images.get(position));
    }
}

/*
 * Web page for a single video, built from the video's title and first link URL. It sets its own
 * background color, navigation bar title, top inset padding and video detail ad, and records a
 * video tracking hit each time it resumes.
 */
package de.rensavo.bvbandroid.bvb.fragments.media;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment;
import de.rensavo.bvbandroid.bvb.fragments.WebFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rallalor.core.api.models.network.media.Video;

public class YouTubeDetailsFragment extends WebFragment {
    /**
     * Expects the video to have at least one entry in getVideoLinks(); only the first is used.
     */
    public static ContentFragment createForVideo(Video video) {
        BundleBuilder builder = BundleBuilder.create();
        builder.withTitle(video.getTitle());
        builder.withUrl(video.getVideoLinks().get(0).getUrl());
        builder.withNavigationPadding(false);

        YouTubeDetailsFragment fragment = new YouTubeDetailsFragment();
        builder.applyTo(fragment);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.youtube_web_background));
    }

    @Override public void configureNavigationBar(NavigationBarView navigationBarView) {
        super.configureNavigationBar(navigationBarView);

        navigationBarView.setTitle(R.string.general_video_media_fragment_title);
    }

    @Override
    protected void onInsetsChanged(Rect insets) {
        super.onInsetsChanged(insets);

        View rootView = getView();

        if (rootView != null) {
            // Only the top padding follows the insets, while left, right and bottom keep their
            // current values. getView is null before the view exists or after it is destroyed, so
            // that case is skipped.
            rootView.setPadding(rootView.getPaddingLeft(),
                    insets.top,
                    rootView.getPaddingRight(),
                    rootView.getPaddingBottom());
        }
    }

    @Override
    public void hideAd() {
        withAdViewHolder((adViewHolder) -> AdUtil.showAdForSection(adViewHolder,
                AdUtil.Type.MEDIA_VIDEOS_DETAIL, true));
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, so returning to the page counts again. The title comes from the
        // arguments set in createForVideo.
        BVBTrackingMap tracker = GoogleTracker.createTrackingMap(this.getActivity(), BVBTrackingMap.class);
        tracker.showVideo(BundleBuilder.wrap(this.getArguments()).getTitle());
    }
}

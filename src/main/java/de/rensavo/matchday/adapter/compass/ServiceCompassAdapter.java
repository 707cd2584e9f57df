/*
 * Supplies the fragments, titles, tracking and ad types for a non-circular service pager whose
 * pages come from an ordered list of ServiceCompassPage values. Every method indexes that list
 * directly by pager position. The user's audience for the match is read once in the constructor.
 * It is then used both for the tracking name sent by addTrackingListener and for the ad table in
 * getAdType. The two listener methods each subscribe to pager page changes, and both skip
 * subscribing when there are no pages.
 */
package de.rensavo.matchday.adapter.compass;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.fragments.PageFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.AdUtil.Type;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.matchday.models.fragmentArgs.GalleryFragmentArguments;
import de.rensavo.matchday.models.fragmentArgs.WebFragmentArguments;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.rx.RxViewPagerUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class ServiceCompassAdapter extends AbstractViewPagerFragmentStatePagerAdapter {

    private final Match match;
    private final Context context;
    private final List<ServiceCompassPage> pages;
    private final UserPreferences.Audience audience;

    public ServiceCompassAdapter(FragmentManager fragmentManager, Context context, List<ServiceCompassPage> pages, Match match, ViewPager viewPager) {
        super(fragmentManager, viewPager);
        this.match = match;
        this.context = context;
        this.pages = pages;
        // The audience is computed once, so tracking and ad lookups keep using it even if the
        // preference changes later.
        this.audience = new UserPreferences(context).getAudience(match);
    }

    public void addTrackingListener(ViewPager viewPager) {
        // With no pages nothing is subscribed, so no page change can index an empty list.
        if (pages.size() > 0) {
            // For each page shown, it reports the audience's tracking name together with the
            // page's tracking path. Errors from the stream are dropped without logging.
            RxViewPagerUtils.pageChanges(viewPager).subscribe(
                    position -> GoogleTracker.createTrackingMap(context, BVBTrackingMap.class)
                            .showService(audience.getTrackingName(), pages.get(position).getTrackingPath()),
                    error -> {});
        }
    }

    @Nullable
    public Type getAdType(ServiceCompassPage sc) {
        // Only the stadium audience has a gallery or stadiondeckel ad type. tvundradio covers
        // BLOWN_AWAY and CAMPAIGN, and unterwegs covers only BLOWN_AWAY. For example, tvundradio
        // with STADIONDECKEL, or any audience with IMPORTANT, ends at the null below.
        if (this.audience.getTrackingName().equals("stadion")) {
            switch (sc) {
                case GALLERY:
                    return Type.MD_STADIUM_STADIONGALLERIE_HEADER;
                case BLOWN_AWAY:
                    return Type.MD_STADIUM_HIN_UND_WECH_HEADER;
                case CAMPAIGN:
                    return Type.MD_STADIUM_AKTION_HEADER;
                case STADIONDECKEL:
                    return Type.MD_STADIUM_STADIONDECKEL_HEADER;
            }
        }

        if (this.audience.getTrackingName().equals("tvundradio")) {
            switch (sc) {
                case BLOWN_AWAY:
                    return Type.MD_ZUHAUSE_HIN_UND_WECH_HEADER;
                case CAMPAIGN:
                    return Type.MD_ZUHAUSE_AKTION_HEADER;
            }
        }

        if (this.audience.getTrackingName().equals("unterwegs")) {
            switch (sc) {
                case BLOWN_AWAY:
                    return Type.MD_UNTERWEGS_HIN_UND_WECH_HEADER;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        // A null page list counts as zero pages.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(pages.get(position).getTitleResId());
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes the page list directly, with no wrapping as in the circular
        // match-day adapter.
        ServiceCompassPage item = pages.get(position);

        switch (item) {
            case GALLERY:
                // Same gallery fragment as the match-day pager, but with a different second
                // argument.
                return GalleryFragmentArguments.newInstance(match, "Connected Stadium");
            case BLOWN_AWAY:
                return PageFragment.newInstance("hin_und_wech", true);
            case CAMPAIGN:
                return PageFragment.newInstance("matchday_aktion", true);
            case IMPORTANT:
                return PageFragment.newInstance("wichtich", true);
            case BREITSCHEIDPLATZ:
                return WebFragmentArguments.newInstance("https://www.club.example/berlinlivecam");
            case POSTCARDS_ASIA2015:
                return GalleryFragmentArguments.newInstance(match, "postcards");
            case STADIONDECKEL:
                return WebFragmentArguments.newInstance("https://www.club.example/stadiondeckelapp");
        }

        // Fallback for a page value without a case in the switch.
        return new PlaceHolderFragment();
    }

    public void addAdLoadIdChangeListener(ViewPager viewPager, @NonNull AdUtil.AdViewHolder adViewHolder) {
        // Same guard as addTrackingListener. Each page change passes that page's ad type, which
        // may be null, to AdUtil.
        if (pages.size() > 0) {
            RxViewPagerUtils.pageChanges(viewPager).subscribe(
                    position -> AdUtil.showAdForSection(adViewHolder, getAdType(pages.get(position)), true),
                    error -> {});
        }
    }

    /**
     * Fills a page with a solid color and no content.
     */
    public static class PlaceHolderFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FrameLayout frameLayout = new FrameLayout(getActivity());

            Random rnd = new Random();
            // Alpha is fixed at 255, so the color is always opaque. nextInt(256) yields 0 to 255
            // for each channel, so every onCreateView may pick a different color.
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

            frameLayout.setBackgroundColor(color);

            return frameLayout;
        }
    }

    /**
     * The tracking path is the string that addTrackingListener sends for the page; the title
     * resource is shown by getPageTitle.
     */
    public enum ServiceCompassPage implements Serializable {
        IMPORTANT(R.string.md_page_title_important, "wichtich"),
        BREITSCHEIDPLATZ(R.string.md_page_title_breitscheidplatz, "breitscheidplatz"),
        GALLERY(R.string.md_page_title_stadium_gallery, "stadiongallerie"),
        STADIONDECKEL(R.string.general_stadiondeckel_fragment_title, "stadiondeckel"),
        CAMPAIGN(R.string.md_page_title_campaign, "aktion"),
        BLOWN_AWAY(R.string.md_page_title_blown_away, "hin und wech"),
        POSTCARDS_ASIA2015(R.string.md_page_title_postcards_asia2015, "asia 2015");

        private final int mTitleResId;
        private final String mTrackingPath;

        ServiceCompassPage(int titleResId, String trackingPath) {
            mTitleResId = titleResId;
            mTrackingPath = trackingPath;
        }

        public int getTitleResId() {
            return mTitleResId;
        }

        public String getTrackingPath() {
            return mTrackingPath;
        }
    }
}

/*
 * Supplies the fragments, titles and ad types for a circular match-day pager whose pages are set
 * by an ordered list of MatchDayCompassPage values. getItem and getPageTitle look up the list
 * directly by position, and getRealCount reports its size to the circular base class. The user's
 * audience for the match is read once in the constructor and then drives getAdType.
 * addAdLoadIdChangeListener ties pager page changes to the ad shown: it wraps each pager position
 * onto the page list and passes that page's ad type to AdUtil.
 */
package de.rensavo.matchday.adapter.compass;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.adapter.CircularFragmentPagerAdapter;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.fragments.PageFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.LiveTickerMatchCenterFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.AdUtil.Type;
import de.rensavo.matchday.fragments.poehlerei.MatchDayFragment;
import de.rensavo.matchday.models.fragmentArgs.ActivityStreamFragmentArguments;
import de.rensavo.matchday.models.fragmentArgs.FormationFragmentArguments;
import de.rensavo.matchday.models.fragmentArgs.GalleryFragmentArguments;
import de.rensavo.matchday.models.fragmentArgs.LiveStatsFragmentArguments;
import de.rensavo.matchday.models.fragmentArgs.PollsFragmentArguments;
import de.rensavo.matchday.models.fragmentArgs.StandingsFragmentArguments;
import de.rensavo.matchday.models.fragmentArgs.WebFragmentArguments;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.common.OnFragmentScrolledListener;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxViewPagerUtils;
import de.rallalor.core.utils.MatchUtils;

import java.io.Serializable;
import java.util.List;

public class MatchDayCompassAdapter extends CircularFragmentPagerAdapter {

    /**
     * Passed to every match-specific fragment that getItem creates.
     */
    private final Match match;
    /**
     * Forwarded unchanged to the activity stream fragment.
     */
    private final Boolean activityStreamFlag;
    private final Context context;
    /**
     * Order and contents decide which page sits at each real position. The enum's own order plays
     * no part.
     */
    private final List<MatchDayCompassPage> pages;
    /**
     * Picks which of the three ad-type tables getAdType uses.
     */
    private final UserPreferences.Audience audience;

    public MatchDayCompassAdapter(
            FragmentManager fragmentManager,
            Context context,
            List<MatchDayCompassPage> pages,
            Match match,
            Boolean activityStreamFlag,
            ViewPager viewPager,
            OnFragmentScrolledListener onFragmentScrolledListener) {

        super(fragmentManager);
        this.match = match;
        this.context = context;
        this.pages = pages;
        this.activityStreamFlag = activityStreamFlag;

        // The audience is read once here and kept for the adapter's lifetime, so getAdType always
        // answers for the audience found at construction.
        UserPreferences userPreferences = new UserPreferences(context);
        this.audience = userPreferences.getAudience(match);
     }

    @Override
    public Fragment getItem(int position) {

        // The position is used as-is to index the list, so it must lie between 0 and
        // getRealCount() - 1.
        MatchDayCompassPage item = pages.get(position);

        switch (item) {
            case ACTIVITY_STREAM:
                return ActivityStreamFragmentArguments.newInstance(match, activityStreamFlag, null, ViewStyle.MATCH_DAY);
            case MATCH_DAY:
                return MatchDayFragment.newInstance(match, ViewStyle.MATCH_DAY);
            case STANDINGS:
                return StandingsFragmentArguments.newInstance(match);
            case LIVE_TICKER:
                // The live ticker needs the tournament id and season id taken from the match, as
                // well as the match itself.
                return LiveTickerMatchCenterFragment.newInstance(match.getTournament().id, match.season.id, match, ViewStyle.MATCH_DAY);
            case LIVE_STATS:
                return LiveStatsFragmentArguments.newInstance(match);
            case LINE_UP_APP_TEAM:
                // The two line-up pages use the same fragment and differ only in the team picked
                // from the match by MatchUtils.
                return FormationFragmentArguments.newInstance(match, MatchUtils.getAppTeam(match), ViewStyle.MATCH_DAY);
            case LINE_UP_OPPONENT:
                return FormationFragmentArguments.newInstance(match, MatchUtils.getOpponentTeam(match), ViewStyle.MATCH_DAY);
            case GALLERY:
                return GalleryFragmentArguments.newInstance(match, "Matchday");
            case MD_POLLS:
                return PollsFragmentArguments.newInstance(match);
            case BLOWN_AWAY:
                return PageFragment.newInstance("hin_und_wech", true);
            case CAMPAIGN:
                return PageFragment.newInstance("matchday_aktion", true);
            case STADIONDECKEL:
                return WebFragmentArguments.newInstance("https://www.club.example/stadiondeckelapp");
            // Fallback for any page value without a case above; it shows an empty plain Fragment.
            default:
                return new Fragment();
        }
    }

    @Override
    public int getRealCount() {
        // A null page list counts as zero pages rather than throwing.
        return pages == null ? 0 : pages.size();
    }

    /**
     * Each page change shows the ad for the page at position modulo the page count. Example: with
     * 5 pages, position 7 maps to index 2. Errors from the page-change stream are logged, not
     * rethrown.
     */
    public void addAdLoadIdChangeListener(ViewPager viewPager, @NonNull AdUtil.AdViewHolder adViewHolder) {
            RxViewPagerUtils.pageChanges(viewPager).subscribe(
                position -> AdUtil.showAdForSection(adViewHolder, getAdType(pages.get(position % pages.size())), true),
                error -> L.e(error, "addAdUtilLoadIdChangeListener: "));
    }

    @Nullable
    public Type getAdType(MatchDayCompassPage md) {
        // The audience's tracking name picks one of three tables, each keyed by page. A name
        // matching none of them, or a page absent from the matching table such as LIVE_TICKER,
        // falls through to the null at the end. The BLOWN_AWAY, CAMPAIGN and STADIONDECKEL entries
        // return the stadium types in all three tables.
        if (this.audience.getTrackingName().equals("stadion")) {
            switch (md) {
                case ACTIVITY_STREAM:
                    return Type.MD_STADIUM_WAS_PASSIERT;
                case MATCH_DAY:
                    return Type.MD_STADIUM_SPIELTACH_HEADER;
                case STANDINGS:
                    return Type.MD_STADIUM_BLITZTABELLE_HEADER;
                case LIVE_STATS:
                    return Type.MD_STADIUM_LIVE_STATISTIK_HEADER;
                case LINE_UP_APP_TEAM:
                    return Type.MD_STADIUM_AUFSTELLUNG_BVB_HEADER;
                case LINE_UP_OPPONENT:
                    return Type.MD_STADIUM_AUFSTELLUNG_GEGNER_HEADER;
                case GALLERY:
                    return Type.MD_STADIUM_BILDER_HEADER;
                case MD_POLLS:
                    return Type.MD_STADIUM_UMFRAGEN_HEADER;
                case BLOWN_AWAY:
                    return Type.MD_STADIUM_HIN_UND_WECH_HEADER;
                case CAMPAIGN:
                    return Type.MD_STADIUM_AKTION_HEADER;
                case STADIONDECKEL:
                    return Type.MD_STADIUM_STADIONDECKEL_HEADER;
            }
        }

        if (this.audience.getTrackingName().equals("tvundradio")) {
            switch (md) {
                case ACTIVITY_STREAM:
                    return Type.MD_ZUHAUSE_WAS_PASSIERT;
                case MATCH_DAY:
                    return Type.MD_ZUHAUSE_SPIELTACH_HEADER;
                case STANDINGS:
                    return Type.MD_ZUHAUSE_BLITZTABELLE_HEADER;
                case LIVE_STATS:
                    return Type.MD_ZUHAUSE_LIVE_STATISTIK_HEADER;
                case LINE_UP_APP_TEAM:
                    return Type.MD_ZUHAUSE_AUFSTELLUNG_BVB_HEADER;
                case LINE_UP_OPPONENT:
                    return Type.MD_ZUHAUSE_AUFSTELLUNG_GEGNER_HEADER;
                case GALLERY:
                    return Type.MD_ZUHAUSE_BILDER_HEADER;
                case MD_POLLS:
                    return Type.MD_ZUHAUSE_UMFRAGEN_HEADER;
                case BLOWN_AWAY:
                    return Type.MD_STADIUM_HIN_UND_WECH_HEADER;
                case CAMPAIGN:
                    return Type.MD_STADIUM_AKTION_HEADER;
                case STADIONDECKEL:
                    return Type.MD_STADIUM_STADIONDECKEL_HEADER;
            }
        }

        if (this.audience.getTrackingName().equals("unterwegs")) {
            switch (md) {
                case ACTIVITY_STREAM:
                    return Type.MD_UNTERWEGS_WAS_PASSIERT;
                case MATCH_DAY:
                    return Type.MD_UNTERWEGS_SPIELTACH_HEADER;
                case STANDINGS:
                    return Type.MD_UNTERWEGS_BLITZTABELLE_HEADER;
                case LIVE_STATS:
                    return Type.MD_UNTERWEGS_LIVE_STATISTIK_HEADER;
                case LINE_UP_APP_TEAM:
                    return Type.MD_UNTERWEGS_AUFSTELLUNG_BVB_HEADER;
                case LINE_UP_OPPONENT:
                    return Type.MD_UNTERWEGS_AUFSTELLUNG_GEGNER_HEADER;
                case GALLERY:
                    return Type.MD_UNTERWEGS_BILDER_HEADER;
                case MD_POLLS:
                    return Type.MD_UNTERWEGS_UMFRAGEN_HEADER;
                case BLOWN_AWAY:
                    return Type.MD_STADIUM_HIN_UND_WECH_HEADER;
                case CAMPAIGN:
                    return Type.MD_STADIUM_AKTION_HEADER;
                case STADIONDECKEL:
                    return Type.MD_STADIUM_STADIONDECKEL_HEADER;
            }
        }

        // Null means no ad type exists for this audience and page. It is passed straight to
        // AdUtil.showAdForSection.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resolves the page's string resource against the context given at construction, indexing
        // the list without wrapping.
        return context.getString(pages.get(position).getTitleResId());
    }

    /**
     * Each page carries a title string resource and a tracking path. The title is shown by
     * getPageTitle; the tracking path is not read by this adapter.
     */
    public enum MatchDayCompassPage implements Serializable {
        ACTIVITY_STREAM(R.string.md_activity_stream_page_title, "was passiert"),
        MATCH_DAY(R.string.md_matchday, "spieltach"),
        STANDINGS(R.string.md_standings_page_title, "blitztabelle"),
        LIVE_STATS(R.string.md_live_stats_page_title, "live statistik"),
        LINE_UP_APP_TEAM(R.string.md_line_up_app_team_page_title, "aufstellung club"),
        LINE_UP_OPPONENT(R.string.md_line_up_opponent_team_page_title, "aufstellung gegner"),
        LIVE_TICKER(R.string.md_live_ticker_page_title, "live ticker"),
        GALLERY(R.string.md_gallery_page_title, "bilder"),
        MD_POLLS(R.string.md_polls_page_title, "Umfragen"),
        BLOWN_AWAY(R.string.md_page_title_blown_away, "hin und weg"),
        CAMPAIGN(R.string.md_page_title_campaign, "aktion"),
        STADIONDECKEL(R.string.general_stadiondeckel_fragment_title, "stadiondeckel");

        private final int mTitleResId;
        private final String mTrackingPath;

        MatchDayCompassPage(int titleResId, String trackingPath) {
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

/*
 * Drives the match-center pager, built around a static sorted map that ties each PAGES value to a
 * title string resource. buildPagerItems walks that map and keeps only the pages that suit the
 * tournament, the match state and the preferred language. The resulting pagerItems list is the
 * single source for the count, titles, page lookups and fragments. getItem creates a new fragment
 * for the page at a position and feeds it round, match day and match from the MatchCenterStore.
 * Until buildPagerItems has run the list is empty and getRealCount returns 0. The most recent
 * match-day fragment is held weakly so setMatch can push a new match into it.
 */
package de.rensavo.bvbandroid.bvb.adapter.matchCenter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.CircularFragmentPagerAdapter;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.FairnessFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.GoalgetterBVBFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.GoalgetterFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.LiveTickerMatchCenterFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.MatchStatisticsMatchCenterFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.ScheduleFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.ScorerBVBFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.ScorerFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.StandingsFragment;
import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.matchday.fragments.poehlerei.MatchDayFragment;
import de.rensavo.matchday.models.fragmentArgs.ActivityStreamFragmentArguments;
import de.rensavo.matchday.models.fragmentArgs.FormationFragmentArguments;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.SeasonTournament;
import de.rallalor.core.utils.MatchUtils;
import de.rallalor.core.utils.stores.MatchCenterStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MatchCenterPagerAdapter extends CircularFragmentPagerAdapter {

    /**
     * A TreeMap orders enum keys by declaration order, not by put order or index. LIVE_TICKER is
     * put before LINE_UP_BVB here but still comes last when iterated.
     */
    private static SortedMap<MatchCenterPagerAdapter.PAGES, Integer> pageTitles = new TreeMap<>();

    static {
        pageTitles.put(PAGES.SPIELTAG, R.string.general_round_match_center_fragment_title);

        pageTitles.put(PAGES.TABELLE, R.string.standings_match_center_fragment_title);
        pageTitles.put(PAGES.SPIELPLAN, R.string.general_schedule_match_center_fragment_title);

        pageTitles.put(PAGES.GOALGETTERS, R.string.statistics_titles_torjaeger);
        pageTitles.put(PAGES.GOALGETTERS_BVB, R.string.general_match_center_goalscorers_bvb);
        pageTitles.put(PAGES.SCORER, R.string.statistics_titles_scorer);
        pageTitles.put(PAGES.SCORER_BVB, R.string.general_match_center_scorer_bvb);
        pageTitles.put(PAGES.FAIRPLAY, R.string.statistics_titles_fairplay);

        pageTitles.put(PAGES.LIVE_TICKER, R.string.general_liveticker_match_center_fragment_title);
        pageTitles.put(PAGES.LINE_UP_BVB, R.string.bvb_line_up_match_center_fragment_title);
        pageTitles.put(PAGES.LINE_UP, R.string.general_line_up_match_center_fragment_title);
        pageTitles.put(PAGES.MATCH_STATISTICS, R.string.match_statistics_match_center_fragment_title);

        pageTitles.put(PAGES.WAS_PASSIERTE, R.string.general_matchcenter_kompass_was_passierte);
    }

    private final Context context;
    private final MatchCenterStore matchCenterStore;
    private List<PagerItem> pagerItems;
    /**
     * Replaced each time a SPIELTAG fragment is created. The weak reference does not keep that
     * fragment from being garbage collected, so get() can return null.
     */
    private WeakReference<MatchDayFragment> matchDayFragment;
    /**
     * Copied from the store at construction and changed only by setMatch. buildPagerItems and the
     * SPIELTAG page read it, while the other pages read the store's match when they are created.
     */
    private Match match;

    public MatchCenterPagerAdapter(Context context, FragmentManager fm, MatchCenterStore matchCenterStore) {
        super(fm);

        this.context = context;
        this.matchCenterStore = matchCenterStore;
        this.match = matchCenterStore.getMatch();
        this.pagerItems = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int i) {

        // Throws IndexOutOfBoundsException for a position outside pagerItems; a null page only
        // arises if a PagerItem was built with one.
        PAGES page = pagerItems.get(i).getPage();
        if (page == null) {
            return null;
        }

        switch (page) {
            case SPIELTAG:
                // Uses the adapter's own match field rather than the store's, so a match passed to
                // setMatch reaches newly created match-day fragments too.
                MatchDayFragment matchDayFragment = MatchDayFragment.newInstance(this.match, ViewStyle.MATCH_CENTER);
                this.matchDayFragment = new WeakReference<>(matchDayFragment);
                return matchDayFragment;
            case TABELLE:
                return StandingsFragment.newInstance(this.matchCenterStore.getRound());
            case SPIELPLAN:
                return ScheduleFragment.newInstance(this.matchCenterStore.getRound());
            case GOALGETTERS:
                return GoalgetterFragment.newInstance(this.matchCenterStore.getRound(), this.matchCenterStore.getMatchDay());
            case GOALGETTERS_BVB:
                return GoalgetterBVBFragment.newInstance(this.matchCenterStore.getRound(), this.matchCenterStore.getMatchDay());
            case SCORER:
                return ScorerFragment.newInstance(this.matchCenterStore.getRound(), this.matchCenterStore.getMatchDay());
            case SCORER_BVB:
                return ScorerBVBFragment.newInstance(this.matchCenterStore.getRound(), this.matchCenterStore.getMatchDay());
            case FAIRPLAY:
                return FairnessFragment.newInstance(this.matchCenterStore.getRound(), this.matchCenterStore.getMatchDay());
            case LIVE_TICKER:
                return LiveTickerMatchCenterFragment.newInstance(
                        this.matchCenterStore.getRound(),
                        this.matchCenterStore.getMatchDay(),
                        this.matchCenterStore.getMatch(),
                        ViewStyle.MATCH_CENTER
                );
            case LINE_UP_BVB:
                // Both lineup pages use the same fragment arguments and differ only in the team
                // MatchUtils picks from the store's match.
                return FormationFragmentArguments.newInstance(this.matchCenterStore.getMatch(), MatchUtils.getBvbTeam(this.matchCenterStore.getMatch()), ViewStyle.MATCH_CENTER);
            case LINE_UP:
                return FormationFragmentArguments.newInstance(this.matchCenterStore.getMatch(), MatchUtils.getOpponentTeam(this.matchCenterStore.getMatch()), ViewStyle.MATCH_CENTER);
            case MATCH_STATISTICS:
                return MatchStatisticsMatchCenterFragment.newInstance(
                        this.matchCenterStore.getRound(),
                        this.matchCenterStore.getMatchDay(),
                        this.matchCenterStore.getMatch());
            case WAS_PASSIERTE:
                return ActivityStreamFragmentArguments.newInstance(
                        this.matchCenterStore.getMatch(),
                        false,
                        null,
                        ViewStyle.MATCH_CENTER
                );
        }

        return null;
    }

    /**
     * Number of pages actually built; 0 before buildPagerItems has run.
     */
    @Override
    public int getRealCount() {
        return pagerItems.size();
    }

    /**
     * Statistics-type pages need a non-null past match with data. Example: a non-friendly
     * tournament with value 3 and a past match with data, German preferred, gives every page
     * except TABELLE, 12 in all. A friendly tournament with an upcoming match gives SPIELPLAN,
     * LINE_UP_BVB, LINE_UP and LIVE_TICKER, in that order.
     */
    public List<PagerItem> buildPagerItems(int seasonTournament) {
        boolean matchStatisticsValid = match != null
                && match.getEventStatus() == Match.EventStatus.PAST_MATCH
                && !MatchUtils.hasNoMatchData(match);
        pagerItems = new ArrayList<>();

        // Iterates in enum declaration order, which therefore fixes the order of the tabs.
        for (Map.Entry<PAGES, Integer> entry : pageTitles.entrySet()) {
            switch (entry.getKey()) {
                case SPIELTAG:
                    if (!SeasonTournament.isFriendlySeasonTournament(seasonTournament)) {
                        pagerItems.add(new PagerItem(entry.getKey(), context.getString(entry.getValue())));
                    }
                    break;
                case TABELLE:
                    // The value 3 drops the standings page even for non-friendly tournaments.
                    if (seasonTournament != 3 && !SeasonTournament.isFriendlySeasonTournament(seasonTournament)) {
                        pagerItems.add(new PagerItem(entry.getKey(), context.getString(entry.getValue())));
                    }
                    break;
                case SPIELPLAN:
                    pagerItems.add(new PagerItem(entry.getKey(), context.getString(entry.getValue())));
                    break;
                case GOALGETTERS:
                case GOALGETTERS_BVB:
                case SCORER:
                case SCORER_BVB:
                case FAIRPLAY:
                    if (!SeasonTournament.isFriendlySeasonTournament(seasonTournament)) {
                        pagerItems.add(new PagerItem(entry.getKey(), context.getString(entry.getValue())));
                    }
                    break;
                case LIVE_TICKER:
                case LINE_UP_BVB:
                case LINE_UP:
                    // In friendly tournaments these three appear whatever the match state;
                    // otherwise they need matchStatisticsValid.
                    if (SeasonTournament.isFriendlySeasonTournament(seasonTournament) || matchStatisticsValid) {
                        pagerItems.add(new PagerItem(entry.getKey(), context.getString(entry.getValue())));
                    }
                    break;
                case MATCH_STATISTICS:
                    if (matchStatisticsValid && !SeasonTournament.isFriendlySeasonTournament(seasonTournament)) {
                        pagerItems.add(new PagerItem(entry.getKey(), context.getString(entry.getValue())));
                    }
                    break;
                case WAS_PASSIERTE:
                    // Needs all three conditions at once: a non-friendly tournament, German
                    // preferred by LanguageUtils, and a valid past match.
                    if (!SeasonTournament.isFriendlySeasonTournament(seasonTournament) && LanguageUtils.isGermanPreferred(context) && matchStatisticsValid) {
                        pagerItems.add(new PagerItem(entry.getKey(), context.getString(entry.getValue())));
                    }
                    break;
            }
        }

        // Runs after pagerItems is replaced, so getRealCount() sees the new list.
        refreshPagerItems();

        // Returns the adapter's own list rather than a copy, so changes made by the caller alter
        // what the pager shows.
        return pagerItems;
    }

    /**
     * Returns the first position holding the page, or -1 if buildPagerItems filtered it out or has
     * not run.
     */
    public int indexOfPage(PAGES page) {
        for (int i = 0; i < pagerItems.size(); i++) {
            if (pagerItems.get(i).getPage() == page) {
                return i;
            }
        }
        return -1;
    }

    /**
     * notifyDataSetChanged makes the pager re-read the count and titles from the current
     * pagerItems.
     */
    public void refreshPagerItems() {
        notifyDataSetChanged();
    }

    /**
     * Does not rebuild pagerItems, so pages whose visibility depends on the match change only
     * after buildPagerItems runs again. A null match clears the field but is not pushed to the
     * fragment.
     */
    public void setMatch(Match match) {
        this.match = match;

        if (this.matchDayFragment != null && match != null) {
            MatchDayFragment matchDayFragment = this.matchDayFragment.get();

            if (matchDayFragment != null) {
                matchDayFragment.setMatch(match);
            }
        }
    }

    /**
     * Comes from the list built by buildPagerItems, so it matches the page order.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return pagerItems.get(position).getTitle();
    }

    /**
     * The index values run 1 to 13 in declaration order, so they agree with the order the TreeMap
     * iterates in.
     */
    public enum PAGES {
        SPIELTAG(1),
        TABELLE(2),
        SPIELPLAN(3),
        GOALGETTERS(4),
        GOALGETTERS_BVB(5),
        SCORER(6),
        SCORER_BVB(7),
        FAIRPLAY(8),
        MATCH_STATISTICS(9),
        LINE_UP_BVB(10),
        LINE_UP(11),
        WAS_PASSIERTE(12),
        LIVE_TICKER(13);

        private final int index;

        PAGES(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }
    }

    /**
     * Pairs a page with its title, resolved from the string resource when the list is built; the
     * package-private constructor limits creation to this package.
     */
    public static class PagerItem {

        private PAGES page;
        private CharSequence title;

        PagerItem(PAGES page, CharSequence title) {
            this.page = page;
            this.title = title;
        }

        public CharSequence getTitle() {
            return this.title;
        }

        public PAGES getPage() {
            return this.page;
        }
    }
}

/*
 * Chooses which compass pages the match-day screen offers for a match and publishes that list
 * alongside the match itself. The constructor calls buildPages once. buildPages marks the match's
 * tournament as cup (via MatchUtils) and as regular (any tournament id except 19, 3 or
 * Integer.MAX_VALUE), reads the user's audience for the match, and hands both flags to the list
 * builder for that audience. Both outputs are BehaviorSubjects, so views that subscribe after
 * construction still receive the page list and the match.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.rensavo.matchday.adapter.compass.MatchDayCompassAdapter;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.rx.RxViewModel;
import de.rallalor.core.utils.MatchUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.BehaviorSubject;

public class MatchDayViewModel extends RxViewModel {
    /**
     * Ordered page list, emitted once in the constructor and never rebuilt here, so an audience
     * change made later is not reflected until a new view model is created.
     */
    public final BehaviorSubject<List<MatchDayCompassAdapter.MatchDayCompassPage>> compassPages = BehaviorSubject.create();
    public final BehaviorSubject<Match> match = BehaviorSubject.create();

    public MatchDayViewModel(Context c, Match m) {
        super(c);

        // buildPages dereferences m.tournament.id, so m and its tournament must be non-null when
        // the view model is constructed.
        this.compassPages.onNext(buildPages(c, m));
        this.match.onNext(m);
    }

    /**
     * On-the-go users get exactly the on-screen list, so any edit to buildOnScreenPages changes
     * both audiences.
     */
    private List<MatchDayCompassAdapter.MatchDayCompassPage> buildOnTheGoPages(boolean cup, boolean regular) {
        return buildOnScreenPages(cup, regular);
    }

    /**
     * Cup matches get nine pages: there is no MATCH_DAY, STANDINGS or LIVE_STATS. Other matches
     * get 11 pages, or 12 when regular adds STANDINGS. Unlike the on-screen list, both variants
     * end with BLOWN_AWAY, CAMPAIGN and STADIONDECKEL, and LIVE_TICKER comes after the line-ups.
     */
    private List<MatchDayCompassAdapter.MatchDayCompassPage> buildStadiumPages(boolean cup, boolean regular) {
        List<MatchDayCompassAdapter.MatchDayCompassPage> pages;

        pages = new ArrayList<>();

        if (cup) {
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.ACTIVITY_STREAM);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LINE_UP_APP_TEAM);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LINE_UP_OPPONENT);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LIVE_TICKER);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.GALLERY);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.MD_POLLS);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.BLOWN_AWAY);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.CAMPAIGN);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.STADIONDECKEL);
        } else {
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.ACTIVITY_STREAM);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.MATCH_DAY);
            // regular is consulted only in the non-cup branch; for cup tournaments it has no
            // effect.
            if (regular) {
                pages.add(MatchDayCompassAdapter.MatchDayCompassPage.STANDINGS);
            }
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LIVE_STATS);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LINE_UP_APP_TEAM);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LINE_UP_OPPONENT);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LIVE_TICKER);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.GALLERY);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.MD_POLLS);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.BLOWN_AWAY);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.CAMPAIGN);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.STADIONDECKEL);
        }

        return pages;
    }

    /**
     * The on-screen order puts LIVE_TICKER directly after ACTIVITY_STREAM and leaves out
     * BLOWN_AWAY and STADIONDECKEL. Cup matches yield seven pages; other matches yield nine, or
     * ten with STANDINGS.
     */
    private List<MatchDayCompassAdapter.MatchDayCompassPage> buildOnScreenPages(boolean cup, boolean regular) {
        List<MatchDayCompassAdapter.MatchDayCompassPage> pages;

        pages = new ArrayList<>();

        if (cup) {
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.ACTIVITY_STREAM);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LIVE_TICKER);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LINE_UP_APP_TEAM);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LINE_UP_OPPONENT);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.GALLERY);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.MD_POLLS);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.CAMPAIGN);
        } else {
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.ACTIVITY_STREAM);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LIVE_TICKER);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.MATCH_DAY);
            if (regular) {
                pages.add(MatchDayCompassAdapter.MatchDayCompassPage.STANDINGS);
            }
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LIVE_STATS);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LINE_UP_APP_TEAM);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.LINE_UP_OPPONENT);

            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.GALLERY);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.MD_POLLS);
            pages.add(MatchDayCompassAdapter.MatchDayCompassPage.CAMPAIGN);
        }

        return pages;
    }

    public List<MatchDayCompassAdapter.MatchDayCompassPage> buildPages(Context context, Match match) {
        List<MatchDayCompassAdapter.MatchDayCompassPage> pages;

        // cup and regular are computed independently, so a cup tournament may also count as
        // regular; the builders then ignore regular.
        boolean cup = MatchUtils.isCupTournament(match.tournament.id);
        // Example: tournament id 19 gives regular = false, so a non-cup list omits STANDINGS; id 1
        // gives regular = true, so STANDINGS follows MATCH_DAY.
        boolean regular = match.tournament.id != 19 && match.tournament.id != Integer.MAX_VALUE && match.tournament.id != 3;

        // A new UserPreferences is built on every call, so the audience reflects whatever is
        // stored for this match at that moment.
        UserPreferences userPreferences = new UserPreferences(context);
        UserPreferences.Audience audience = userPreferences.getAudience(match);

        // Switching on an enum throws NullPointerException if getAudience returns null.
        switch (audience) {
            case STADIUM:
                pages = buildStadiumPages(cup, regular);
                break;
            case ON_SCREEN:
                pages = buildOnScreenPages(cup, regular);
                break;
            case ON_THE_GO:
                pages = buildOnTheGoPages(cup, regular);
                break;
            // Any audience value without its own case yields an empty page list rather than a
            // fallback.
            default:
                pages = new ArrayList<>();
        }

        return pages;
    }
}

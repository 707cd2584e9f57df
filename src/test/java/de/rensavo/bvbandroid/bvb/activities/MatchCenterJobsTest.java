/*
 * Walks through the match center, squad and calendar the way a user reaches them, on a fixed
 * 411x891 dp xxhdpi screen, against a StubServer serving stubs/data. Each test calls start(),
 * which launches the app and waits for the home screen. Navigation goes through tap(): it finds a
 * TextView by its text, climbs to the nearest ancestor with a click listener, clicks it and then
 * runs the looper for 600 ms. The visible page of the match center pager is picked by fragment
 * type and user-visible hint, and each await fails the test after 20 s.
 */
package de.rensavo.bvbandroid.bvb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;

import de.rallalor.core.api.models.network.LoginResponse;
import de.rensavo.bvbandroid.bvb.BVBAuthenticator;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.events.SubscriptionUpdateEvent;
import de.rensavo.bvbandroid.bvb.fragments.HighlightSubscriptionChooser;
import de.rensavo.bvbandroid.bvb.fragments.MatchOverviewFragment;
import de.rensavo.bvbandroid.bvb.fragments.calendar.CalendarFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.LiveTickerMatchCenterFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.MatchCenterFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.MatchStatisticsMatchCenterFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.ScheduleFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.StandingsFragment;
import de.rensavo.bvbandroid.bvb.fragments.squad.SquadDetailsFragment;
import de.rensavo.bvbandroid.bvb.fragments.squad.SquadListFragment;
import de.rensavo.bvbandroid.bvb.views.calendar.DayView;
import de.rensavo.matchday.activities.WebActivity;
import de.rensavo.matchday.models.preferences.UserPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Match center, squad and calendar, reached from the drawer or the home carousel as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MatchCenterJobsTest {
    private StubServer server;
    /**
     * Set by start(); every helper that reads the content goes through this field, so they may
     * only run after start().
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        AppStarter.storeConsent();
    }

    @After
    public void tearDown() {
        AppStarter.finish();
        server.stop();
    }

    private void start() throws Exception {
        activity = AppStarter.launch().get();
        await("home screen", () -> AppStarter.showsHome(activity));
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        assertTrue(what, AppStarter.settle(done, 20_000));
    }

    /**
     * Depth-first in pre-order, parent before children; returns the first match, or null when
     * nothing in the subtree matches.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts on screen. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Uses find only to walk the tree: the predicate always returns false, so every view is
        // visited and each shown, on-screen TextView is collected in tree order. The index
        // comparisons in the table and squad tests rely on that order.
        find(view, v -> {
            if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                texts.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return texts;
    }

    private static View withText(View root, Predicate<String> text) {
        return find(root, v -> v instanceof TextView && text.test(((TextView) v).getText().toString()));
    }

    private static boolean has(View root, String text) {
        return withText(root, text::equals) != null;
    }

    /** Taps the view showing the text (or its nearest clickable parent). */
    private static void tap(View root, Predicate<String> text) throws InterruptedException {
        View view = withText(root, text);
        // Climbs until a view has click listeners; at the root the parent is not a View, so view
        // becomes null and the assertion fails.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing to tap", view);
        view.performClick();
        // The condition never holds, so this simply runs the looper for 600 ms and lets the
        // click's work land.
        AppStarter.settle(() -> false, 600);
    }

    private static void tap(View root, String text) throws InterruptedException {
        tap(root, text::equals);
    }

    private void drawer(String... items) throws InterruptedException {
        activity.getDrawerLayout().openDrawer(Gravity.START);
        for (String item : items) {
            // Items are tapped in turn within the navigation list, so a later item can be a row
            // that becomes visible only after an earlier tap.
            tap(activity.findViewById(R.id.navigationListView), item);
        }
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    /** The page of the match center's pager that the user sees. */
    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : content().getChildFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive as child fragments; only the one with the
            // user-visible hint and a view is on screen.
            if (type.isInstance(fragment) && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private View compass() throws InterruptedException {
        await("match center", () -> content() instanceof MatchCenterFragment && content().getView() != null);
        View compass = content().getView().findViewById(R.id.matchcenterCompassNavigationView);
        // The compass gets its tabs only after the match data has loaded, so this waits for the
        // Schedule tab text.
        await("tabs", () -> texts(compass).contains("Schedule"));
        return compass;
    }

    /** Taps a tab of the compass; the pager's scroll ends with the next drawn frame. */
    private void tab(View compass, String title) throws InterruptedException {
        tap(compass, title);
        // Robolectric draws no frames, so calling computeScroll here completes the pager's scroll
        // to the tapped tab.
        content().getView().findViewById(R.id.matchCenterViewPager).computeScroll();
    }

    private boolean pageShows(Class<? extends Fragment> type, String... texts) {
        View page = page(type);
        // A page that is not shown yet gives false, so an await around this call keeps retrying.
        return page != null && texts(page).containsAll(Arrays.asList(texts));
    }

    @Test
    public void aTournamentOfTheDrawerOpensItsMatchCenterWithTableAndSchedule() throws Exception {
        start();
        drawer("Match center", "Bundesliga");
        View compass = compass();
        // the focused match is upcoming: no pages that need match data, and the carousel shows it
        assertFalse(has(compass, "Live ticker"));
        assertTrue(mentions(texts(activity.mMatchCarousel), "Bundesliga – 16 Jan"));

        tab(compass, "Table");
        await("table rows", () -> pageShows(StandingsFragment.class, "Dortmund", "Mainz", "Bremen", "Köln"));
        List<String> table = texts(page(StandingsFragment.class));
        // Row order is checked through positions in the text list, which follow the order of the
        // views in the tree.
        assertTrue(table.indexOf("Dortmund") < table.indexOf("Mainz") && table.indexOf("Bremen") < table.indexOf("Köln"));
        // Waits until no logo view in the table is left without a drawable.
        await("a crest in every row", () -> find(page(StandingsFragment.class),
                v -> v.getId() == R.id.standingsItemLogo && ((ImageView) v).getDrawable() == null) == null);

        tab(compass, "Schedule");
        await("the club's schedule", () -> pageShows(ScheduleFragment.class, "Köln", "Dortmund"));

        // the cup has no table
        Fragment league = content();
        drawer("DFB-Pokal");
        // Keeps the league fragment and waits until the content is a different fragment, because
        // the cup opens a new match center.
        await("cup match center", () -> content() != league);
        assertFalse(has(compass(), "Table"));
    }

    @Test
    public void allMatchesListsTheClubsMatchesOfEveryTournament() throws Exception {
        start();
        drawer("Match center", "All matches");
        await("all matches", () -> content() instanceof MatchOverviewFragment
                && texts(content().getView()).containsAll(Arrays.asList("Bremen", "2:1", "DFB-Pokal", "0:3", "Mainz")));
    }

    private View highlightButton() {
        View page = page(ScheduleFragment.class);
        // The first visible video button on the schedule page, or null while that page is not
        // shown.
        return page == null ? null : find(page, v -> v.getId() == R.id.matchDayListItemVideoButton && v.getVisibility() == View.VISIBLE);
    }

    private Intent startedVideo() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Removes the next started activity from the queue and returns it only if it is
        // WebActivity; any other intent is consumed and null is returned.
        return next != null && WebActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
    }

    private static Purchase purchase(String sku) throws Exception {
        // A purchase built from minimal JSON carrying only a product id, a token and state 1, with
        // an empty signature.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t\",\"purchaseState\":1}", "");
    }

    @Test
    public void theHighlightVideoPlaysOnlyWithAStoredAccountOrTheMonthlySubscription() throws Exception {
        new UserPreferences(RuntimeEnvironment.getApplication()).setHighlightVideoEnabled(true);
        start();
        drawer("Match center", "Bundesliga");
        tab(compass(), "Schedule");
        await("highlight button", () -> highlightButton() != null);

        // no account, and the store answers no purchase: the subscriptions are offered instead
        highlightButton().performClick();
        AppStarter.settle(() -> false, 1000);
        // With no account and no purchase, the click adds the subscription chooser instead of
        // starting a video.
        assertNotNull(content().getChildFragmentManager().findFragmentByTag(HighlightSubscriptionChooser.class.getSimpleName()));
        assertNull(startedVideo());

        EventBus.getDefault().post(new SubscriptionUpdateEvent(Collections.singletonList(purchase("bvb_tv_single_match"))));
        AppStarter.settle(() -> false, 1000);
        // A single-match purchase alone does not start the video.
        assertNull(startedVideo());

        EventBus.getDefault().post(new SubscriptionUpdateEvent(Collections.singletonList(purchase("bvb_tv_monthly_subscription"))));
        Intent[] video = new Intent[1];
        await("video after the subscription", () -> (video[0] = startedVideo()) != null);
        assertTrue(video[0].getExtras().toString().contains("/videos/31.mp4?app&autoplay"));

        LoginResponse login = new LoginResponse();
        login.access_token = "token";
        // A stored login must be enough for the video to start, with no purchase involved.
        BVBAuthenticator.getInstance(activity).storeLogin("fan@example.org", login);
        highlightButton().performClick();
        await("video for the signed-in user", () -> startedVideo() != null);
    }

    @Test
    public void aPlayedMatchTappedOnTheHomeScreenShowsItsStatisticsAndLiveTicker() throws Exception {
        start();
        View carousel = activity.mMatchCarousel;
        await("match carousel", () -> withText(carousel, text -> text.startsWith("Bundesliga – 28 Nov")) != null);
        tap(carousel, text -> text.startsWith("Bundesliga – 28 Nov"));
        View compass = compass();
        assertTrue(mentions(texts(carousel), "Bundesliga – 28 Nov"));
        for (String page : Arrays.asList("Match statistics", "Live ticker", "BVB line-up", "Line-up")) {
            assertTrue(page, has(compass, page));
        }

        tab(compass, "Match statistics");
        await("statistics", () -> pageShows(MatchStatisticsMatchCenterFragment.class, "Ballbesitz", "58%", "42%"));

        tab(compass, "Live ticker");
        await("live ticker", () -> pageShows(LiveTickerMatchCenterFragment.class, "Der Ball rollt.", "Tor für Dortmund!", "Dortmund drückt weiter."));
    }

    @Test
    public void theSquadListsPlayersByPositionAndOpensTheirDetails() throws Exception {
        start();
        drawer("Squad");
        await("squad", () -> content() instanceof SquadListFragment && texts(content().getView()).contains("Verteidiger\nVier"));
        List<String> squad = texts(content().getView());
        // Each position heading comes before its players: the goalkeeper follows "Tor" and comes
        // before the "Abwehr" heading.
        assertTrue(squad.indexOf("Tor") < squad.indexOf("Torwart\nEins") && squad.indexOf("Torwart\nEins") < squad.indexOf("Abwehr"));

        ImageView portrait = content().getView().findViewById(R.id.squadListItemImageView);
        // A transparent top-left pixel shows that the portrait was cut to a circle, because that
        // corner lies outside it.
        await("the first player's portrait, cut to a circle", () -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getPixel(0, 0) == Color.TRANSPARENT);

        tap(content().getView(), "Verteidiger\nVier");
        await("player details", () -> content() instanceof SquadDetailsFragment && texts(content().getView()).containsAll(Arrays.asList("182 cm", "Deutschland")));
    }

    private void showMonth(int year, int month) throws InterruptedException {
        View view = content().getView();
        Calendar shown = Calendar.getInstance();
        // Counts months from today's month, with Calendar.MONTH zero-based. For example, with
        // today in March 2026, December 2026 gives 0*12 + 11 - 2 = 9 taps on next; a negative
        // delta taps previous, and 0 taps nothing.
        int delta = (year - shown.get(Calendar.YEAR)) * 12 + month - shown.get(Calendar.MONTH);
        for (int i = 0; i != delta; i += Integer.signum(delta)) {
            view.findViewById(delta > 0 ? R.id.monthNavigationViewNext : R.id.monthNavigationViewPrevious).performClick();
            AppStarter.settle(() -> false, 500);
            view.findViewById(R.id.monthViewPager).computeScroll(); // the frame that ends the page scroll
        }
    }

    private List<String> eventsOn(int day) throws InterruptedException {
        ViewGroup pager = content().getView().findViewById(R.id.monthViewPager);
        // The month on screen is the pager child whose left edge equals the pager's scroll offset.
        View month = find(pager, v -> v.getParent() == pager && v.getLeft() == pager.getScrollX());
        View dayView = find(month, v -> v instanceof DayView && ((DayView) v).getDay() == day);
        // Tapping the day cell fills the list below the calendar, which is read after a 300 ms
        // looper run.
        dayView.performClick();
        AppStarter.settle(() -> false, 300);
        return texts(content().getView().findViewById(R.id.calendarListMonth));
    }

    private static boolean mentions(List<String> texts, String text) {
        return texts.stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void theCalendarShowsTheEventsOfTheChosenDayInTheFilteredCategories() throws Exception {
        start();
        drawer("Calendar");
        await("calendar", () -> content() instanceof CalendarFragment
                && ((CalendarFragment) content()).getEventDays(2026, Calendar.DECEMBER).contains(18));
        showMonth(2026, Calendar.DECEMBER);
        assertTrue(mentions(eventsOn(18), "Training"));
        assertTrue(mentions(eventsOn(17), activity.getString(R.string.calendar_no_events)));
        showMonth(2027, Calendar.JANUARY);
        assertTrue(mentions(texts(content().getView().findViewById(R.id.monthNavigationViewCurrent)), "2027"));
        assertTrue(mentions(eventsOn(16), "Spiel in Mainz"));

        // the filter overlay: switching a category off reloads the calendars without it
        tap(content().getView(), "Filter");
        View overlay = activity.findViewById(R.id.overlayFragment);
        await("filter rows", () -> has(overlay, "Bundesligaspiel"));
        View row = withText(overlay, "Bundesligaspiel"::equals);
        // Toggles the switch that sits in the same row as the category label.
        find((View) row.getParent(), v -> v instanceof CompoundButton).performClick();
        // The test expects a tap on the overlay's root view to close the filter and apply the
        // change.
        activity.getSupportFragmentManager().findFragmentById(R.id.overlayFragment).getView().performClick();
        // The reload must drop 16 January while keeping 18 December, so only the switched-off
        // category disappears.
        await("calendar reloaded", () -> !((CalendarFragment) content()).getEventDays(2027, Calendar.JANUARY).contains(16)
                && ((CalendarFragment) content()).getEventDays(2026, Calendar.DECEMBER).contains(18));
        assertFalse(mentions(eventsOn(16), "Spiel in Mainz"));
    }
}

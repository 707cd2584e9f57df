/*
 * Drives the match-day screens end to end under Robolectric. Each test starts a StubServer on
 * stubs/data, points the API factory at it, opens activities through ActivityController and polls
 * the main looper with settle until the UI shows the expected text. Helpers find a match among the
 * next top matches, build live copies of the data with extra stream items, select carousel pages
 * by title and walk view trees for texts or for a view type. Static caches are reset before each
 * test, and every opened controller is torn down before the server stops.
 */
package de.rensavo.matchday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import de.bvb.android.R;
import de.rallalor.core.api.EndpointConfiguration;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.network.NetworkUtils;
import de.rallalor.core.utils.MatchUtils;
import de.rensavo.bvbandroid.bvb.activities.AppStarter;
import de.rensavo.bvbandroid.bvb.adapter.CircularFragmentPagerAdapter;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.IntentFactory;
import de.rensavo.matchday.utils.MatchDayLauncher;
import de.rensavo.matchday.utils.PollsDatabase;
import de.rensavo.matchday.viewmodels.poelerei.MatchDayViewModel;
import de.rensavo.matchday.adapter.compass.MatchDayCompassAdapter.MatchDayCompassPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import stubserver.StubServer;

/** The match-day screens as the app opens them, against the stand-in server (stubs/data: match 101 played, 103 upcoming). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MatchDayScreensTest {
    private StubServer server;
    private Context context;
    /**
     * Holds every controller opened through open, so tearDown can pause, stop and destroy each of
     * them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Gives each test a fresh directory for the data copies that liveData writes.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The server starts on port 0, and the endpoint URL is built from the port that getPort
        // then reports.
        server = StubServer.start(0, new File("stubs/data"));
        MatchDayAPIFactory.setEndpointConfiguration(new EndpointConfiguration("http://127.0.0.1:" + server.getPort() + "/api/",
                context.getString(de.rallalor.core.R.string.api_auth_token), EndpointConfiguration.locale));
        // The client and factory are reset after the endpoint changes, so neither keeps an
        // instance built for an earlier test's server.
        RallaLorAPIClient.resetInstance();
        MatchDayAPIFactory.reset();
        // the app reuses a reachability probe for 2 s: one an earlier class made without a server would read offline
        ReflectionHelpers.setStaticField(NetworkUtils.class, "lastCheckTime", 0L);
        // the app keeps its poll choices in one database for the process: a vote of an earlier test would block this one's
        ReflectionHelpers.setStaticField(PollsDatabase.class, "instance", null);
        // German is set because the launcher returns no intent for other languages, as the
        // check-in test shows.
        new UserPreferences(context).setApplicationLanguage(Locale.GERMANY);
    }

    @After
    public void tearDown() {
        // ends the screens' polling before the server goes
        for (ActivityController<?> controller : opened) {
            // Each controller is taken through pause, stop and destroy in the order the framework
            // would use.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** The club's next top matches as MainActivity loads them before it looks for the match day. */
    private Match match(int id) {
        // Blocks on the first emission of the next-top-matches call, so the helper waits for the
        // server's response.
        List<Match> matches = RallaLorAPIClient.getApi(context).getNextTopMatches().toBlocking().first();
        MatchUtils.findMatchDayMatch(matches);
        for (Match match : matches) {
            if (match.id == id) {
                return match;
            }
        }
        // A missing id fails the test here with the id in the message, instead of returning null
        // for a later step to trip over.
        throw new AssertionError("no match " + id);
    }

    /** A copy of stubs/data in which match 101 is live, so its stream shows the teaser; the item goes first in the stream. */
    private File liveData(String item) throws IOException {
        // copyOfStubData fills a new temporary folder, so the edits of each call start from the
        // unmodified data.
        Path to = AppStarter.copyOfStubData(folder.newFolder());
        // the schedule's first match is 101
        AppStarter.replaceFirst(to.resolve("schedule.json"), "\"live\": false", "\"live\": true");
        // The pattern matches the first bracket in the file, so item is spliced in as the first
        // array element; a non-empty item must end with a comma, and an empty item leaves the list
        // as it was.
        AppStarter.replaceFirst(to.resolve("match_activities.json"), "\\[", "[" + item);
        return to.toFile();
    }

    private MatchDayActivity openMatchDay(Match match, UserPreferences.Audience audience) throws InterruptedException {
        // The audience is stored before the intent is built because the launcher picks its target
        // from it; with no audience it leads to check-in.
        new UserPreferences(context).setAudience(audience, match);
        Intent intent = new MatchDayLauncher(context).createLaunchIntent(match);
        MatchDayActivity activity = open(MatchDayActivity.class, intent);
        // A condition that never holds turns settle into a plain 1.5 s wait, with the looper idled
        // every round so the first loads can finish.
        settle(() -> false, 1500);
        return activity;
    }

    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume to a visible window.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Selects the carousel page with this title and returns its fragment once it shows the text. */
    private Fragment page(MatchDayActivity activity, int titleRes, String text) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.matchDayCarouselPager);
        CircularFragmentPagerAdapter adapter = (CircularFragmentPagerAdapter) pager.getAdapter();
        String title = context.getString(titleRes);
        // Every real page is scanned and each one whose title matches is selected, so with
        // duplicate titles the last one wins.
        for (int i = 0; i < adapter.getRealCount(); i++) {
            if (title.contentEquals(adapter.getPageTitle(i))) {
                adapter.setRealCurrentItem(i);
            }
        }
        Fragment[] shown = new Fragment[1];
        // A fragment counts only if its view is a direct child of the pager, it is the
        // user-visible one and, when text is given, its shown texts contain it; a null text
        // accepts the page as soon as it shows. The wait is bounded at 20 s, and the failure
        // message names the title and the text.
        assertTrue(title + " shows " + text, settle(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.getView() != null && fragment.getView().getParent() == pager && fragment.getUserVisibleHint()
                        && (text == null || texts(fragment.getView()).contains(text))) {
                    shown[0] = fragment;
                }
            }
            return shown[0] != null;
        }, 20_000));
        return shown[0];
    }

    /**
     * Polls until done returns true or the timeout passes. Each round moves the main looper on by
     * 250 ms of scheduled work, checks the condition, then sleeps 50 ms of real time so background
     * threads can deliver. It returns false on timeout instead of failing, so each caller decides
     * whether to assert; a 1,000 ms timeout allows at most 20 rounds.
     */
    static boolean settle(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Collects the non-empty text of every shown TextView in depth-first order; isShown also
     * checks the ancestors, so a hidden view and its whole subtree are left out.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Depth-first search that returns the first view of the type, the root itself included, or
     * null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launcherOpensTheMatchDayWhoseStreamShowsEveryItemOfTheMatch() throws Exception {
        // The stadium audience is stored first, so the launcher goes straight to the match day and
        // not to check-in.
        MatchDayActivity activity = openMatchDay(match(101), UserPreferences.Audience.STADIUM);

        Fragment stream = page(activity, R.string.md_activity_stream_page_title, "Sieg gegen Bremen");
        RecyclerView list = find(stream.getView(), RecyclerView.class);
        // Match 101's data yields 15 stream items.
        assertEquals(15, list.getAdapter().getItemCount());
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < 15; i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        // Fifteen distinct view types among fifteen items means no two items share a kind.
        assertEquals("one row of each kind the match's items are", 15, types.size());
        // the pictures that load above it push the last row down: scroll again until it stays
        assertTrue("the oldest item bound at the end", settle(() -> {
            list.scrollToPosition(14);
            return texts(list).contains("Blick ins Stadion");
        }, 5_000));
        // The match header outside the stream shows the final score of the played match.
        assertTrue(texts(activity.findViewById(R.id.match_item)).contains("2:1"));
    }

    @Test
    public void duringTheLiveMatchARefreshBringsANewItemToTheTopAndLoadMoreAsksForOlderItems() throws Exception {
        // The restarted server reuses the same port because the endpoint configured in setUp is
        // bound to it.
        int port = server.getPort();
        server.stop();
        // The empty item leaves the stream as it is, and only the live flag changes, which adds
        // the teaser.
        server = StubServer.start(port, liveData(""));
        // the stand-in logs each request it answers there
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(requests, true));
        Fragment stream;
        RecyclerView list;
        try {
            MatchDayActivity activity = openMatchDay(match(101), UserPreferences.Audience.STADIUM);
            stream = page(activity, R.string.md_activity_stream_page_title, "Sieg gegen Bremen");
            list = find(stream.getView(), RecyclerView.class);
            // The 15 items plus the teaser make 16.
            assertEquals("the match's items and the teaser", 16, list.getAdapter().getItemCount());
            // Scrolling to the last position triggers load-more, whose request carries an until
            // parameter.
            list.scrollToPosition(15);
            assertTrue("load-more asked", settle(() -> requests.toString().contains("until="), 5_000));
        } finally {
            // Restoring System.err in finally keeps later tests from logging into this buffer even
            // when an assertion fails.
            System.setErr(err);
        }
        // The first until value in the log is taken and URL-decoded before it is parsed, since it
        // arrives as a query parameter.
        Matcher until = Pattern.compile("until=([^&\\s]+)").matcher(requests.toString());
        until.find();
        // the minute of the last item the stand-in delivered (its file order ends with 101's poll), not the teaser's time
        assertEquals(DateTime.parse("2026-11-28T15:25:00+01:00").getMillis(),
                DateTime.parse(URLDecoder.decode(until.group(1), "UTF-8")).getMillis());

        server.stop();
        // The restarted server now serves an extra comment at the head of match 101's items; the
        // trailing comma is needed because it is spliced in before the existing first element.
        server = StubServer.start(port, liveData("{\"id\": 920, \"match_id\": 101, \"type\": \"comment\", \"comment\": \"Abpfiff\","
                + " \"audience\": [\"stadium\"], \"published_at\": \"2026-11-28T17:50:00+0100\", \"source\": {\"minutes_elapsed\": 90}},"));
        ((SwipeRefreshLayout.OnRefreshListener) stream).onRefresh();
        // The 16 rows from before plus the new comment make 17.
        assertTrue("the new item in the list", settle(() -> list.getAdapter().getItemCount() == 17, 15_000));
        list.scrollToPosition(0);
        // Child 0 is the teaser after scrolling to the top, so the new item must be child 1.
        assertTrue("the new item first below the teaser",
                settle(() -> list.getChildCount() > 1 && texts(list.getChildAt(1)).contains("Abpfiff"), 5_000));
    }

    @Test
    public void eachPollBringsANewItemOnScreenBelowTheTeaserOfAStreamThatFillsTheScreen() throws Exception {
        // the stream polls every 30 s on the computation scheduler; this clock moves it on
        TestScheduler clock = new TestScheduler();
        // The hook is set before the activity opens, so the stream's timer is built on the test
        // clock; RxJavaHooks.reset in finally removes the hook for later tests.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        int port = server.getPort();
        try {
            server.stop();
            server = StubServer.start(port, liveData(""));
            MatchDayActivity activity = openMatchDay(match(101), UserPreferences.Audience.STADIUM);
            // triggerActions runs work that is already due at the current virtual time without
            // moving the clock.
            clock.triggerActions();
            RecyclerView list = find(page(activity, R.string.md_activity_stream_page_title, "Sieg gegen Bremen").getView(), RecyclerView.class);
            // The last laid-out child reaching past the list's bottom shows that the stream
            // overflows the screen, the case this test needs.
            assertTrue("the stream fills the screen", settle(() -> list.getChildCount() > 1
                    && list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight(), 5_000));
            String[] comments = {"Aufstellung da", "Anpfiff"};
            String items = "";
            for (int i = 0; i < comments.length; i++) {
                String comment = comments[i];
                // Each comment is put in front of the earlier ones, with ids 921 and 922 and a
                // later publish time each round, so the newest comes first and the earlier ones
                // stay.
                items = "{\"id\": " + (921 + i) + ", \"match_id\": 101, \"type\": \"comment\", \"comment\": \"" + comment + "\","
                        + " \"audience\": [\"stadium\"], \"published_at\": \"2026-11-28T17:5" + i + ":00+0100\", \"source\": {}}," + items;
                server.stop();
                // Restarting the server on the same port with the new copy is how a new item
                // reaches the next poll.
                server = StubServer.start(port, liveData(items));
                // the poll after this one comes only while the teaser stays at the top
                clock.advanceTimeBy(30, TimeUnit.SECONDS);
                assertTrue(comment + " on screen below the teaser", settle(() -> {
                    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
                    // The first visible position in the first span must be 0, the teaser, and
                    // position 1 must hold the comment with its top inside the list's bounds, so
                    // the new item is really on screen.
                    return ((StaggeredGridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPositions(null)[0] == 0
                            && row != null && texts(row.itemView).contains(comment) && row.itemView.getTop() >= 0
                            && row.itemView.getTop() < list.getHeight();
                }, 15_000));
            }
        } finally {
            RxJavaHooks.reset();
        }
    }

    @Test
    public void withoutAudienceTheLauncherOpensCheckInWhoseChoiceOpensTheMatchDay() {
        // No audience is stored for match 103 here, so the launcher targets CheckInActivity.
        Match match = match(103);
        Intent intent = new MatchDayLauncher(context).createLaunchIntent(match);
        assertEquals(CheckInActivity.class.getName(), intent.getComponent().getClassName());

        CheckInActivity checkIn = open(CheckInActivity.class, intent);
        // The TV action button stores the ON_SCREEN audience and starts the match day.
        checkIn.findViewById(R.id.checkInTVActionButton).performClick();
        // Idling runs the posted click work before the stored audience and the started intent are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UserPreferences.Audience.ON_SCREEN, new UserPreferences(context).getAudience(match));
        Intent next = shadowOf(checkIn).getNextStartedActivity();
        assertEquals(MatchDayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(checkIn.isFinishing());

        new UserPreferences(context).setAudience(UserPreferences.Audience.IGNORE, match);
        // With IGNORE stored, the launcher returns null.
        assertNull("an ignored match day opens nothing", new MatchDayLauncher(context).createLaunchIntent(match));
        new UserPreferences(context).setAudience(UserPreferences.Audience.ON_SCREEN, match);
        // The audience is set back to ON_SCREEN so that only the language differs in the last
        // check.
        new UserPreferences(context).setApplicationLanguage(Locale.UK);
        assertNull("the match day is German only", new MatchDayLauncher(context).createLaunchIntent(match));
    }

    @Test
    public void carouselPagesShowTheMatchData() throws Exception {
        MatchDayActivity activity = openMatchDay(match(101), UserPreferences.Audience.STADIUM);

        // Each call selects a page by title and waits up to 20 s for a text from that page's data,
        // so the order of the calls is free.
        page(activity, R.string.md_standings_page_title, "DOR");
        page(activity, R.string.md_live_stats_page_title, "Ballbesitz");
        page(activity, R.string.md_line_up_app_team_page_title, "Vier");
        page(activity, R.string.md_line_up_opponent_team_page_title, "Gast");
        page(activity, R.string.md_page_title_blown_away, "Anreise");
        Fragment gallery = page(activity, R.string.md_gallery_page_title, null);
        // The gallery page has no text to wait for; its list is expected to lay out two children.
        assertTrue(settle(() -> find(gallery.getView(), RecyclerView.class).getChildCount() == 2, 10_000));
    }

    @Test
    public void aTappedGalleryImageOpensTheGalleryDetails() throws Exception {
        MatchDayActivity activity = openMatchDay(match(101), UserPreferences.Audience.STADIUM);
        Fragment gallery = page(activity, R.string.md_gallery_page_title, null);
        RecyclerView list = find(gallery.getView(), RecyclerView.class);
        assertTrue(settle(() -> list.getChildCount() == 2, 10_000));

        // The second child is tapped, so the details screen must open at index 1, the pager's
        // current item checked below.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryDetailsActivity.class.getName(), details.getComponent().getClassName());

        // The started intent is opened as an activity of its own to see where its pager lands.
        GalleryDetailsActivity shown = open(GalleryDetailsActivity.class, details);
        settle(() -> false, 1000);
        assertEquals(1, ((ViewPager) find(shown.getWindow().getDecorView(), ViewPager.class)).getCurrentItem());
    }

    @Test
    public void aVoteInThePollsPageIsSentAndShowsTheSharesOnlyOnceTheServerTookIt() throws Exception {
        MatchDayActivity activity = openMatchDay(match(103), UserPreferences.Audience.ON_SCREEN);
        Fragment polls = page(activity, R.string.md_polls_page_title, "Wer schießt das erste Tor?");
        // The choice is the parent of the TextView labelled Heim; the loop does not stop, so the
        // last match in tree order is taken.
        View choice = null;
        for (View view : allViews(polls.getView())) {
            if (view instanceof TextView && "Heim".contentEquals(((TextView) view).getText())) {
                choice = (View) view.getParent();
            }
        }
        int port = server.getPort();
        // The server is stopped before the tap, so sending the vote fails.
        server.stop();
        choice.performClick();
        settle(() -> false, 2_000);
        // With no accepted vote, no share percentage appears and the choice stays clickable for
        // another try.
        assertFalse("no shares without the server", texts(polls.getView()).contains("0%"));
        assertTrue("still votable", choice.isClickable());

        // The same port is used again, so the configured endpoint reaches the restarted server.
        server = StubServer.start(port, new File("stubs/data"));
        choice.performClick();
        assertTrue("own choice counted", settle(() -> texts(polls.getView()).contains("100%"), 15_000));
        // The vote is stored in PollsDatabase under poll id 701 with choice 1.
        assertEquals(Integer.valueOf(1), PollsDatabase.getInstance(context).getChoiceId("701").toBlocking().single());
    }

    @Test
    public void aVoteOnAPollInTheStreamIsSentForItsQuestionAndShowsTheShares() throws Exception {
        MatchDayActivity activity = openMatchDay(match(103), UserPreferences.Audience.ON_SCREEN);
        Fragment stream = page(activity, R.string.md_activity_stream_page_title, "Wer schießt das erste Tor?");
        choice(stream.getView(), "Heim").performClick();

        assertTrue("own choice counted", settle(() -> texts(stream.getView()).contains("100%"), 15_000));
        assertEquals(Integer.valueOf(1), PollsDatabase.getInstance(context).getChoiceId("701").toBlocking().single());
        // After a vote the other answer no longer takes taps.
        assertFalse("no second vote", choice(stream.getView(), "Gast").isClickable());
    }

    /**
     * Returns the parent of the first TextView with this text, and fails the test when there is
     * none.
     */
    private static View choice(View root, String text) {
        for (View view : allViews(root)) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return (View) view.getParent();
            }
        }
        throw new AssertionError("no choice " + text);
    }

    @Test
    public void aTappedMarketingItemOpensItsPageInTheWebScreen() throws Exception {
        MatchDayActivity activity = openMatchDay(match(101), UserPreferences.Audience.STADIUM);
        Fragment stream = page(activity, R.string.md_activity_stream_page_title, "https://www.club.example/aktion");
        // findViewById returns the first contentUrl view in the stream, and that one is tapped.
        stream.getView().findViewById(R.id.contentUrl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        WebActivity shown = open(WebActivity.class, web);
        settle(() -> false, 1000);
        WebView webView = find(shown.getWindow().getDecorView(), WebView.class);
        // The WebView's last loaded URL must be the item's link.
        assertEquals("https://www.club.example/aktion", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void sharingAStreamItemOffersItsPictureWithTheCrests() throws Exception {
        // on a device the public Downloads folder lies in the external storage root, as the file provider's paths expect
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        MatchDayActivity activity = openMatchDay(match(101), UserPreferences.Audience.STADIUM);
        Fragment stream = page(activity, R.string.md_activity_stream_page_title, "Sieg gegen Bremen");
        RecyclerView list = find(stream.getView(), RecyclerView.class);
        // Scrolls one position further each round and settles 250 ms until the text is among the
        // shown texts.
        for (int i = 0; !texts(list).contains("Was für eine Stimmung auf der Tribüne"); i++) {
            list.scrollToPosition(i);
            settle(() -> false, 250);
        }
        View row = null;
        for (View view : allViews(stream.getView())) {
            if (view instanceof TextView && "Was für eine Stimmung auf der Tribüne".contentEquals(((TextView) view).getText())) {
                row = view;
            }
        }
        // Climbs from the text to the list's direct child, the row, so the share button is
        // searched only within that item.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        for (View view : allViews(row)) {
            if (view instanceof TextView && context.getString(R.string.general_share).contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }

        assertTrue(settle(() -> shadowOf(activity).peekNextStartedActivity() != null, 15_000));
        // The started activity wraps the send intent in EXTRA_INTENT, as a chooser does, and the
        // inner intent carries the type.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The picture is written to Downloads under the share label with .png added; a non-null
        // decode shows a readable image exists.
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.general_share) + ".png");
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));
    }

    @Test
    public void theMatchDayOfAMatchWhoseTeamsHaveNoScoreYetOpens() throws Exception {
        Match upcoming = match(103);
        // Both scores are cleared on the fetched object before the launch, so the header must
        // render the dash form for missing scores.
        upcoming.getHomeTeam().score = null;
        upcoming.getAwayTeam().score = null;
        MatchDayActivity activity = openMatchDay(upcoming, UserPreferences.Audience.ON_SCREEN);

        assertTrue(texts(activity.findViewById(R.id.match_item)).contains("-:-"));
    }

    @Test
    public void theStadiumInterstitialClosesOnceTheMatchIsNoLongerRunning() throws Exception {
        StadiumInterstitialActivity interstitial = open(StadiumInterstitialActivity.class,
                IntentFactory.createStadiumInterstitialIntent(context, match(101)));

        // The method reference isFinishing serves as the condition, so the test passes as soon as
        // the interstitial starts to close itself.
        assertTrue("facts of the finished match close it", settle(interstitial::isFinishing, 10_000));
    }

    @Test
    public void theCarouselPagesFollowTheAudienceAndTheTournament() {
        Match league = match(101);
        Match cup = match(102);
        UserPreferences preferences = new UserPreferences(context);
        // One model builds the pages for both matches, and each call to buildPages reflects the
        // audience stored just before it for the match passed in.
        MatchDayViewModel model = new MatchDayViewModel(context, league);

        preferences.setAudience(UserPreferences.Audience.STADIUM, league);
        List<MatchDayCompassPage> stadium = model.buildPages(context, league);
        assertTrue(stadium.containsAll(Arrays.asList(MatchDayCompassPage.MATCH_DAY, MatchDayCompassPage.STANDINGS, MatchDayCompassPage.STADIONDECKEL)));
        preferences.setAudience(UserPreferences.Audience.ON_SCREEN, league);
        List<MatchDayCompassPage> onScreen = model.buildPages(context, league);
        // For ON_SCREEN viewers the second page is the live ticker, and STADIONDECKEL is left out.
        assertEquals(MatchDayCompassPage.LIVE_TICKER, onScreen.get(1));
        assertFalse(onScreen.contains(MatchDayCompassPage.STADIONDECKEL));
        preferences.setAudience(UserPreferences.Audience.STADIUM, cup);
        List<MatchDayCompassPage> cupPages = model.buildPages(context, cup);
        // For match 102, held in the variable named cup, neither MATCH_DAY nor STANDINGS is built.
        assertFalse(cupPages.contains(MatchDayCompassPage.MATCH_DAY) || cupPages.contains(MatchDayCompassPage.STANDINGS));
        preferences.setAudience(UserPreferences.Audience.IGNORE, league);
        // A match set to IGNORE gets no pages.
        assertTrue(model.buildPages(context, league).isEmpty());
    }

    /**
     * Returns the view and all its descendants in pre-order, hidden ones included, unlike texts.
     */
    private static List<View> allViews(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(allViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }
}

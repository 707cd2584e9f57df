/*
 * Drives the home screen's news pages in MainActivity, on a screen fixed at 411 by 891 dp at
 * xxhdpi, against a StubServer, finding views by walking the view tree. find is a depth-first
 * search from a root. shown applies it to the whole window, while page and onPage apply it to the
 * view of the child fragment marked visible. tab clicks a clickable text equal to a tab title.
 * Each test starts from home with the first news item shown and checks what a click or refresh
 * leads to: an article with sharing, another stream, a video player, the social settings overlay,
 * an offline note, or the combined stream.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import de.bvb.android.R;
import de.rallalor.core.network.RallaLorCacheOnlyApi;
import de.rallalor.core.utils.preferences.StreamSettingsPreferences;
import de.rensavo.bvbandroid.bvb.activities.AppStarter;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.chromecast.ChromeCastVideoPlayerActivity;
import de.rensavo.bvbandroid.bvb.fragments.media.YouTubeDetailsFragment;
import de.rensavo.bvbandroid.bvb.fragments.news.InnerNewsFragment;
import de.rensavo.bvbandroid.bvb.fragments.news.SocialNewsStreamSettingFragment;
import de.rensavo.bvbandroid.bvb.views.CheckableListItemView;
import de.rensavo.bvbandroid.bvb.views.media.VideoListItemView;
import de.rensavo.bvbandroid.bvb.views.news.NewsListItemView;
import de.rensavo.bvbandroid.bvb.views.news.SocialNewsListItemView;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rx.subjects.PublishSubject;
import stubserver.StubServer;

/** The home screen's news and media pages, reached by their tabs, and what their rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TopNewsFragmentTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The app's load signals are static: fresh ones keep the screens other tests left running out of these tests.
        RallaLorCacheOnlyApi.invalidateSubject = PublishSubject.create();
        RallaLorCacheOnlyApi.refreshSubject = PublishSubject.create();
        RallaLorCacheOnlyApi.resetSubject = PublishSubject.create();
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        AppStarter.storeConsent();
        controller = AppStarter.launch();
        activity = controller.get();
        // Setup waits for both the home screen and the first news item's title, so every test
        // starts with loaded news.
        await("home", () -> AppStarter.showsHome(activity) && shows("Sieg gegen Bremen"));
    }

    @After
    public void tearDown() {
        // The activity is taken down to destroy so its screens stop before the next test replaces
        // the load signals.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Every wait in this class gets 20 000 ms and fails with its own name.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        assertTrue(what, AppStarter.settle(done, 20_000));
    }

    private boolean shows(String text) {
        // Matches by prefix, since a shown text may continue after the expected start, as the
        // article's header line does.
        return AppStarter.visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(text));
    }

    /**
     * Preorder search: the root is tested before its children, and the first match wins.
     * Non-groups end the loop at once through the instanceof check, and null comes back when
     * nothing in the tree matches.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View shown(Predicate<View> match) {
        // isShown demands the view and all its ancestors be visible, so hidden or off-page copies
        // of a match are passed over.
        View view = find(activity.getWindow().getDecorView(), v -> v.isShown() && match.test(v));
        assertNotNull("shown", view);
        return view;
    }

    private static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    /** The home page the user sees (the pager scrolls to it only when drawn, so the fragment is asked). */
    private View page() {
        // The first child fragment with the visible hint and a view is taken; null means no page
        // is ready yet, which pageShows treats as not showing.
        for (Fragment page : content().getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    private boolean pageShows(String text) {
        View page = page();
        return page != null && find(page, v -> v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) != null;
    }

    /**
     * Unlike pageShows, this fails the test when no page is visible or nothing matches, instead of
     * returning null.
     */
    private View onPage(Predicate<View> match) {
        View view = find(page(), v -> v.isShown() && match.test(v));
        assertNotNull("on page", view);
        return view;
    }

    private void tab(int title) throws InterruptedException {
        // Requiring click listeners picks the tab title itself over any other text that happens to
        // equal it.
        shown(text(activity.getString(title)).and(View::hasOnClickListeners)).performClick();
        // The condition is never true, so this waits the full 1 000 ms for the switch to settle;
        // its result is ignored.
        AppStarter.settle(() -> false, 1_000);
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    @Test
    public void aNewsItemOpensItsArticleWhoseButtonSharesItsLinkAndBackReturnsHome() throws Exception {
        shown(v -> v instanceof NewsListItemView && find(v, text("Sieg gegen Bremen")) != null).performClick();
        // The article counts as open only when the content fragment is the details one and its
        // header line is shown.
        await("article", () -> content() instanceof NewsDetailsFragment && shows("Profis | 28 Nov"));

        View share = activity.getSharingFloatingActionButton();
        assertTrue(share.isShown());
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share button starts a chooser; the send intent with the article's link is wrapped
        // inside it as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8080/news/1", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.onBackPressed();
        await("home again", () -> content() instanceof TopNewsFragment);
        // Back on home, the same share button must no longer be shown.
        assertFalse(share.isShown());
    }

    @Test
    public void eachTabShowsItsOwnStream() throws Exception {
        tab(R.string.top_news_navigation_fanshop_news);
        // Each wait also requires the previous page's text to be gone, so it cannot pass on the
        // page still shown before the switch.
        await("fan shop news", () -> pageShows("Neues Trikot im Fanshop") && !pageShows("Sieg gegen Bremen"));
        tab(R.string.top_news_navigation_social);
        await("social stream", () -> pageShows("Danke für die Unterstützung!"));
        assertTrue("a retweet names the handle", pageShows("RT @stadionpost: Volle Hütte!"));
        tab(R.string.top_news_navigation_cabine);
        await("cabin stream", () -> pageShows("Training bei Schnee.") && !pageShows("Danke für die Unterstützung!"));
        tab(R.string.top_news_navigation_news);
        await("news", () -> pageShows("Sieg gegen Bremen"));
    }

    @Test
    public void aVideoOfTheVideoTabPlaysOnThisDeviceWithoutACastSession() throws Exception {
        tab(R.string.top_news_navigation_video);
        await("videos", () -> pageShows("Tore gegen Bremen"));
        // The first shown video row on the visible page is clicked.
        onPage(v -> v instanceof VideoListItemView).performClick();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChromeCastVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Robolectric records the started activity without running it, so the player is built from
        // that intent to read the address its VideoView got.
        ChromeCastVideoPlayerActivity player = Robolectric.buildActivity(ChromeCastVideoPlayerActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.chromeCastVideoView);
        assertEquals("http://127.0.0.1:8080/videos/v1.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void switchingFacebookOffInTheSocialSettingsReloadsTheStreamWithoutIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        tab(R.string.top_news_navigation_social);
        await("social stream", () -> pageShows("Danke für die Unterstützung!"));
        // Clicking a social row opens the stream settings as an overlay fragment.
        onPage(v -> v instanceof SocialNewsListItemView).performClick();
        await("settings", () -> activity.getSupportFragmentManager().findFragmentById(R.id.overlayFragment)
                instanceof SocialNewsStreamSettingFragment && shows("Facebook"));

        View facebook = shown(v -> v instanceof CheckableListItemView && find(v, text("Facebook")) != null);
        // The switch is the first CompoundButton inside the row whose text is Facebook.
        find(facebook, v -> v instanceof CompoundButton).performClick();
        shown(v -> v.getId() == R.id.overlayFragmentClose).performClick();

        // Closing the overlay must both remove it and reload the page without the post that came
        // from the switched-off source.
        await("stream without Facebook", () -> activity.getSupportFragmentManager().findFragmentById(R.id.overlayFragment) == null
                && !pageShows("Danke für die Unterstützung!"));
        assertFalse(StreamSettingsPreferences.forSocialStream(context).hasFacebook());
        // Only the social stream's setting changes; the cabin stream's setting for the same source
        // stays on.
        assertTrue("the cabin keeps its own settings", StreamSettingsPreferences.forCabinStream(context).hasFacebook());
    }

    @Test
    public void offlineTheHomeScreenSaysSoAndItsRetryReloadsOnceTheServerAnswers() throws Exception {
        // The port is kept so the server can come back on the same address the app already uses.
        int port = server.getPort();
        server.stop();
        for (Fragment page : content().getChildFragmentManager().getFragments()) {
            // Only the visible news page is refreshed, as a pull-down would do, while the server
            // is unreachable.
            if (page instanceof InnerNewsFragment && page.getUserVisibleHint()) {
                ((InnerNewsFragment) page).onRefresh(); // what pulling the list down does
            }
        }
        String offline = activity.getString(R.string.general_offline);
        await("offline note", () -> shows(offline));
        // Loaded items stay on screen alongside the offline note.
        assertTrue("cached news stay", shows("Sieg gegen Bremen"));

        // With the server answering again, the retry must reload and remove the note.
        server = StubServer.start(port, new File("stubs/data"));
        shown(text(activity.getString(R.string.general_retry))).performClick();
        await("note gone", () -> !shows(offline));
    }

    @Test
    public void theAllStreamListsNewsAndVideosWhichOpenTheirDetails() throws Exception {
        // The combined stream is shown directly through showFragment, not through a tab or the
        // drawer.
        activity.showFragment(new AllStreamFragment());
        await("all stream", () -> shows("Neues Trikot im Fanshop") && shows("Tore gegen Bremen"));

        shown(v -> v instanceof NewsListItemView).performClick();
        await("article", () -> content() instanceof NewsDetailsFragment);
        activity.onBackPressed();
        // Back from the article must return to the combined stream before its video row is tried.
        await("stream again", () -> content() instanceof AllStreamFragment);
        shown(v -> v instanceof VideoListItemView).performClick();
        await("video page", () -> content() instanceof YouTubeDetailsFragment);
    }
}

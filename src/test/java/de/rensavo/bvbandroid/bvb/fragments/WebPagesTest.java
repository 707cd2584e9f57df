/*
 * Opens drawer items in MainActivity against a StubServer and checks the WebView each one shows.
 * open selects an item, waits up to 5 000 ms for a fragment of the given class in the content
 * container with its WebView present, then up to 2 000 ms for the shadow to record a loaded
 * address. The table test compares each recorded address and requires every non-https host to be
 * allowed cleartext by the app's network security config. The ticket shop test checks that the
 * bars hide, an error replaces the page, and leaving brings the bars back.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.security.net.config.ApplicationConfig;
import android.security.net.config.ManifestConfigSource;
import android.view.View;
import android.webkit.WebView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.AppStarter;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import stubserver.StubServer;

/** The drawer's web pages: each loads its page, the shops hide the app's bars while shown, a failed load shows the error text. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private StubServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        AppStarter.storeConsent();
        activity = AppStarter.launch().get();
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(activity), 30_000));
    }

    @After
    public void tearDown() {
        AppStarter.finish();
        server.stop();
    }

    private WebView open(int section, int webViewId, Class<?> type) throws InterruptedException {
        activity.onItemSelected(section);
        assertTrue(type.getSimpleName(), AppStarter.settle(() -> type.isInstance(
                activity.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.contentContainer))
                && activity.findViewById(webViewId) != null, 5_000));
        WebView web = activity.findViewById(webViewId);
        // The result of this wait is ignored, so a page that never loads reaches the caller with a
        // null address and fails there.
        AppStarter.settle(() -> shadowOf(web).getLastLoadedUrl() != null, 2_000);
        return web;
    }

    @Test
    public void eachPageLoadsItsAddress() throws Exception {
        // Each row holds a drawer item, the fragment class it must show, the id of its WebView,
        // and the exact address expected, query included.
        Object[][] pages = {
                {10, TicketShopFragment.class, R.id.webview, "https://tickets.football-club.example/ols/club/?utm_source=app&utm_medium=menue&utm_campaign=tickets"},
                {14, FanShopFragment.class, R.id.webview, "https://shop.example/?utm_source=app&utm_medium=cart&utm_campaign=shop"},
                {18, NobbyFragment.class, R.id.webview, "https://www.app-helper.com/betting_game/?pid=YOUR_PARTNER_ID"},
                {20, PollFragment.class, R.id.webview, "https://indivsurvey.com/s/87375/tVM20z"},
                {28, BarriereFreiheitFragment.class, R.id.webview, "http://www.club.example/Fans/Barrierefrei/Allgemeines-Kontakt"},
                {15, StadionDeckelWebFragment.class, R.id.webview, "https://www.football-club.example/stadiondeckelapp"},
                {24, BvbTotalFragment.class, R.id.bvbtotalWebView, "https://tv.club.example/"},
        };
        for (Object[] page : pages) {
            WebView web = open((Integer) page[0], (Integer) page[2], (Class<?>) page[1]);
            assertEquals(page[3], shadowOf(web).getLastLoadedUrl());
            String url = (String) page[3];
            // An https address passes as is; any other must have its host allowed cleartext by the
            // config read from the activity's manifest.
            assertTrue("cleartext " + url, url.startsWith("https:")
                    || new ApplicationConfig(new ManifestConfigSource(activity)).isCleartextTrafficPermitted(Uri.parse(url).getHost()));
        }
    }

    @Test
    public void theTicketShopHidesTheBarsUntilLeftAndShowsTheErrorTextWhenItFails() throws Exception {
        WebView web = open(10, R.id.webview, TicketShopFragment.class);
        // The navigation bar is gone while the shop is shown.
        assertEquals(View.GONE, activity.getNavigationBarView().getVisibility());

        // The page's WebViewClient is called directly with an error, using the last loaded address
        // as the failing one, as a failed load would report it.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
        // On the error the WebView itself is hidden and the error text is expected on screen
        // instead.
        assertEquals(View.GONE, web.getVisibility());
        assertTrue("error text", AppStarter.settle(() -> AppStarter.visibleTexts(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.general_error_loading_message)), 2_000));

        // Selecting another drawer item leaves the shop, and the navigation bar must become
        // visible again within 5 000 ms.
        activity.onItemSelected(21);
        assertTrue("bars back", AppStarter.settle(() -> activity.getNavigationBarView().getVisibility() == View.VISIBLE, 5_000));
    }
}

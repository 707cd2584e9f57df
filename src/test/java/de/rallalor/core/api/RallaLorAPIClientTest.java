/*
 * Runs the API clients against a local StubServer that serves files from stubs/data. The tests
 * check parsed responses, the offline client's fallback to cached data once the server is gone,
 * and the HTTP error path. setUp points the endpoint configuration at the new server's port, sets
 * the club id and resets both client singletons, so each test builds fresh clients; it also clears
 * the stored reachability result. The offline tests wait until the cache is written, then stop the
 * server and wait for that result to expire before reading again.
 */
package de.rallalor.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.rallalor.core.api.models.network.Club;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.matchday.GalleryInformation;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.NetworkUtils;
import de.rallalor.core.network.RallaLorOfflineAPI;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import rx.Subscription;
import rx.schedulers.Schedulers;
import stubserver.StubServer;

/** The API clients against the stand-in server of stubs/, as the app configures them. */
@RunWith(RobolectricTestRunner.class)
public class RallaLorAPIClientTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        server = StubServer.start(0, new File("stubs/data"));
        context = RuntimeEnvironment.getApplication();
        // Each setUp starts a new server, so the base URL is rebuilt from its current port every
        // time.
        MatchDayAPIFactory.setEndpointConfiguration(new EndpointConfiguration("http://127.0.0.1:" + server.getPort() + "/api/", "test-token", Locale.GERMANY));
        RallaLorAPIClient.setClubId(2);
        // The resets make the next getApi calls build clients for this server instead of reusing
        // those of an earlier test.
        RallaLorAPIClient.resetInstance();
        MatchDayAPIFactory.reset();
        // forget the reachability result of an earlier test: a check without a connection resets it
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The check runs with no active network, which resets the stored result, and then the
        // saved network info is put back so the tests run online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkUtils.isNetworkAvailable(context);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clubApiReturnsParsedListAndItem() {
        // toBlocking().single() waits for exactly one emitted value and fails if there is none or
        // more than one.
        List<News> news = RallaLorAPIClient.getApi(context).getClubNews(1, 2).toBlocking().single();
        assertEquals(2, news.size());
        assertEquals("Sieg gegen Bremen", news.get(0).getTeaser().getTitle());
        assertNotNull(news.get(0).getCreatedAt());

        News item = RallaLorAPIClient.getApi(context).getNews(3).toBlocking().single();
        assertEquals("Erleben", item.getCategory());
    }

    @Test
    public void matchDayApiReturnsParsedListAndItem() {
        List<GalleryInformation> galleries = MatchDayAPIFactory.getApi(context).getGalleryInformation(101).toBlocking().single();
        assertEquals(1, galleries.size());

        Club club = MatchDayAPIFactory.getApi(context).getClub(7).toBlocking().single();
        assertEquals(Integer.valueOf(7), club.getId());
    }

    @Test
    public void offlineApiServesCachedValueWhenServerIsDown() throws Exception {
        // subscribeOn(io) moves the network and cache work off the test thread, and first() ends
        // the wait at the first value.
        List<News> online = RallaLorAPIClient.getOfflineApi(context).getClubNews(1, 10).subscribeOn(Schedulers.io()).toBlocking().first();
        assertEquals(4, online.size());
        // The cache is written asynchronously, so the test polls until it holds news before
        // stopping the server.
        await(() -> CacheProvider.getNews(context) != null);

        stopServer();
        List<News> offline = RallaLorAPIClient.getOfflineApi(context).getClubNews(1, 10).subscribeOn(Schedulers.io()).toBlocking().first();
        assertEquals(4, offline.size());
        // A matching title on the fourth item shows that the offline list is the cached one, in
        // the same order.
        assertEquals(online.get(3).getTeaser().getTitle(), offline.get(3).getTeaser().getTitle());
    }

    @Test
    public void offlineApiReadsWhatCacheOnlyApiWrote() throws Exception {
        // The cache-only client writes the schedule that the offline client reads back below.
        List<Match> written = RallaLorAPIClient.getCacheOnlyApi(context).getClubSchedule().subscribeOn(Schedulers.io()).toBlocking().first();
        await(() -> CacheProvider.getSchedule(context) != null);

        stopServer();
        List<Match> read = RallaLorAPIClient.getOfflineApi(context).getClubSchedule().subscribeOn(Schedulers.io()).toBlocking().first();
        assertEquals(written.size(), read.size());
        assertEquals(written.get(2).getId(), read.get(2).getId());
        // Equal start times in millis show that dates survive the cache's serialization.
        assertEquals(written.get(2).getStartDateTime().getMillis(), read.get(2).getStartDateTime().getMillis());
    }

    @Test
    public void notFoundEndsInHttpErrorWithoutReload() throws Exception {
        AtomicInteger reloads = new AtomicInteger();
        // Counts every emission of the static reload signal during this test; the subscription is
        // ended at the end.
        Subscription subscription = RallaLorOfflineAPI.reloadSignal.subscribe(v -> reloads.incrementAndGet());
        try {
            RallaLorAPIClient.getOfflineApi(context).getImprint("no_such_page").subscribeOn(Schedulers.io()).toBlocking().first();
            throw new AssertionError("a missing page must fail");
        } catch (HttpException e) {
            assertEquals(404, e.code());
        }
        // The pause gives a reload fired late on another thread the chance to be counted.
        Thread.sleep(500);
        assertEquals(0, reloads.get());
        subscription.unsubscribe();
    }

    /** Stops the server and lets the last reachability result expire. */
    private void stopServer() throws InterruptedException {
        server.stop();
        // Without the wait, the client could still treat the stopped server as reachable.
        Thread.sleep(2100);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, then checks once more so a condition
        // that is still false fails the test.
        for (int i = 0; i < 100 && !condition.call(); i++) Thread.sleep(50);
        assertTrue(condition.call());
    }
}

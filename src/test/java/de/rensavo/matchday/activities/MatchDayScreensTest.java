package de.rensavo.matchday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rallalor.core.api.EndpointConfiguration;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.MatchDayLauncher;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class MatchDayScreensTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start(0, new File("stubs/data"));
        MatchDayAPIFactory.setEndpointConfiguration(new EndpointConfiguration("http://127.0.0.1:" + server.getPort() + "/api/",
                context.getString(de.rallalor.core.R.string.api_auth_token), EndpointConfiguration.locale));
        RallaLorAPIClient.resetInstance();
        MatchDayAPIFactory.reset();
        new UserPreferences(context).setApplicationLanguage(Locale.GERMANY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Match match(int index) {
        return RallaLorAPIClient.getApi(context).getMatchesWithRange().toBlocking().first().get(index);
    }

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

    static void dump(View v, String ind) {
        System.out.println("TREE " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null ? " items=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        rx.plugins.RxJavaHooks.setOnError(e -> { System.out.println("RXERR"); e.printStackTrace(System.out); });
        for (int idx : new int[] {0}) {
        Match match = match(idx);
        new UserPreferences(context).setAudience(UserPreferences.Audience.STADIUM, match);
        Intent intent = new MatchDayLauncher(context).createLaunchIntent(match);
        ActivityController<MatchDayActivity> controller = Robolectric.buildActivity(MatchDayActivity.class, intent).setup();
        MatchDayActivity activity = controller.get();
        settle(() -> false, 4000);
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(de.bvb.android.R.id.matchDayCarouselPager);
        de.rensavo.bvbandroid.bvb.adapter.CircularFragmentPagerAdapter adapter = (de.rensavo.bvbandroid.bvb.adapter.CircularFragmentPagerAdapter) pager.getAdapter();
        for (int i : new int[] {1, 4, 7}) {
            adapter.setRealCurrentItem(i);
            settle(() -> false, 3000);
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getView().getParent() == pager && f.getUserVisibleHint()) {
                    System.out.println("PAGE " + match.id + " " + i + " " + adapter.getPageTitle(i) + " " + f.getClass().getSimpleName() + " " + f.getView().getWidth() + "x" + f.getView().getHeight() + " TEXTS " + texts(f.getView())); dump(f.getView(), ""); }
            }
        }
        controller.pause().stop().destroy();
        }
    }
}

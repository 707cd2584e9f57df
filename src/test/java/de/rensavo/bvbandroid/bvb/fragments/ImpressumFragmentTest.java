package de.rensavo.bvbandroid.bvb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.rensavo.bvbandroid.bvb.activities.AppStarter;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import stubserver.StubServer;

/** The imprint from the drawer: the server's page with the app version, and the reload offered when it can't be had. */
@RunWith(RobolectricTestRunner.class)
public class ImpressumFragmentTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    @After
    public void tearDown() {
        AppStarter.finish();
        server.stop();
    }

    private static List<String> texts(MainActivity activity) {
        return AppStarter.visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void aFailedLoadOffersAReloadThatShowsTheImprintWithTheAppVersion() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        int port = server.getPort();
        AppStarter.useServer(port);
        AppStarter.storeConsent();
        MainActivity activity = AppStarter.launch().get();
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(activity), 30_000));
        server.stop();
        server = StubServer.start(port, tmp.newFolder()); // reachable, but without the page

        activity.onItemSelected(23);
        assertTrue("reload offered", AppStarter.settle(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null, 10_000));

        server.stop();
        server = StubServer.start(port, new File("stubs/data"));
        View reload = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        reload.performClick();
        assertTrue("imprint shown", AppStarter.settle(() -> texts(activity).contains("Anbieter dieser App ist der Verein.\n\n"), 10_000));
        assertTrue(texts(activity).toString(), texts(activity).stream().anyMatch(text -> text.startsWith("App Version")));
        RecyclerView list = activity.findViewById(de.rensavo.bvbandroid.bvb.R.id.impressumList);
        TextView version = (TextView) list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        assertEquals("the pom's version", "Release 1.0-SNAPSHOT (1)", version.getText().toString().trim());
    }
}

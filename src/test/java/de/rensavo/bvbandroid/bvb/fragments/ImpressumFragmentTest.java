/*
 * Opens the imprint through the drawer against StubServer instances that each test starts itself,
 * so tearDown only finishes AppStarter and stops the server. The first test restarts the server on
 * the same port with an empty folder, so the page request fails and a snackbar offers a reload. It
 * then restores stubs/data, and the reload must show the page with a version row last. The second
 * test serves a copy of the stub data whose imprint gains a gallery, loads it online and stops the
 * server. After the wait, a new fragment must show text and gallery from the cache with no reload
 * offered.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.rensavo.bvbandroid.bvb.activities.AppStarter;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.views.imprint.ImprintGalleryView;
import stubserver.StubServer;

/** The imprint from the drawer: the server's page with the app version, and the reload offered when it can't be had. */
@RunWith(RobolectricTestRunner.class)
public class ImpressumFragmentTest {
    /**
     * A fresh folder for each test, deleted by JUnit afterwards.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    @After
    public void tearDown() {
        AppStarter.finish();
        server.stop();
    }

    /**
     * Collects the texts shown anywhere in the window, snackbar included.
     */
    private static List<String> texts(MainActivity activity) {
        return AppStarter.visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void aFailedLoadOffersAReloadThatShowsTheImprintWithTheAppVersion() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        // The port is kept so that restarts land at the address the app already uses.
        int port = server.getPort();
        AppStarter.useServer(port);
        AppStarter.storeConsent();
        MainActivity activity = AppStarter.launch().get();
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(activity), 30_000));
        server.stop();
        // The port has to be free again, so the old server is stopped first.
        server = StubServer.start(port, tmp.newFolder()); // reachable, but without the page

        // Drawer item id passed as it stands.
        activity.onItemSelected(23);
        // The Material snackbar's action button exists only while the reload is offered.
        assertTrue("reload offered", AppStarter.settle(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null, 10_000));

        server.stop();
        // Data is restored before the click, so the reload succeeds.
        server = StubServer.start(port, new File("stubs/data"));
        View reload = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        reload.performClick();
        // Exact match, two trailing newlines included.
        assertTrue("imprint shown", AppStarter.settle(() -> texts(activity).contains("Anbieter dieser App ist der Verein.\n\n"), 10_000));
        assertTrue(texts(activity).toString(), texts(activity).stream().anyMatch(text -> text.startsWith("App Version")));
        RecyclerView list = activity.findViewById(de.rensavo.bvbandroid.bvb.R.id.impressumList);
        // The last adapter position is the version row; it must be laid out, or findViewByPosition
        // returns null.
        TextView version = (TextView) list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        assertEquals("the pom's version", "Release 1.0-SNAPSHOT (1)", version.getText().toString().trim());
    }

    private static boolean gallery(View view) {
        // Depth-first search; for a view that is not a ViewGroup the loop condition fails at once,
        // and the method returns false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i) instanceof ImprintGalleryView || gallery(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void offlineTheImprintShownBeforeComesFromTheCache() throws Exception {
        // a copy of stubs/data whose imprint ends in a gallery
        Path data = AppStarter.copyOfStubData(tmp.newFolder());
        // Only the first ']' in pages.json is replaced, so the gallery object is appended to
        // whichever array closes first; for example [{a}] becomes [{a}, {gallery}].
        AppStarter.replaceFirst(data.resolve("pages.json"), "\\]",
                ", {\"type\": \"gallery\", \"position\": 3, \"images\": [{\"url\": \"http://127.0.0.1:8080/static/a908.jpg\"}]}]");
        server = StubServer.start(0, data.toFile());
        AppStarter.useServer(server.getPort());
        AppStarter.storeConsent();
        MainActivity activity = AppStarter.launch().get();
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(activity), 30_000));
        activity.onItemSelected(23);
        assertTrue("imprint shown", AppStarter.settle(() -> texts(activity).contains("Anbieter dieser App ist der Verein.\n\n"), 10_000));
        server.stop();
        AppStarter.settle(() -> false, 2500); // past the reachability check's 2 s memory

        // A new fragment instance reloads from scratch; the two flags are passed as they stand.
        activity.replaceContent(new ImpressumFragment(), true, false);
        // All three must hold at once: cached text, no reload snackbar and the gallery found below
        // the imprint list.
        assertTrue("imprint and its gallery from the cache", AppStarter.settle(() -> texts(activity).contains("Anbieter dieser App ist der Verein.\n\n")
                && activity.findViewById(com.google.android.material.R.id.snackbar_action) == null
                && gallery(activity.findViewById(de.rensavo.bvbandroid.bvb.R.id.impressumList)), 10_000));
    }
}

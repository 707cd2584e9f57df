/*
 * Checks both outcomes of the start against a StubServer serving stubs/data on a free port. With
 * the privacy consent stored, the splash gives way to the home screen, which then shows a headline
 * from the stub data. Without consent, MainActivity starts PrivacyLevelDialogActivity and
 * finishes. tearDown destroys whatever AppStarter.launch started before it stops the server.
 */
package de.rensavo.bvbandroid.bvb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The start: the launcher intent, the privacy consent check and the splash leading to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
    }

    @After
    public void tearDown() {
        AppStarter.finish();
        server.stop();
    }

    @Test
    public void withConsentTheSplashLeadsToTheHomeScreenWithTheServersNews() throws Exception {
        AppStarter.storeConsent();
        MainActivity activity = AppStarter.launch().get();

        assertTrue("home screen shown", AppStarter.settle(() -> AppStarter.showsHome(activity), 30_000));
        // The home screen can appear before the news has loaded, so the headline gets its own 30 s
        // wait.
        assertTrue("news of the stand-in shown", AppStarter.settle(
                () -> AppStarter.visibleTexts(activity.getWindow().getDecorView()).contains("Sieg gegen Bremen"), 30_000));
    }

    @Test
    public void withoutConsentTheAppOpensThePrivacyDialog() {
        // No storeConsent call here, so no privacy permission is set when the app starts.
        MainActivity activity = AppStarter.launch().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyLevelDialogActivity.class.getName(), next.getComponent().getClassName());
        // The activity must also be finishing, not merely have started the dialog.
        assertTrue(activity.isFinishing());
    }
}

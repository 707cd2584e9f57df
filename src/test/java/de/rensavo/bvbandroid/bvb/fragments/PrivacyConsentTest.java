/*
 * Covers privacy consent under Robolectric against a StubServer from stubs/data. Launching without
 * stored consent makes MainActivity start PrivacyLevelDialogActivity, which openDialog builds from
 * that started intent, because Robolectric does not start it by itself. Applying the selection
 * must store the minimum and no smart ad. The policy link followed by back and accept all must
 * store every permission. On the privacy screen, switching off crash reports must remove that
 * permission and start MainActivity again. Stored choices are checked through a new
 * UserPreferences on the application context.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.AppStarter;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.activities.PrivacyLevelDialogActivity;
import de.rensavo.matchday.models.preferences.PrivacyPermission;
import de.rensavo.matchday.models.preferences.UserPreferences;
import stubserver.StubServer;

/** The privacy consent: the dialog a new user gets at start, and the opt-out switches of the privacy screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    private final Context app = RuntimeEnvironment.getApplication();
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

    /** The dialog as the app opens it for a user who has not consented yet. */
    private PrivacyLevelDialogActivity openDialog() throws InterruptedException {
        // No consent is stored here, so the launch's next started activity is the dialog.
        Intent next = shadowOf(AppStarter.launch().get()).getNextStartedActivity();
        PrivacyLevelDialogActivity dialog = Robolectric.buildActivity(PrivacyLevelDialogActivity.class, next).setup().get();
        // Waits up to 10 s for the notice heading.
        assertTrue("notice shown", AppStarter.settle(() -> texts(dialog).contains("Your data"), 10_000));
        return dialog;
    }

    private static List<String> texts(Activity activity) {
        return AppStarter.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The colour under a view: the first solid background of it or of its parents. */
    private static int colourUnder(View view) {
        // Climbs the parents until one has a solid colour; some ancestor must have one, or the
        // walk reaches the root and throws.
        while (!(view.getBackground() instanceof ColorDrawable)) {
            view = (View) view.getParent();
        }
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static void assertOpensTheApp(Activity activity) {
        // Compares only the class name of the started component.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applyingTheSelectionStoresTheMinimumAndOpensTheApp() throws Exception {
        PrivacyLevelDialogActivity dialog = openDialog();
        TextView notice = dialog.findViewById(R.id.page_text);
        // Text colour must differ from the colour under it; alpha and contrast ratio are not
        // considered.
        assertNotEquals("notice readable", notice.getCurrentTextColor(), colourUnder(notice));

        dialog.findViewById(R.id.apply_selection).performClick();

        UserPreferences preferences = new UserPreferences(app);
        // Every MINIMUM permission, but not SMART_AD.
        assertTrue(preferences.hasAllPermissions(PrivacyPermission.MINIMUM));
        assertFalse(preferences.hasPermission(PrivacyPermission.SMART_AD));
        assertOpensTheApp(dialog);
        // Once the choice is stored, the dialog closes itself.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void thePolicyLinkShowsThePrivacyPageAndAcceptAllStoresEverything() throws Exception {
        PrivacyLevelDialogActivity dialog = openDialog();

        dialog.findViewById(R.id.link_to_privacy_page).performClick();
        assertTrue("policy shown", AppStarter.settle(() -> texts(dialog).contains("Datenschutz"), 10_000));
        // Back leaves the policy page, and the wait lets the consent buttons return before
        // accept_all is clicked.
        dialog.onBackPressed();
        AppStarter.settle(() -> dialog.findViewById(R.id.accept_all) != null, 5_000);
        dialog.findViewById(R.id.accept_all).performClick();

        assertTrue(new UserPreferences(app).hasAllPermissions(PrivacyPermission.ALL));
        assertOpensTheApp(dialog);
    }

    @Test
    public void optingOutOfCrashReportsLeadsBackToTheConsent() throws Exception {
        AppStarter.storeConsent();
        MainActivity activity = AppStarter.launch().get();
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(activity), 30_000));
        // Drawer item id passed as it stands.
        activity.onItemSelected(22);
        assertTrue("privacy page", AppStarter.settle(() -> texts(activity).contains("Datenschutz"), 10_000));
        android.widget.Switch crashReports = activity.findViewById(R.id.sw_privacy_crashlytics);
        // The consent that storeConsent writes includes crash reports but not smart ads, as these
        // two checks require.
        assertTrue(crashReports.isChecked());
        assertFalse(((android.widget.Switch) activity.findViewById(R.id.sw_privacy_smart_ad_sdk)).isChecked());

        // The click turns the switch off, which is stored at once.
        crashReports.performClick();

        assertFalse(new UserPreferences(app).hasPermission(PrivacyPermission.FIREBASE_CRASHLYTICS));
        // Opting out starts MainActivity again, which goes back to the consent.
        assertOpensTheApp(activity);
    }
}

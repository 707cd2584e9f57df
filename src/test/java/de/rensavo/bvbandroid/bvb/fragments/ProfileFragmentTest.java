/*
 * Drives the profile dialog's sign-in form inside a bare AppCompatActivity against a local
 * StubServer, then checks what BVBAuthenticator keeps afterwards. setUp points both static base
 * URLs of the authenticator at the server before any dialog exists, so the sign-in talks only to
 * it. showProfile opens a fresh dialog, signIn fills and submits its form, and await polls while
 * draining the main looper, because the sign-in answer is posted back to the main thread later.
 * Each test then reads the dialog's views and the authenticator's stored account.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.rensavo.bvbandroid.bvb.BVBAuthenticator;
import de.rensavo.bvbandroid.bvb.R;
import stubserver.StubServer;

/** The club-account sign-in of the profile dialog, through BVBAuthenticator, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // The port passed is 0 and the port actually in use is read back through getPort on the
        // next line.
        server = StubServer.start(0, new File("stubs/data"));
        // Both static addresses are set before the activity and dialog are built, so every request
        // the sign-in makes goes to the local server.
        BVBAuthenticator.authBaseUrl = BVBAuthenticator.tvBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be an AppCompat one before setup() inflates anything, as AppCompat
        // widgets refuse to inflate under a plain platform theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View showProfile() {
        ProfileFragment fragment = ProfileFragment.newInstance(false);
        fragment.show(activity.getSupportFragmentManager(), null);
        // Idling runs the pending fragment transaction, so getView returns the inflated dialog
        // content instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    private static void signIn(View root, String email, String password) {
        ((EditText) root.findViewById(R.id.profile_fragment_email_et)).setText(email);
        ((EditText) root.findViewById(R.id.profile_fragment_password_et)).setText(password);
        root.findViewById(R.id.profile_fragment_login_button).performClick();
    }

    /**
     * Checks the condition first, so a condition already true returns at once without idling.
     * Otherwise it sleeps 20 ms and drains the main looper each round, letting posted callbacks
     * from background work run, and fails with "timed out" once 10 000 ms have passed.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signInShowsProfileWithSubscriptionAndKeepsAccountUntilLogout() throws Exception {
        View root = showProfile();
        signIn(root, "fan@example.org", "stub-password");
        TextView subscription = root.findViewById(R.id.profileSubscriptionInfoTitle);
        // The subscription title switching to the active-subscription string is the last visible
        // step of a finished sign-in, so the asserts below run only after it.
        await(() -> activity.getString(R.string.active_subscription).equals(subscription.getText().toString()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.profileInfoView).getVisibility());
        assertEquals("fan@example.org", ((TextView) root.findViewById(R.id.profileMail)).getText().toString());

        BVBAuthenticator authenticator = BVBAuthenticator.getInstance(activity);
        assertEquals("fan@example.org", authenticator.getUsername());
        assertTrue(authenticator.hasAccount("fan@example.org"));
        // the kept account opens the next profile dialog signed in
        assertEquals(View.VISIBLE, showProfile().findViewById(R.id.profileInfoView).getVisibility());

        // The logout click goes to the first dialog's root, and the same root is expected to swap
        // back to its login view once the username and account are gone.
        root.findViewById(R.id.profile_logout_button).performClick();
        assertNull(authenticator.getUsername());
        assertFalse(authenticator.hasAccount("fan@example.org"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.profileLoginView).getVisibility());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsKept() throws Exception {
        View root = showProfile();
        signIn(root, "fan@example.org", "wrong-password");
        // The refusal arrives asynchronously, so the wait requires a showing dialog that already
        // has its message view before reading the text.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.please_enter_valid_login_information),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // A refused sign-in must leave no username behind and keep the login form visible.
        assertNull(BVBAuthenticator.getInstance(activity).getUsername());
        assertEquals(View.VISIBLE, root.findViewById(R.id.profileLoginView).getVisibility());
    }
}

/*
 * Drives SelfieActivity end to end under Robolectric against a StubServer that serves stubs/data,
 * which AppStarter points the app at in setUp. GPUImage is shadowed so every filtered render
 * records its filter class and returns a bitmap copy, which lets the share step be checked for the
 * filter picked in the list. One test reaches the screen through the drawer with every permission
 * granted and goes through capture, filter choice, share and store. The other opens it with
 * nothing granted and answers the camera request with denials. tearDown first takes the activity
 * through pause, stop and destroy, then finishes AppStarter, then stops the server.
 */
package de.rensavo.bvbandroid.bvb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.selfie.GPUImageFilterTools;
import stubserver.StubServer;

/** The selfie screen from the drawer, with the stand-in camera: take, filter, share and save a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelfieActivityTest.ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class SelfieActivityTest {
    /** The host has no EGL: filtered images are copies that remember the filter they were rendered with. */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Static, so all shadow instances and all tests append to the same list. Only the test
         * clears it, just before sharing, so that entry 0 is the share's render and not a preview
         * render.
         */
        static final List<Class<?>> rendered = new ArrayList<>();
        /**
         * Set per GPUImage instance; getBitmapWithFilterApplied reads it, so setFilter has to come
         * first or filter.getClass() throws NullPointerException.
         */
        private GPUImageFilter filter;

        @Implementation
        protected void setFilter(GPUImageFilter filter) {
            this.filter = filter;
        }

        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            rendered.add(filter.getClass());
            // An immutable copy with the source's pixel config, so the caller gets a separate
            // bitmap holding the same pixels.
            return bitmap.copy(bitmap.getConfig(), false);
        }
    }

    /**
     * Used for resource strings and the cache directory when locating the shared file.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Kept so tearDown can end the lifecycle; it stays null when a test fails before open, and
     * tearDown then skips it.
     */
    private ActivityController<SelfieActivity> selfie;

    @Before
    public void setUp() {
        // Port 0 lets the system pick a free port, which is read back with getPort for AppStarter.
        server = StubServer.start(0, new File("stubs/data")); // the pre-filters come from the server
        AppStarter.useServer(server.getPort());
    }

    @After
    public void tearDown() {
        if (selfie != null) {
            selfie.pause().stop().destroy(); // off the event bus for later tests
        }
        AppStarter.finish();
        server.stop();
    }

    /** The intent the drawer's selfie item starts. */
    private static Intent fromDrawer() throws InterruptedException {
        // Consent is stored before launch; without it launch starts the consent dialog instead of
        // home, as PrivacyConsentTest.openDialog relies on.
        AppStarter.storeConsent();
        MainActivity main = AppStarter.launch().get();
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(main), 30_000));
        // The drawer item id is passed as it stands; only the activity it starts is used.
        main.onItemSelected(29);
        // A condition that never holds makes settle simply wait out the 500 ms so queued work can
        // run.
        AppStarter.settle(() -> false, 500);
        // The intent the drawer handed to startActivity, with whatever extras it set, is reused to
        // build SelfieActivity.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the selfie screen on a device with OpenGL ES 2 (GPUImage needs it) and these permissions granted. */
    private SelfieActivity open(Intent intent, String... granted) {
        // Granted before the activity is built, so its checks during creation already see them;
        // with no names passed, as in the refusal test, nothing is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        selfie = Robolectric.buildActivity(SelfieActivity.class, intent);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 reads as ES 2.0.
        gles2.reqGlEsVersion = 0x20000;
        // Set after build but before setup, because setup runs onCreate, where the version is
        // read.
        shadowOf(selfie.get().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gles2);
        // setup takes the activity through create, start, post-create, resume and visible, and get
        // returns the created instance.
        return selfie.setup().get();
    }

    private static void tap(SelfieActivity activity, int id) throws InterruptedException {
        // A programmatic click followed by a fixed 500 ms wait so that the handler's asynchronous
        // work can finish.
        activity.findViewById(id).performClick();
        AppStarter.settle(() -> false, 500);
    }

    @Test
    public void aTakenPhotoIsFilteredSharedAndSaved() throws Exception {
        SelfieActivity activity = open(fromDrawer(), Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        tap(activity, R.id.btnTakeSelfie);
        // After capture the review buttons appear; this proves the photo step completed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reviewButtonsContainer).getVisibility());
        // The first toggle shows the filter list and the second toggle below hides it, so the list
        // is closed before sharing.
        tap(activity, R.id.btnFilterToggle);
        RecyclerView filters = activity.findViewById(R.id.filtersRecycler);
        // Row 1 is catalogue index 1, the first entry after the unfiltered one that
        // GPUImageFilterToolsTest shows at index 0. The click goes to the row's image view, not
        // the row.
        filters.getChildAt(1).findViewById(R.id.filterImage).performClick();
        // The expected class comes from the same catalogue index, so this relies on the list
        // showing getFilters in order.
        Class<?> picked = GPUImageFilterTools.getFilters().get(1).filter.getClass();
        tap(activity, R.id.btnFilterToggle);
        // Drops the renders made for previews while filtering.
        ShadowGPUImage.rendered.clear();

        tap(activity, R.id.btnShareSelfie);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri must come from this FileProvider authority.
        assertEquals("de.bvb.android.fileprovider", uri.getAuthority());
        // Rebuilds the file's path as cacheDir / selfie_cache_path / the Uri's last segment and
        // requires it to be non-empty.
        File shared = new File(new File(app.getCacheDir(), app.getString(R.string.selfie_cache_path)), uri.getLastPathSegment());
        assertTrue(shared + " written", shared.length() > 0);
        // The share rendering came first after the clear and used the filter picked at index 1.
        assertEquals(picked, ShadowGPUImage.rendered.get(0));

        tap(activity, R.id.storeSelfieBtn);
        assertEquals(app.getString(R.string.selfie_image_stored), ShadowToast.getTextOfLatestToast());
        // The folder is Pictures/ plus the app name, trimmed and with spaces made underscores; for
        // example " My App " becomes Pictures/My_App.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES
                + File.separator + app.getString(R.string.app_name).trim().replace(" ", "_")).listFiles();
        // Exactly one file, so storing wrote a single image.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void refusingTheCameraLeavesTheScreen() throws Exception {
        // A bare intent and no granted permissions, so the activity has to ask for them.
        SelfieActivity activity = open(new Intent(app, SelfieActivity.class));
        // The first permission in the last request must be the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The request code 999 is passed as it stands; -1 is PackageManager.PERMISSION_DENIED for
        // each of the three permissions.
        activity.onRequestPermissionsResult(999, new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1, -1, -1});

        // Denial makes the activity finish itself.
        assertTrue(activity.isFinishing());
    }
}

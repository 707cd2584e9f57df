/*
 * SnackbarUtils keeps one shared "load failed" snackbar and a static registry of reload listeners.
 * showLoadFailed creates the snackbar on a view, and getOrCreateLoadFailedSnackbar returns that
 * same one while it is current. Clicking the action calls each registered listener once and clears
 * the current snackbar, so the next request builds a new one and the old action reloads nothing
 * more.
 */
package de.rensavo.bvbandroid.bvb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** One shared "load failed" snackbar whose retry reloads every screen that registered. */
@RunWith(RobolectricTestRunner.class)
public class SnackbarUtilsTest {

    @Test
    public void retryReloadsEachRegisteredScreenOnceAndStartsOver() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, because Material's Snackbar needs an AppCompat theme to
        // inflate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        // A plain FrameLayout becomes the content view, giving the snackbar a parent to attach to.
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);

        List<String> reloads = new ArrayList<>();
        List<Snackbar> seen = new ArrayList<>();
        // news is passed to showLoadFailed and registered again below, yet it must be called only
        // once. It also records the snackbar it receives.
        SnackbarUtils.OnReloadListener news = s -> { reloads.add("news"); seen.add(s); };
        SnackbarUtils.OnReloadListener imprint = s -> reloads.add("imprint");
        SnackbarUtils.OnReloadListener left = s -> reloads.add("left");

        SnackbarUtils.showLoadFailed(root, news);
        Snackbar shared = SnackbarUtils.getCurrentSnackbar();
        assertSame(shared, SnackbarUtils.getOrCreateLoadFailedSnackbar(root));
        SnackbarUtils.addReloadListener(news);
        SnackbarUtils.addReloadListener(imprint);
        SnackbarUtils.addReloadListener(left);
        // left is removed before the click, so it must never run.
        SnackbarUtils.removeReloadListener(left);

        shared.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The order of the reload calls is not asserted, so the list is sorted before comparing.
        reloads.sort(String::compareTo);
        assertEquals(List.of("imprint", "news"), reloads);
        assertSame(shared, seen.get(0));

        // After the retry no snackbar is current, so getOrCreate has to build a new one.
        assertNull(SnackbarUtils.getCurrentSnackbar());
        assertNotSame(shared, SnackbarUtils.getOrCreateLoadFailedSnackbar(root));
        shared.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the old snackbar's action again adds no reload, and the count stays at 2.
        assertEquals(2, reloads.size());
    }
}

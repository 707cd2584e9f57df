package de.rensavo.bvbandroid.bvb.fragments.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Switch;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.AppStarter;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.matchday.models.preferences.UserPreferences;
import stubserver.StubServer;

/** The fan map from the drawer (the Maps SDK itself can't run here): the location request and the category filter. */
@RunWith(RobolectricTestRunner.class)
public class FanMapFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        AppStarter.finish();
        server.stop();
    }

    @Test
    public void asksForTheLocationAndRevealsTheFilterWithTheStoredCategories() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        AppStarter.storeConsent();
        new UserPreferences(RuntimeEnvironment.getApplication()).setFanMapCategorySelection(0x01 | 0x04);
        MainActivity activity = AppStarter.launch().get();
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(activity), 30_000));

        activity.onItemSelected(17);
        assertTrue("fan map", AppStarter.settle(() -> activity.findViewById(R.id.filterView) != null, 5_000));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        View filter = activity.findViewById(R.id.filterView);
        assertEquals(View.GONE, filter.getVisibility());

        activity.findViewById(R.id.btnFilterByCategory).performClick();

        assertEquals(View.VISIBLE, filter.getVisibility());
        int[] ids = {R.id.switch_bvb_fanshop, R.id.switch_park_and_ride, R.id.switch_parking, R.id.switch_subway};
        boolean[] checked = {true, false, true, false};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(activity.getResources().getResourceEntryName(ids[i]), checked[i], ((Switch) filter.findViewById(ids[i])).isChecked());
        }
    }
}

/*
 * Drives the fan map screen through MainActivity against a StubServer that serves files from
 * stubs/data. The test stores a category bitmask in UserPreferences, launches the app, opens the
 * map with onItemSelected, and checks the location permission request and the filter switches. The
 * Maps SDK cannot draw here, so FanMapFragment receives a GoogleMap whose delegate is a reflection
 * proxy. That proxy appends every invoked method name to one shared list, and marker and clear
 * calls are judged by their last positions in that list.
 */
package de.rensavo.bvbandroid.bvb.fragments.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Switch;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        // The app is finished through AppStarter before the server it talks to is stopped.
        AppStarter.finish();
        server.stop();
    }

    @Test
    public void asksForTheLocationAndRevealsTheFilterWithTheStoredCategories() throws Exception {
        // Port 0 lets the system pick a free port, and getPort reports the one chosen.
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        AppStarter.storeConsent();
        // 0x01 | 0x04 is 5. The expected pattern below shows bit 0x01 as the fan shop switch and
        // bit 0x04 as the parking switch, with the other two switches off. The value is written
        // before launch, so it is already stored when the map screen reads its preferences.
        new UserPreferences(RuntimeEnvironment.getApplication()).setFanMapCategorySelection(0x01 | 0x04);
        MainActivity activity = AppStarter.launch().get();
        // settle polls the condition for up to 30 seconds. Home must be showing before a drawer
        // item is selected.
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(activity), 30_000));

        activity.onItemSelected(17);
        // The screen counts as open once filterView can be found, with up to 5 seconds allowed.
        assertTrue("fan map", AppStarter.settle(() -> activity.findViewById(R.id.filterView) != null, 5_000));
        // Both location permissions are expected in one request, coarse first.
        // getLastRequestedPermission only holds the latest request.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        View filter = activity.findViewById(R.id.filterView);
        // The filter starts hidden, and the category button reveals it.
        assertEquals(View.GONE, filter.getVisibility());

        activity.findViewById(R.id.btnFilterByCategory).performClick();

        assertEquals(View.VISIBLE, filter.getVisibility());
        // ids and checked are parallel arrays. The resource entry name serves as the assertion
        // message, so a failure names the switch.
        int[] ids = {R.id.switch_bvb_fanshop, R.id.switch_park_and_ride, R.id.switch_parking, R.id.switch_subway};
        boolean[] checked = {true, false, true, false};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(activity.getResources().getResourceEntryName(ids[i]), checked[i], ((Switch) filter.findViewById(ids[i])).isChecked());
        }

        // The map and its icon factory are delegates that record their calls: the stand-in's one place (a fan
        // shop) is drawn, and a selection without fan shops clears it and draws nothing.
        List<String> calls = new ArrayList<>();
        // The recorder is handed over through zza before onMapReady, so calls made through
        // BitmapDescriptorFactory land in the same calls list as the map's own calls.
        BitmapDescriptorFactory.zza((zze) recorder(zze.class, calls));
        // The fragment is found through the contentContainer id of de.bvb.android.R, which is not
        // the R class imported above.
        FanMapFragment fanMap = (FanMapFragment) activity.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.contentContainer);
        fanMap.onMapReady(new GoogleMap((IGoogleMapDelegate) recorder(IGoogleMapDelegate.class, calls)));
        // lastIndexOf gives -1 for a name that is absent. With one addMarker at index 3 and no
        // clear yet, 3 > -1 already passes.
        assertTrue("marker", AppStarter.settle(() -> calls.lastIndexOf("addMarker") > calls.lastIndexOf("clear"), 5_000));
        ((Switch) filter.findViewById(R.id.switch_bvb_fanshop)).setChecked(false);
        filter.findViewById(R.id.btn_close).performClick();
        // Because the condition is always false, this simply waits the full 2 seconds for the
        // redraw after closing the filter.
        AppStarter.settle(() -> false, 2_000);
        // Across both draws exactly two clear calls are expected, and no addMarker may follow the
        // second one.
        assertEquals(2, Collections.frequency(calls, "clear"));
        assertTrue("no marker after the clear", calls.lastIndexOf("addMarker") < calls.lastIndexOf("clear"));
    }

    /**
     * Each invoked method name is appended to calls. A method returning an interface gets a fresh
     * recording proxy, so chained calls keep recording; every other method returns null, which
     * fits void and object returns.
     */
    private static Object recorder(Class<?> type, List<String> calls) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getReturnType().isInterface() ? recorder(method.getReturnType(), calls) : null;
        });
    }
}

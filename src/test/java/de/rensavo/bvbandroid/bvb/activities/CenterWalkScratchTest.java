package de.rensavo.bvbandroid.bvb.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CenterWalkScratchTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static boolean click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) { System.out.println("!! no clickable " + text); return false; }
        v.performClick();
        return true;
    }

    void dump(MainActivity a, String label) throws Exception {
        AppStarter.settle(() -> false, 3000);
        Fragment f = a.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.contentContainer);
        System.out.println("==== " + label + " content=" + (f == null ? null : f.getClass().getSimpleName()));
        if (f != null) for (Fragment c : f.getChildFragmentManager().getFragments()) System.out.println("  child " + c.getClass().getSimpleName() + " resumed=" + c.isResumed() + " visible=" + c.getUserVisibleHint());
        System.out.println(AppStarter.visibleTexts(a.getWindow().getDecorView()));
        if (f != null && f.getView() != null) { View v = f.getView().findViewById(de.bvb.android.R.id.squadListView); if (v != null) { System.out.println("squad list " + v.getWidth() + "x" + v.getHeight() + " items=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount()); for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) System.out.println("  " + p.getClass().getSimpleName() + " " + p.getWidth() + "x" + p.getHeight() + " vis=" + p.getVisibility()); } }
        AppStarter.screenshot(a, new File("/tmp/center-shots/" + label.replace(' ', '_') + ".png"));
    }

    @Test
    public void walk() throws Exception {
        AppStarter.storeConsent();
        MainActivity a = AppStarter.launch().get();
        AppStarter.settle(() -> AppStarter.showsHome(a), 30_000);
        View root = a.getWindow().getDecorView();
        a.getDrawerLayout().openDrawer(Gravity.START);
        AppStarter.settle(() -> false, 500);
        click(root, "Match center");
        AppStarter.settle(() -> false, 500);
        dump(a, "drawer expanded");
        click(root, "Bundesliga");
        dump(a, "bundesliga");
        for (String tab : System.getProperty("tabs", "Table").split(",")) {
            click(root, tab);
            dump(a, tab);
        }
        for (String item : new String[]{"Squad", "Calendar", "All matches"}) {
            a.getDrawerLayout().openDrawer(Gravity.START);
            AppStarter.settle(() -> false, 500);
            if (item.equals("All matches")) { click(root, "Match center"); AppStarter.settle(() -> false, 500); }
            click(root, item);
            dump(a, item);
            if (item.equals("Squad")) { click(root, "Verteidiger\nVier"); dump(a, "squad details"); }
        }
    }

    @Test
    public void walkMatch() throws Exception {
        AppStarter.storeConsent();
        MainActivity a = AppStarter.launch().get();
        AppStarter.settle(() -> AppStarter.showsHome(a), 30_000);
        View root = a.getWindow().getDecorView();
        AppStarter.settle(() -> false, 2000);
        click(root, "Zurück");
        dump(a, "home back");
        click(root, "Bundesliga – 28 Nov 2:30 PM");
        dump(a, "match 101");
        for (String tab : "Match statistics,Live ticker,Line-up,BVB line-up,What happened,Matchday,Table".split(",")) {
            click(root, tab);
            dump(a, "m " + tab);
        }
    }
}

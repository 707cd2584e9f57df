package de.rensavo.bvbandroid.bvb.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.rensavo.bvbandroid.bvb.fragments.TopNewsFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NewsWalkScratchTest {
    static void find(View v, Class<?> c, java.util.List<View> out) { if (c.isInstance(v)) out.add(v); if (v instanceof ViewGroup) for (int i=0;i<((ViewGroup)v).getChildCount();i++) find(((ViewGroup)v).getChildAt(i), c, out); }
    static void all(View v, java.util.List<String> out) { if (v instanceof android.widget.TextView) out.add(((android.widget.TextView)v).getText()+(v.isShown()?"":"(hidden)")); if (v instanceof ViewGroup) for (int i=0;i<((ViewGroup)v).getChildCount();i++) all(((ViewGroup)v).getChildAt(i), out); }
    @Test
    public void walk() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        try {
            AppStarter.storeConsent();
            MainActivity a = AppStarter.launch().get();
            AppStarter.settle(() -> AppStarter.showsHome(a), 30_000);
            AppStarter.settle(() -> false, 3000);
            AppStarter.screenshot(a, new File("/tmp/news-home.png"));
            System.out.println("HOME: " + AppStarter.visibleTexts(a.getWindow().getDecorView()));
            TopNewsFragment top = (TopNewsFragment) a.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.contentContainer);
            ViewPager pager = top.getView().findViewById(de.bvb.android.R.id.topNewsPager);
            System.out.println("count " + pager.getAdapter().getCount() + " current " + pager.getCurrentItem());
            java.util.List<View> rvs = new java.util.ArrayList<>();
            find(top.getView(), RecyclerView.class, rvs);
            for (View v : rvs) { RecyclerView rv = (RecyclerView) v; System.out.println("RV " + rv.getResources().getResourceEntryName(rv.getId()) + " items=" + (rv.getAdapter()==null?-1:rv.getAdapter().getItemCount()) + " children=" + rv.getChildCount() + " h=" + rv.getHeight() + " texts=" + AppStarter.visibleTexts(rv)); 
              for (int c=0;c<rv.getChildCount();c++){ java.util.List<String> t=new java.util.ArrayList<>(); all(rv.getChildAt(c),t); System.out.println("   row " + rv.getChildAt(c).getClass().getSimpleName()+" h="+rv.getChildAt(c).getHeight()+" "+t);} }
            // tap compass item "Video"
            java.util.List<View> tvs = new java.util.ArrayList<>();
            find(top.getView().findViewById(de.bvb.android.R.id.topNewsCompassNavigation), android.widget.TextView.class, tvs);
            for (View v : tvs) System.out.println("NAV " + ((android.widget.TextView) v).getText() + " tag=" + v.getTag() + " click=" + v.hasOnClickListeners());
            // news click
            RecyclerView news = null;
            for (View v : rvs) if (v.getId() == de.bvb.android.R.id.innerNewsListView && ((RecyclerView) v).getChildCount() > 0 && v.isShown()) news = (RecyclerView) v;
            if (news != null) {
                news.getChildAt(0).performClick();
                AppStarter.settle(() -> false, 2000);
                Fragment c = a.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.contentContainer);
                System.out.println("AFTER NEWS CLICK content=" + c.getClass().getSimpleName() + " texts=" + AppStarter.visibleTexts(a.getWindow().getDecorView()));
                AppStarter.screenshot(a, new File("/tmp/news-details.png"));
                View fab = a.findViewById(de.bvb.android.R.id.fabShareIcon);
                System.out.println("fab shown=" + fab.isShown());
                System.out.println("fab click=" + fab.performClick() + " listeners=" + fab.hasOnClickListeners() + " fabclass=" + fab.getClass() + " detailsView=" + c.getView().getHeight());
                java.util.List<View> drv = new java.util.ArrayList<>(); find(c.getView(), RecyclerView.class, drv);
                for (View v : drv) { java.util.List<String> t=new java.util.ArrayList<>(); all(v,t); System.out.println("DETAILS RV h=" + v.getHeight() + " items=" + ((RecyclerView)v).getAdapter().getItemCount() + " " + t); }
                Intent n = shadowOf(a).getNextStartedActivity();
                System.out.println("share intent " + n + " " + (n==null?null:n.getExtras()));
                a.onBackPressed();
                AppStarter.settle(() -> false, 2000);
                System.out.println("AFTER BACK content=" + a.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.contentContainer).getClass().getSimpleName() + " fab=" + fab.isShown());
            }
            for (View v : rvs) if (v.getId() == de.bvb.android.R.id.videosMediaList && ((RecyclerView) v).getChildCount() > 1) {
                ((RecyclerView) v).getChildAt(1).performClick();
                Intent n = shadowOf(a).getNextStartedActivity();
                System.out.println("video intent " + n);
                if (n != null) {
                    android.app.Activity p = Robolectric.buildActivity(de.rensavo.bvbandroid.bvb.chromecast.ChromeCastVideoPlayerActivity.class, n).setup().get();
                    System.out.println("player finishing=" + p.isFinishing());
                }
            }
            for (View v : rvs) if (v.getId() == de.bvb.android.R.id.socialNewsListView && ((RecyclerView) v).getChildCount() > 0) {
                ((RecyclerView) v).getChildAt(0).performClick();
                AppStarter.settle(() -> false, 1000);
                Fragment ov = a.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.overlayFragment);
                System.out.println("overlay=" + ov + " texts=" + (ov == null ? null : AppStarter.visibleTexts(ov.getView())));
                AppStarter.screenshot(a, new File("/tmp/news-overlay.png"));
                if (ov != null) {
                    java.util.List<View> sw = new java.util.ArrayList<>(); find(ov.getView(), android.widget.CompoundButton.class, sw);
                    System.out.println("switches " + sw.size());
                    sw.get(0).performClick();
                    ov.getView().findViewById(de.bvb.android.R.id.overlayFragmentHeader).performClick();
                    java.util.List<View> hb = new java.util.ArrayList<>(); find(ov.getView().findViewById(de.bvb.android.R.id.overlayFragmentHeader), View.class, hb);
                    for (View h : hb) if (h.hasOnClickListeners()) { System.out.println("close via " + h); h.performClick(); break; }
                    AppStarter.settle(() -> false, 2000);
                    System.out.println("after close overlay=" + a.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.overlayFragment) + " social items=" + ((RecyclerView) v).getAdapter().getItemCount());
                }
            }
            for (int i = 0; i < 5; i++) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                AppStarter.settle(() -> false, 1500);
                AppStarter.screenshot(a, new File("/tmp/news-page" + i + ".png"));
                System.out.println("PAGE " + i + ": " + AppStarter.visibleTexts(a.getWindow().getDecorView()));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void hosted() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        try {
            AppStarter.storeConsent();
            MainActivity a = AppStarter.launch().get();
            AppStarter.settle(() -> AppStarter.showsHome(a), 30_000);
            for (de.rensavo.bvbandroid.bvb.fragments.ContentFragment f : new de.rensavo.bvbandroid.bvb.fragments.ContentFragment[]{
                    new de.rensavo.bvbandroid.bvb.fragments.AllStreamFragment(), new de.rensavo.bvbandroid.bvb.fragments.media.BVBTvFragment(),
                    new de.rensavo.bvbandroid.bvb.fragments.news.BVBErlebenNewsFragment(), new de.rensavo.bvbandroid.bvb.fragments.news.SocialNewsRecyclerFragment()}) {
                a.replaceContent(f, false, false);
                AppStarter.settle(() -> false, 2500);
                java.util.List<String> t = new java.util.ArrayList<>(); all(f.getView(), t);
                System.out.println("HOSTED " + f.getClass().getSimpleName() + " " + t);
                AppStarter.screenshot(a, new File("/tmp/news-" + f.getClass().getSimpleName() + ".png"));
                if (f instanceof de.rensavo.bvbandroid.bvb.fragments.AllStreamFragment) {
                    java.util.List<View> rv = new java.util.ArrayList<>(); find(f.getView(), RecyclerView.class, rv);
                    RecyclerView r = (RecyclerView) rv.get(0);
                    for (int c = 0; c < r.getChildCount(); c++) { java.util.List<String> tt = new java.util.ArrayList<>(); all(r.getChildAt(c), tt); System.out.println("  row " + r.getChildAt(c).getClass().getSimpleName() + " click=" + r.getChildAt(c).hasOnClickListeners() + " " + tt); }
                }
            }
            de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem item = new de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem();
            item.externalUrl = "http://127.0.0.1/news/9";
            de.rallalor.core.api.models.network.NewsComponent comp = new de.rallalor.core.api.models.network.NewsComponent();
            comp.setTitle("Komponente"); comp.setSubhead("Sub");
            item.components = java.util.Collections.singletonList(comp);
            item.teaser = new de.rallalor.core.api.models.network.NewsTeaser();
            Intent in = de.rensavo.matchday.utils.IntentFactory.createNewsDetailsIntent(a, item);
            de.rensavo.matchday.activities.NewsDetailsActivity d = Robolectric.buildActivity(de.rensavo.matchday.activities.NewsDetailsActivity.class, in).setup().get();
            AppStarter.settle(() -> false, 1500);
            System.out.println("NDA " + AppStarter.visibleTexts(d.getWindow().getDecorView()) + " fab=" + d.getSharingButton().isShown());
            AppStarter.screenshot(d, new File("/tmp/news-nda.png"));
            d.getSharingButton().performClick();
            System.out.println("NDA share " + shadowOf(d).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}

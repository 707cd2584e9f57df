/*
 * Drives FragmentItemOnScroll with hand-made scroll callbacks for both a RecyclerView and a
 * ListView. Every up or down notification it sends to its listener is recorded in order in calls.
 * Each test then checks that sequence and whether the SwipeRefreshLayout is enabled after
 * scroll-state changes.
 */
package de.rallalor.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scrolling a list tells the screen to hide or show its header and switches pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class FragmentItemOnScrollTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final SwipeRefreshLayout refresh = new SwipeRefreshLayout(context);
    /**
     * The listener only appends to calls, so the assertions see the exact sequence of
     * notifications.
     */
    private final FragmentItemOnScroll onScroll = new FragmentItemOnScroll(new OnFragmentScrolledListener() {
        @Override
        public void onScrolledUp() {
            calls.add("up");
        }

        @Override
        public void onScrolledDown() {
            calls.add("down");
        }

        @Override
        public Context getContext() {
            return context;
        }
    }, refresh);

    @Test
    public void recyclerDragNotifiesOnceThenOnlyOnStrongReversal() {
        RecyclerView list = new RecyclerView(context);
        // Starting a drag turns pull-to-refresh off.
        onScroll.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        assertFalse(refresh.isEnabled());
        // Two downward deltas give a single "down". The small reversal of -30 sends nothing and
        // -60 sends "up", so only a large enough reversal counts.
        onScroll.onScrolled(list, 0, 20);
        onScroll.onScrolled(list, 0, 40);
        onScroll.onScrolled(list, 0, -30);
        onScroll.onScrolled(list, 0, -60);
        assertEquals(Arrays.asList("down", "up"), calls);

        // Going idle turns refresh back on, and a delta of 80 afterwards sends nothing.
        onScroll.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(refresh.isEnabled());
        onScroll.onScrolled(list, 0, 80);
        assertEquals(2, calls.size());
    }

    @Test
    public void listViewReportsFirstItemChangesWhileTouched() {
        AbsListView list = new android.widget.ListView(context);
        // Before any touch scroll, the first visible item 3 is only noted as the baseline. Moving
        // to 5 then sends "down", staying at 5 sends nothing, and dropping to 2 sends "up".
        onScroll.onScroll(list, 3, 5, 20);
        onScroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        onScroll.onScroll(list, 5, 5, 20);
        onScroll.onScroll(list, 5, 5, 20);
        onScroll.onScroll(list, 2, 5, 20);
        assertEquals(Arrays.asList("down", "up"), calls);

        // Going idle while the first visible item is 2 leaves refresh off; only after the list
        // reaches item 0 does going idle enable it.
        onScroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertFalse(refresh.isEnabled());
        onScroll.onScroll(list, 0, 5, 20);
        onScroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(refresh.isEnabled());
    }
}

/*
 * Robolectric checks of three list adapters. Each is bound through the bind helper, which does
 * what RecyclerView would do for one position: create a holder for that position's view type, then
 * bind it, with no real list involved. VideoAdapter must place a header and a loading row around
 * the videos, and only video rows may reach the open listener. For NewsListAdapter the test plays
 * the server: it keeps each page request's callback and answers it by hand, so it can check when
 * pages are requested, a retry after failure and the stop after the last page.
 * NoFormationAvailableListAdapter must show a number and a nickname, fall back to the last name,
 * and clear stale values on a reused row.
 */
package de.rensavo.bvbandroid.bvb.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.media.PreviewImages;
import de.rallalor.core.api.models.network.media.Video;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.NoFormationAvailableListAdapter;
import de.rensavo.bvbandroid.bvb.adapter.media.VideoAdapter;
import de.rensavo.bvbandroid.bvb.adapter.news.NewsListAdapter;
import de.rensavo.bvbandroid.bvb.views.media.VideoListItemView;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A detached parent, used only so that row layouts can be inflated with layout params.
     */
    private final FrameLayout parent = new FrameLayout(context);

    /**
     * Fills what a bound row is given: empty preview images and the current time as the publish
     * date.
     */
    private static Video video(String title) {
        Video video = new Video();
        video.setTitle(title);
        video.setPreviewImages(new PreviewImages());
        video.setPublishedAt(Calendar.getInstance());
        return video;
    }

    /**
     * Takes the raw Adapter type so one helper serves all three adapters. createViewHolder and
     * bindViewHolder are RecyclerView's public entry points that lead to onCreateViewHolder and
     * onBindViewHolder.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView.Adapter adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void videoListHasHeaderVideoRowsAndLoadingRowAndOnlyVideoRowsOpen() {
        List<Video> opened = new ArrayList<>();
        // Every opened video goes into the list; with both flags true, two extra rows come in
        // addition to the videos.
        VideoAdapter adapter = new VideoAdapter(context, opened::add, true);
        Video first = video("first"), second = video("second");
        adapter.setVideos(Arrays.asList(first, second), true);

        // 2 videos plus the header at 0 plus the loading row at 3 make 4.
        assertEquals(4, adapter.getItemCount());
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(2));
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        assertNotEquals(adapter.getItemViewType(3), adapter.getItemViewType(1));
        assertNotEquals(adapter.getItemViewType(3), adapter.getItemViewType(0));
        // Every row is bound and clicked, yet only rows 1 and 2 are video rows, and only their
        // clicks reach the listener.
        for (int position = 0; position < 4; position++) {
            RecyclerView.ViewHolder holder = bind(adapter, parent, position);
            assertEquals(position == 1 || position == 2, holder.itemView instanceof VideoListItemView);
            holder.itemView.performClick();
        }
        // Only the two videos, in row order, so clicks on the header and the loading row add
        // nothing.
        assertEquals(Arrays.asList(first, second), opened);

        // With both flags false, the row count equals the video count.
        VideoAdapter plain = new VideoAdapter(context, opened::add, false);
        plain.setVideos(Collections.singletonList(first), false);
        assertEquals(1, plain.getItemCount());
        assertTrue(bind(plain, parent, 0).itemView instanceof VideoListItemView);
    }

    @Test
    public void newsListLoadsNextPageAtLastRowRetriesFailedPageAndStopsAfterLastPage() {
        NewsListAdapter adapter = new NewsListAdapter(context);
        List<Integer> pages = new ArrayList<>();
        List<News> after = new ArrayList<>();
        // Holding each callback lets the test decide when and how every page request completes.
        List<PageableRecyclerViewAdapter.OnPageLoadedListener<News>> answers = new ArrayList<>();
        adapter.setOnLoadListener(new PageableRecyclerViewAdapter.OnLoadListener<News>() {
            @Override
            public void loadPage(int page, News last, PageableRecyclerViewAdapter.OnPageLoadedListener<News> answer) {
                pages.add(page);
                after.add(last);
                answers.add(answer);
            }

            @Override
            public void loadCache(PageableRecyclerViewAdapter.CacheLoadedListener<News> listener) {
            }
        });
        // restart issues the first request: page 0, with no last item.
        adapter.restart();
        News one = new News(), two = new News(), three = new News();
        // As the later calls show, the second flag marks the last page and the third marks a
        // failure; this answer is a normal, non-final page.
        answers.get(0).onPageLoaded(Arrays.asList(one, two), false, false);
        assertEquals(2, adapter.getItemCount());

        // Binding a row other than the last one requests nothing.
        bind(adapter, parent, 0);
        assertEquals(1, pages.size());
        // Binding the last row requests page 1 and passes the last loaded item, two, as the
        // anchor.
        bind(adapter, parent, 1);
        assertEquals(Arrays.asList(0, 1), pages);
        assertNull(after.get(0));
        assertEquals(two, after.get(1));

        // A failed answer carries no items, and binding the last row again repeats the request for
        // page 1.
        answers.get(1).onPageLoaded(null, false, true);
        bind(adapter, parent, 1);
        assertEquals(Arrays.asList(0, 1, 1), pages);

        // The final page appends three, making 3 rows; binding its last row then requests nothing
        // more, so pages stays at 3.
        answers.get(2).onPageLoaded(Collections.singletonList(three), true, false);
        assertEquals(3, adapter.getItemCount());
        bind(adapter, parent, 2);
        assertEquals(3, pages.size());
    }

    @Test
    public void lineUpWithoutFormationListsNumberAndNicknameElseLastName() {
        Player nick = new Player(), plain = new Player();
        nick.uniformNumber = 9;
        nick.nickname = "Kalle";
        nick.lastname = "Mustermann";
        // An empty nickname counts as missing; plain gets no uniform number set.
        plain.nickname = "";
        plain.lastname = "Schmidt";
        // The boolean flag is passed as it stands.
        NoFormationAvailableListAdapter adapter = new NoFormationAvailableListAdapter(context, new Player[]{nick, plain}, true);
        RecyclerView.ViewHolder first = bind(adapter, parent, 0);
        assertEquals("9", ((TextView) first.itemView.findViewById(R.id.playerNumberTextView)).getText().toString());
        assertEquals("Kalle", ((TextView) first.itemView.findViewById(R.id.playerNameTextView)).getText().toString());
        adapter.onBindViewHolder(first, 1); // a reused row forgets the previous number
        // Row 1 has no number, so the view goes empty and the name falls back to the last name.
        assertEquals("", ((TextView) first.itemView.findViewById(R.id.playerNumberTextView)).getText().toString());
        assertEquals("Schmidt", ((TextView) first.itemView.findViewById(R.id.playerNameTextView)).getText().toString());
    }
}

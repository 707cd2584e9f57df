/*
 * Checks the poll adapters against the votes stored in PollsDatabase. A choice row hides its
 * percentage and stays clickable until a vote is saved for that poll or the poll is closed, and
 * the poll list keeps one row per poll across updates. setUp clears the database singleton through
 * reflection so that getInstance builds a new one for each test.
 */
package de.rensavo.matchday.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.bvb.android.R;
import de.rensavo.matchday.utils.PollsDatabase;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView;
import de.rallalor.core.api.models.network.polls.ChoicesEntity;
import de.rallalor.core.api.models.network.polls.PollActivityItem;
import de.rallalor.core.api.models.network.polls.PollFragmentPollItem;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PollAdaptersTest {

    /**
     * The Robolectric application, reassigned in setUp.
     */
    private Context context;

    private static ChoicesEntity choice(int id, String text, float percentage) {
        ChoicesEntity choice = new ChoicesEntity();
        choice.id = id;
        choice.text = text;
        choice.percentage = percentage;
        return choice;
    }

    /**
     * Generic so that it fills either poll type and returns the caller's subtype. Every poll gets
     * the same two choices, "Ja" at 60 and "Nein" at 40.
     */
    private static <T extends PollActivityItem> T poll(T poll, String id, String status) {
        poll.id = id;
        // the poll question's id, which the stream's and the Polls page's deserializers both fill
        poll.sourceId = id;
        poll.status = status;
        poll.choices = Arrays.asList(choice(1, "Ja", 60f), choice(2, "Nein", 40f));
        return poll;
    }

    /**
     * The adapter is asked for view type 0 for every position.
     */
    private View row(PollQuestionsAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The field is not visible from this package, unlike in PollsDatabaseTest, so it is
        // reached and cleared through reflection.
        java.lang.reflect.Field instance = PollsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void choicesShowSharesOnlyAfterVotingOrWhenClosed() {
        PollQuestionsAdapter adapter = new PollQuestionsAdapter(AbstractActivityItemView.Style.DEFAULT);
        // A running poll with no saved vote, so percentages are hidden and rows take taps.
        adapter.bindPoll(context, poll(new PollActivityItem(), "7", "running"));
        assertEquals(2, adapter.getItemCount());
        View open = row(adapter, 0);
        assertEquals("Ja", ((TextView) open.findViewById(R.id.choiceTextView)).getText().toString());
        assertEquals(View.GONE, open.findViewById(R.id.choicePercentageTextView).getVisibility());
        assertTrue(open.isClickable());

        // A vote for choice 2 (Nein, 40) is stored before the poll is bound again. The rebound
        // rows show percentages, mark row 1 as selected and no longer take taps.
        PollsDatabase.getInstance(context).saveChoice("7", 2);
        adapter.bindPoll(context, poll(new PollActivityItem(), "7", "running"));
        View voted = row(adapter, 1);
        assertEquals("40%", ((TextView) voted.findViewById(R.id.choicePercentageTextView)).getText().toString());
        assertEquals(View.VISIBLE, voted.findViewById(R.id.choicePercentageTextView).getVisibility());
        assertTrue(voted.isSelected());
        assertFalse(row(adapter, 0).isSelected());
        assertFalse(voted.isClickable());

        // Poll 8 has no saved vote but is closed, which alone is enough to show the 60% share and
        // block taps.
        adapter.bindPoll(context, poll(new PollActivityItem(), "8", "closed"));
        View closed = row(adapter, 0);
        assertEquals("60%", ((TextView) closed.findViewById(R.id.choicePercentageTextView)).getText().toString());
        assertFalse(closed.isClickable());
    }

    @Test
    public void pollListKeepsOneRowPerPoll() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        PollItemsRecyclerViewAdapter adapter = new PollItemsRecyclerViewAdapter(activity, null);
        PollFragmentPollItem first = poll(new PollFragmentPollItem(), "1", "running");
        first.sequence = 1;
        PollFragmentPollItem second = poll(new PollFragmentPollItem(), "2", "closed");
        second.sequence = 2;

        // The second update lists only the first poll, yet the count stays at 2. Polls missing
        // from an update are kept, and a poll that is sent again is not added twice.
        adapter.updateItems(Arrays.asList(second, first));
        adapter.updateItems(Arrays.asList(first));

        assertEquals(2, adapter.getItemCount());
    }
}

/*
 * Feeds the standings adapter one group's header, item and footer rows and checks that it puts one
 * fixed header row in front of them. Three rows thus give four positions, with view types 0 to 3
 * in order. It then binds the group header and reads the group name from its text view.
 */
package de.rensavo.matchday.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.rallalor.core.api.models.network.Group;
import de.rallalor.core.api.models.rows.StandingFooterRow;
import de.rallalor.core.api.models.rows.StandingHeaderRow;
import de.rallalor.core.api.models.rows.StandingItemRow;
import de.rallalor.core.api.models.rows.StandingRow;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandingsListListAdapterTest {

    @Test
    public void fixedHeaderFirstThenGroupHeadersItemsAndSpacers() {
        StandingHeaderRow header = new StandingHeaderRow();
        header.group = new Group();
        header.group.name = "Gruppe A";
        StandingItemRow item = new StandingItemRow();
        List<StandingRow> rows = Arrays.asList(header, item, new StandingFooterRow());
        StandingsListListAdapter adapter = new StandingsListListAdapter(RuntimeEnvironment.getApplication(), rows);

        // The fixed header at position 0 shifts every given row down by one.
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 1, 2, 3), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)));
        // The item given at index 1 is found at position 2.
        assertSame(item, adapter.getItem(2));

        // View type 1 is the group header, and position 1 is where it lands after the fixed
        // header.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Gruppe A", ((TextView) holder.itemView).getText().toString());
    }
}

/*
 * Parses a poll activity with the app's Gson, stores the list with DataStorage under the
 * activities key that CacheProvider.buildNamedKey builds from 101 and "stadium", and reads it back
 * through CacheProvider.getActivities. The stored item must keep the id of the poll's source, not
 * the item id, and must equal the parsed item.
 */
package de.rallalor.core.network;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;

import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The match-day stream's activities as MatchDayCacheApi stores a response and the stream reloads it. */
@RunWith(RobolectricTestRunner.class)
public class CacheProviderTest {

    @Test
    public void aStoredPollReadsBackAsTheSameItemWithItsOwnSourceId() {
        // Item id 915 and source id 700 differ, so the assertion can tell which one ends up in
        // sourceId.
        List<AbstractActivityItem> items = MatchDayAPIFactory.createGsonBuilder().create().fromJson(
                "{\"data\":[{\"id\":\"915\",\"type\":\"polls_question\",\"published_at\":\"2024-05-01T12:00:00Z\","
                        + "\"source\":{\"id\":700,\"question\":\"Wer gewinnt?\"}}]}",
                new TypeToken<List<AbstractActivityItem>>() {
                }.getType());
        // items.getClass() is passed as the stored type, so the storage gets the runtime list
        // class, not the element type.
        new DataStorage(RuntimeEnvironment.getApplication())
                .put(CacheProvider.buildNamedKey(101, CacheKeyEnum.activities, null, "stadium"), items, items.getClass());

        AbstractActivityItem stored = CacheProvider.getActivities(RuntimeEnvironment.getApplication(), 101, null, "stadium").get(0);
        // the vote goes to this id
        assertEquals("700", stored.sourceId);
        // Equality, not identity, is checked: the item read back is a separate object that must
        // equal the parsed one.
        assertEquals("the stream holds it once", items.get(0), stored);
    }
}

/*
 * Checks that PollsDatabase returns -1 for a poll with no saved choice, and the saved choice id
 * once saveChoice stores it, kept separately for each poll id.
 */
package de.rensavo.matchday.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PollsDatabaseTest {

    @Test
    public void remembersTheChoicePerPoll() {
        // Cleared directly, since the field is visible in this package, so getInstance opens a
        // fresh instance.
        PollsDatabase.instance = null;
        PollsDatabase database = PollsDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(-1, (int) database.getChoiceId("17").toBlocking().single());

        database.saveChoice("17", 3);

        assertEquals(3, (int) database.getChoiceId("17").toBlocking().single());
        assertEquals(-1, (int) database.getChoiceId("18").toBlocking().single());
    }
}

/*
 * Checks that SplashCountdownView, given a due time 12 days, 3 hours, 4 minutes and 30 seconds
 * ahead, fills its day, hour and minute fields with two-digit numbers.
 */
package de.rensavo.bvbandroid.bvb.views.splashScreen;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.rensavo.bvbandroid.bvb.R;

@RunWith(RobolectricTestRunner.class)
public class SplashCountdownViewTest {

    @Test
    public void countdownShowsTwoDigitDaysHoursAndMinutesUntilTheDueTime() {
        SplashCountdownView view = new SplashCountdownView(RuntimeEnvironment.getApplication(), null);
        // The extra 30 seconds keep the floored minutes at 04 even though some milliseconds pass
        // between building the due time and computing the difference.
        view.setDueCalendar(DateTime.now().plusDays(12).plusHours(3).plusMinutes(4).plusSeconds(30));
        assertEquals("12", ((TextView) view.findViewById(R.id.splashCountdownNumberOfDays)).getText().toString());
        assertEquals("03", ((TextView) view.findViewById(R.id.splashCountdownNumberOfHours)).getText().toString());
        assertEquals("04", ((TextView) view.findViewById(R.id.splashCountdownNumberOfMinutes)).getText().toString());
    }
}

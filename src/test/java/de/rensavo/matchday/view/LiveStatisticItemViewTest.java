/*
 * Lays out a live statistic view inside a real activity, once for each value of ownClub. It checks
 * that the left and right bars split the available width in the ratio of the two counts, so that
 * flipping ownClub does not change the lengths.
 */
package de.rensavo.matchday.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import de.rallalor.core.api.models.rows.StatisticRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveStatisticItemViewTest {

    @Test
    public void eachBarOfACountIsAsLongAsTheShareOfTheValueAboveIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each pass builds a new view and makes it the activity's content, replacing the one from
        // the previous pass.
        for (boolean ownClub : new boolean[] {true, false}) {
            LiveStatisticItemView view = new LiveStatisticItemView(activity);
            activity.setContentView(view);
            StatisticRow row = new StatisticRow();
            row.type = StatisticRow.StatisticType.ABSOLUTE;
            row.firstValue = 3;
            row.secondValue = 1;
            row.ownClub = ownClub;
            // The row goes in through the view model's event stream; idling the main looper then
            // runs the posted updates and layout so the widths are set.
            view.getItemViewModel().events.onNext(row);
            shadowOf(Looper.getMainLooper()).idle();

            // With counts 3 and 1 the expected width ratio is 3, and the 0.1 tolerance allows for
            // pixel rounding.
            View left = view.findViewById(de.bvb.android.R.id.liveStatisticLeftScalaView);
            View right = view.findViewById(de.bvb.android.R.id.liveStatisticRightScalaView);
            // 75 and 25 of the width the margins leave
            assertEquals("own club " + ownClub, 3.0, left.getWidth() / (double) right.getWidth(), 0.1);
        }
    }
}

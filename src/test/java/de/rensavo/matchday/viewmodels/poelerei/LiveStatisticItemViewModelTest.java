/*
 * Pushes statistic rows into the view model and reads the resulting distribution and first-value
 * text. Counts are turned into shares of their sum, while percentages are only rounded.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import static org.junit.Assert.assertEquals;

import de.rallalor.core.api.models.rows.StatisticRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveStatisticItemViewModelTest {

    private static StatisticRow row(StatisticRow.StatisticType type, double first, double second) {
        StatisticRow row = new StatisticRow();
        row.type = type;
        row.firstValue = first;
        row.secondValue = second;
        return row;
    }

    @Test
    public void countsBecomeSharesOfTheirSumAndPercentagesAreOnlyRounded() {
        LiveStatisticItemViewModel viewModel = new LiveStatisticItemViewModel(RuntimeEnvironment.getApplication(), null);

        // Counts 6 and 2 sum to 8: 6/8 gives 75 and 2/8 gives 25, while the text keeps the raw
        // count "6".
        viewModel.events.onNext(row(StatisticRow.StatisticType.ABSOLUTE, 6, 2));
        assertEquals(75, viewModel.distribution.getValue().firstValue);
        assertEquals(25, viewModel.distribution.getValue().secondValue);
        assertEquals("6", viewModel.firstValueText.getValue());

        // Relative values are rounded rather than rescaled: 54.6 becomes 55 and 45.4 becomes 45,
        // and the text shows the rounded "55".
        viewModel.events.onNext(row(StatisticRow.StatisticType.RELATIVE, 54.6, 45.4));
        assertEquals(55, viewModel.distribution.getValue().firstValue);
        assertEquals(45, viewModel.distribution.getValue().secondValue);
        assertEquals("55", viewModel.firstValueText.getValue());
    }
}

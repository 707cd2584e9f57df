/*
 * Adds the elapsed match minute to activity item view models: every item received on events
 * overwrites minutesElapsed, which getMinutesElapsed returns.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.lib.network.models.AbstractPlayTimeActivityItem;

public abstract class AbstractPlaytimeActivityItemViewModel<TItem extends AbstractPlayTimeActivityItem> extends AbstractActivityItemViewModel<TItem> {
    /**
     * Stays 0 until the first item arrives.
     */
    private int minutesElapsed;

    public AbstractPlaytimeActivityItemViewModel(Context context, Match match) {
        super(context, match);
        events.subscribe(item -> {
            minutesElapsed = item.minutesElapsed;
        });
    }

    public int getMinutesElapsed() {
        return minutesElapsed;
    }
}

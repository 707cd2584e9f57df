/*
 * Publishes the image resource id of each teaser image item from events into imageRes. An error is
 * logged with its stack under the class name and ends that subscription.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.TeaserImageActivityItem;
import de.rallalor.core.logger.L;

import rx.subjects.BehaviorSubject;

public class TeaserImageActivityItemViewModel extends AbstractActivityItemViewModel<TeaserImageActivityItem> {
    public final BehaviorSubject<Integer> imageRes = BehaviorSubject.create();

    public TeaserImageActivityItemViewModel(Context context, Match match) {
        super(context, match);

        events.map(item -> item.imageResource)
                .subscribe(imageRes::onNext, throwable -> L.errorStack("TeaserImageActivityItemViewModel", throwable));
    }
}

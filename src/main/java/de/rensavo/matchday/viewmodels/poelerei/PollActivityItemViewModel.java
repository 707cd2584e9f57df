/*
 * Republishes each poll item from events as the whole poll, its question and its end time, each in
 * a BehaviorSubject so late subscribers get the latest values.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.polls.PollActivityItem;

import org.joda.time.DateTime;

import rx.subjects.BehaviorSubject;

public class PollActivityItemViewModel extends AbstractActivityItemViewModel<PollActivityItem> {
    public final BehaviorSubject<String> question = BehaviorSubject.create();
    public final BehaviorSubject<DateTime> endsAt = BehaviorSubject.create();
    public final BehaviorSubject<PollActivityItem> poll = BehaviorSubject.create();

    public PollActivityItemViewModel(Context context, Match match) {
        super(context, match);
        events.subscribe(poll::onNext);
        events.map(item -> item.question).subscribe(question::onNext);
        // ends_at is passed through unchanged, so an item without an end time publishes null to
        // endsAt.
        events.map(item -> item.ends_at).subscribe(endsAt::onNext);
    }
}

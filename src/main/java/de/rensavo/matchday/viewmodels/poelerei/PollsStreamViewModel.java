/*
 * Supplies polls for a match-day stream. fetchPage asks the polls API for every poll of the
 * current match, flattens the returned list into single emissions, numbers each poll in emission
 * order with SequenceInsertOperator, and collects the polls back into one list. The audience and
 * pageToken arguments are not used, so every page request returns the same full, numbered list.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.polls.PollFragmentPollItem;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class PollsStreamViewModel extends BaseStreamViewModel<PollFragmentPollItem> {

    public PollsStreamViewModel(Context context, Match match) {
        super(context, match);
    }

    @Override
    protected Observable<List<PollFragmentPollItem>> fetchPage(Context context,
                                                               UserPreferences.Audience audience,
                                                               String pageToken) {

        // concatMap keeps the API's order, so sequence numbers follow the order the server
        // returned. Each call builds a new operator, so numbering restarts per fetch; for example,
        // three polls get 1, 2 and 3.
        return MatchDayAPIFactory.getPollsApi(context).getPolls(match.getId())
                .concatMap(Observable::from)
                .lift(new SequenceInsertOperator())
                .toList();
    }

    // numbers the polls in the order they are emitted
    private static class SequenceInsertOperator implements Observable.Operator<PollFragmentPollItem, PollFragmentPollItem> {
        /**
         * The counter belongs to the operator instance rather than to each subscriber it wraps.
         */
        private int sequence = 0;
        @Override
        public Subscriber<? super PollFragmentPollItem> call(Subscriber<? super PollFragmentPollItem> subscriber) {
            return new Subscriber<PollFragmentPollItem>() {
                @Override
                public void onNext(PollFragmentPollItem poll) {
                    // Incrementing before assigning makes the first poll 1, not 0; the poll object
                    // itself is modified.
                    sequence++;
                    poll.sequence = sequence;
                    // Once downstream has unsubscribed, polls are no longer forwarded, but the
                    // counter still advances.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(poll);
                    }
                }

                @Override
                public void onCompleted() {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            };
        }
    }
}

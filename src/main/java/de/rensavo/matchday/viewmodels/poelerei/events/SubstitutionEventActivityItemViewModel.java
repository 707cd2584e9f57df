/*
 * Maps each substitution item from the inherited events stream to outputs for a view: the two
 * players, their uniform numbers, a club flag, the comment and the minute text. Every output is
 * wired once in the constructor through its own map over events, so each new item updates all of
 * them. The comment goes to the inherited comment subject rather than to a field declared here.
 * isHomeClub decides the club flag.
 */
package de.rensavo.matchday.viewmodels.poelerei.events;

import android.content.Context;

import de.rensavo.matchday.viewmodels.poelerei.AbstractPlaytimeActivityItemViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.events.SubstitutionEventActivityItem;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class SubstitutionEventActivityItemViewModel extends AbstractPlaytimeActivityItemViewModel<SubstitutionEventActivityItem> {

    // Outputs

    public final BehaviorSubject<Integer> replacingUniformNumber = BehaviorSubject.create();
    public final BehaviorSubject<Integer> originalUniformNumber = BehaviorSubject.create();
    public final BehaviorSubject<String> replacingPlayer = BehaviorSubject.create();
    public final BehaviorSubject<String> originalPlayer = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> clubFlag = BehaviorSubject.create();

    public final BehaviorSubject<String> minutesText = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> hasMinutes = BehaviorSubject.create();

    public final PublishSubject<SubstitutionEventActivityItemViewModel> selfSubject = PublishSubject.create();

    public SubstitutionEventActivityItemViewModel(Context context, Match match) {
        super(context, match);

        // This line feeds the comment subject from the superclass, unlike the other outputs, so
        // views bind to that shared output for the text.
        events.map(substitutionEventActivityItem -> substitutionEventActivityItem.comment)
                .subscribe(comment::onNext);

        // The numbers are passed through unchanged, with no formatting or zero check.
        events.map(substitutionEventActivityItem -> substitutionEventActivityItem.originalPlayerUniformNumber)
                .subscribe(originalUniformNumber::onNext);

        events.map(substitutionEventActivityItem -> substitutionEventActivityItem.replacingPlayerUniformNumber)
                .subscribe(replacingUniformNumber::onNext);

        events.map(substitutionEventActivityItem -> substitutionEventActivityItem.originalPlayer)
                .subscribe(originalPlayer::onNext);

        events.map(substitutionEventActivityItem -> substitutionEventActivityItem.replacingPlayer)
                .subscribe(replacingPlayer::onNext);

        // The flag depends only on clubId and the fixed comparison in isHomeClub. No other field
        // of the item is consulted.
        events.map(substitutionEventActivityItem -> substitutionEventActivityItem.clubId)
                .map(this::isHomeClub)
                .subscribe(clubFlag::onNext);

        // For minutesElapsed 73 this emits "73'".
        events.map(substitutionEventActivityItem1 -> substitutionEventActivityItem1.minutesElapsed)
                .map(minutesElapsed -> String.valueOf(minutesElapsed) + "'")
                .subscribe(minutesText::onNext);

        // Only a nonzero minute counts. A minute of 0 is flagged false, while minutesText still
        // reads "0'".
        events.map(substitutionEventActivityItem1 -> substitutionEventActivityItem1.minutesElapsed)
                .map(minutesElapsed -> minutesElapsed != 0)
                .subscribe(hasMinutes::onNext);
    }

    /**
     * True only for a clubId of 2. For example, 2 gives true and 17 gives false.
     */
    private boolean isHomeClub(int clubId) {
        return clubId == 2;
    }
}

/*
 * Derives the display values for a goal event from the inherited events stream: the scorer name,
 * the score line, a team label, a club flag, the comment and the minute text. Each output is a
 * separate map over events and is fed once in the constructor, so every new item refreshes all of
 * them. The team label combines the context's goal_for string with the scoring team's name. The
 * club flag comes from isHomeClub.
 */
package de.rensavo.matchday.viewmodels.poelerei.events;

import android.content.Context;

import de.bvb.android.R;
import de.rensavo.matchday.viewmodels.poelerei.AbstractPlaytimeActivityItemViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.events.GoalEventActivityItem;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class GoalEventActivityItemViewModel extends AbstractPlaytimeActivityItemViewModel<GoalEventActivityItem> {

    // Outputs

    public final BehaviorSubject<String> scorerName = BehaviorSubject.create();
    public final BehaviorSubject<String> scoreText = BehaviorSubject.create();
    public final BehaviorSubject<String> teamText = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> clubFlag = BehaviorSubject.create();

    public final BehaviorSubject<String> comment3 = BehaviorSubject.create();

    public final BehaviorSubject<String> minutesText = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> hasMinutes = BehaviorSubject.create();

    public final PublishSubject<GoalEventActivityItemViewModel> selfSubject = PublishSubject.create();

    public GoalEventActivityItemViewModel(Context context, Match match) {
        super(context, match);

        // Java string concatenation writes a null first or last name as the text "null".
        events.map(goalEventActivityItem -> goalEventActivityItem.scorerFirstname + " " + goalEventActivityItem.scorerLastname)
                .subscribe(scorerName::onNext);

        // When the scoring club is the home club, its own score comes first. For example, clubId
        // 5, homeClubId 5, finalScore 2 and opponentFinalScore 1 give "2:1". With clubId 7, the
        // same scores give "1:2".
        events.map(goalEventActivityItem -> {
            if (goalEventActivityItem.clubId == goalEventActivityItem.homeClubId) {
                return goalEventActivityItem.finalScore + ":" + goalEventActivityItem.opponentFinalScore;
            } else {
                return goalEventActivityItem.opponentFinalScore + ":" + goalEventActivityItem.finalScore;
            }
        }).subscribe(scoreText::onNext);

        events.map(goalEventActivityItem -> getContext().getString(R.string.goal_for) + " " + goalEventActivityItem.scorerTeamName)
                .subscribe(teamText::onNext);

        // This flag does not look at homeClubId. It depends only on the fixed comparison in
        // isHomeClub.
        events.map(goalEventActivityItem -> goalEventActivityItem.clubId)
                .map(this::isHomeClub)
                .subscribe(clubFlag::onNext);

        events.map(goalEventActivityItem -> goalEventActivityItem.comment)
                .subscribe(comment3::onNext);

        // For minutesElapsed 67 this emits "67'".
        events.map(goalEventActivityItem1 -> goalEventActivityItem1.minutesElapsed)
                .map(minutesElapsed -> String.valueOf(minutesElapsed) + "'")
                .subscribe(minutesText::onNext);

        // True for any nonzero minute. A minute of 0 gives false, while minutesText still emits
        // "0'".
        events.map(goalEventActivityItem1 -> goalEventActivityItem1.minutesElapsed)
                .map(minutesElapsed -> minutesElapsed != 0)
                .subscribe(hasMinutes::onNext);
    }

    /**
     * True only for a clubId of 2. For example, 2 gives true and 9 gives false.
     */
    private boolean isHomeClub(int clubId) {
        return clubId == 2;
    }
}

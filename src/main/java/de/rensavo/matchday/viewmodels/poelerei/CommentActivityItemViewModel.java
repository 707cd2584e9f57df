/*
 * Binds a comment activity item to its text, a minute label built from minutesElapsed (45 gives
 * "45'"), and a flag that is false when minutesElapsed is 0.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.CommentActivityItem;

import rx.subjects.BehaviorSubject;

public class CommentActivityItemViewModel extends AbstractActivityItemViewModel<CommentActivityItem> {
    public final BehaviorSubject<String> commentText = BehaviorSubject.create();
    public final BehaviorSubject<String> minutesLabel = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> hasMinutes = BehaviorSubject.create();

    public CommentActivityItemViewModel(Context context, Match match) {
        super(context, match);

        events
                .map(item -> item.comment)
                .subscribe(commentText::onNext);

        events
                .map(item -> item.minutesElapsed)
                .map(aInt -> String.valueOf(aInt) + "'")
                .subscribe(minutesLabel::onNext);

        // 0 gives hasMinutes false while minutesLabel still reads "0'", so the view can hide the
        // label for items without a minute.
        events
                .map(item -> item.minutesElapsed)
                .map(aInt -> aInt != 0)
                .subscribe(hasMinutes::onNext);
    }
}

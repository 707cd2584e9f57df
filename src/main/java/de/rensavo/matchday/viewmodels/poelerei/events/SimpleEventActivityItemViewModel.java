/*
 * Turns each simple event item from the inherited events stream into an optional icon, the comment
 * and the minute text. The event type string picks a drawable through iconForEventType. The
 * resulting id feeds two outputs: hasEventIcon says whether an icon exists, and iconResId carries
 * only real ids. The constructor wires all outputs once.
 */
package de.rensavo.matchday.viewmodels.poelerei.events;

import android.content.Context;

import de.bvb.android.R;
import de.rensavo.matchday.viewmodels.poelerei.AbstractPlaytimeActivityItemViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.events.SimpleEventActivityItem;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class SimpleEventActivityItemViewModel extends AbstractPlaytimeActivityItemViewModel<SimpleEventActivityItem> {

    // Outputs

    public final BehaviorSubject<Boolean> hasEventIcon = BehaviorSubject.create();
    public final BehaviorSubject<Integer> iconResId = BehaviorSubject.create();

    public final BehaviorSubject<String> comment4 = BehaviorSubject.create();

    public final BehaviorSubject<String> minutesText = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> hasMinutes = BehaviorSubject.create();

    public final PublishSubject<AbstractPlaytimeActivityItemViewModel> selfSubject = PublishSubject.create();

    public SimpleEventActivityItemViewModel(Context context, Match match) {
        super(context, match);

        // Both subscriptions below use this stream. A null eventType throws inside
        // iconForEventType.
        Observable<Integer> integerObservable = events.map(simpleEventActivityItem -> simpleEventActivityItem.eventType)
                .map(this::iconForEventType);

        // Zero ids are dropped. When an item has no icon, iconResId therefore keeps the last real
        // id, so views must check hasEventIcon first.
        integerObservable.filter(integer -> integer != 0)
                .subscribe(iconResId::onNext);

        integerObservable.map(integer -> integer != 0)
                .subscribe(hasEventIcon::onNext);

        events.map(simpleEventActivityItem -> simpleEventActivityItem.comment)
                .subscribe(comment4::onNext);

        events.map(simpleEventActivityItem1 -> simpleEventActivityItem1.minutesElapsed)
                .map(minutesElapsed -> String.valueOf(minutesElapsed) + "'")
                .subscribe(minutesText::onNext);

        // For minutesElapsed 0 this is false, although minutesText shows "0'".
        events.map(simpleEventActivityItem1 -> simpleEventActivityItem1.minutesElapsed)
                .map(minutesElapsed -> minutesElapsed != 0)
                .subscribe(hasMinutes::onNext);
    }

    /**
     * Matching ignores case, so "TIMETABLE_ACTION_EVENT" also gets the whistle. Comment events and
     * any unknown type fall through to 0, which means no icon.
     */
    private int iconForEventType(String eventType) {
        if (eventType.equalsIgnoreCase("timetable_action_event")) {
            return R.drawable.ic_whistle;
        } else if (eventType.equalsIgnoreCase("comment_event")) {
            // Comment events get no icon.
        }

        return 0;
    }
}

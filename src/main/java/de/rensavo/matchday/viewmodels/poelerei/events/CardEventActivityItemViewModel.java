/*
 * Maps each card event item from the inherited events stream to outputs for a view: the card type,
 * the comment and the elapsed-minute text. Two static helpers turn a card type into a label string
 * or a drawable resource id. The constructor subscribes every output once, so each new item
 * refreshes all of them. minutesText and hasMinutes both read minutesElapsed.
 */
package de.rensavo.matchday.viewmodels.poelerei.events;

import android.content.Context;

import de.bvb.android.R;
import de.rensavo.matchday.viewmodels.poelerei.AbstractPlaytimeActivityItemViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.events.CardEventActivityItem;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class CardEventActivityItemViewModel extends AbstractPlaytimeActivityItemViewModel<CardEventActivityItem> {

    // Outputs

    public final BehaviorSubject<CardEventActivityItem.CardType> cardType = BehaviorSubject.create();
    public final BehaviorSubject<String> comment2 = BehaviorSubject.create();

    public final BehaviorSubject<String> minutesText = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> hasMinutes = BehaviorSubject.create();

    public final PublishSubject<CardEventActivityItemViewModel> selectionSubject = PublishSubject.create();

    public CardEventActivityItemViewModel(Context context, Match match) {
        super(context, match);

        events.map(cardEventActivityItem1 -> cardEventActivityItem1.cardType)
                .subscribe(cardType::onNext);

        events.map(cardEventActivityItem -> cardEventActivityItem.comment)
                .subscribe(comment2::onNext);

        // For 45 elapsed minutes this emits "45'". A value of 0 still yields "0'", so hasMinutes
        // below is what tells the view whether to show the label.
        events.map(cardEventActivityItem1 -> cardEventActivityItem1.minutesElapsed)
                .map(minutesElapsed -> String.valueOf(minutesElapsed) + "'")
                .subscribe(minutesText::onNext);

        // True for any nonzero minute. For minutesElapsed 0 it is false, while minutesText still
        // emits "0'".
        events.map(cardEventActivityItem1 -> cardEventActivityItem1.minutesElapsed)
                .map(minutesElapsed -> minutesElapsed != 0)
                .subscribe(hasMinutes::onNext);
    }

    /**
     * Maps each of the three card kinds to its localized string. Any other constant gets an empty
     * string, and a null cardType throws NullPointerException from the switch on the enum.
     */
    public static String textForCardType(Context context, CardEventActivityItem.CardType cardType) {
        switch (cardType) {
            case YELLOW:
                return context.getString(R.string.yellow_card);
            case YELLOW_RED:
                return context.getString(R.string.yellow_red_card);
            case RED:
                return context.getString(R.string.red_card);
            default:
                return "";
        }
    }

    /**
     * Returns 0, which Android treats as no resource, for any constant other than the three
     * handled. A null cardType throws, as in textForCardType.
     */
    public static int drawableForCardType(CardEventActivityItem.CardType cardType) {
        switch (cardType) {
            case YELLOW:
                return R.drawable.yellow_card_droid;
            case YELLOW_RED:
                return R.drawable.yellow_red_card_droid;
            case RED:
                return R.drawable.red_card_droid;
            default:
                return 0;
        }
    }
}

/*
 * Base view model for one activity item in a match stream: every item pushed into the inherited
 * events stream updates comment and dateText, and selected lets the view report that this row was
 * chosen. The match is kept for subclasses, and subjects is a list that subclasses fill with their
 * own display subjects.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.rensavo.bvbandroid.bvb.utils.DateUtilsBVB;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxItemViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public abstract class AbstractActivityItemViewModel<TItem extends AbstractActivityItem> extends RxItemViewModel<TItem> {
    public final BehaviorSubject<String> comment = BehaviorSubject.create();
    public final BehaviorSubject<String> dateText = BehaviorSubject.create();
    public final PublishSubject<AbstractActivityItemViewModel> selected = PublishSubject.create();

    protected Match match;

    public final List<BehaviorSubject<?>> subjects = new ArrayList<>();

    public AbstractActivityItemViewModel(Context context, Match match) {
        super(context);

        this.match = match;

        events
                .map(item -> item.comment)
                .subscribe(comment::onNext, e -> L.errorStack("AbstractActivityItemViewModel", e))
                ;

        // publishedAt is turned into a Calendar in the default locale and then into relative time
        // text by DateUtilsBVB.getTimeAgo with the constructor's context.
        events
                .map(item -> item.publishedAt.toCalendar(Locale.getDefault()))
                .map(calendar -> DateUtilsBVB.getTimeAgo(context, calendar))
                .subscribe(dateText::onNext, e -> L.errorStack("AbstractActivityItemViewModel", e))
                ;
    }

    public Match getMatch() {
        return match;
    }
}

/*
 * Drives the check-in screen from two inputs its caller pushes, the current match and the chosen
 * audience. It answers through three outputs: a stadium text for matches whose site id is 2, an
 * intent that opens the match day, and a finished signal. Both chains subscribe in the
 * constructor, so the inputs must be fed after construction.
 */
package de.rensavo.matchday.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.notifications.FcmUtils;
import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxViewModel;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class CheckInViewModel extends RxViewModel {

    public BehaviorSubject<String> stadiumTextSubject = BehaviorSubject.create();
    public final BehaviorSubject<Intent> intentSubject = BehaviorSubject.create();
    public final BehaviorSubject<Void> finishedSubject = BehaviorSubject.create();

    public PublishSubject<Match> matchSubject = PublishSubject.create();
    public PublishSubject<UserPreferences.Audience> audienceSubject = PublishSubject.create();

    /**
     * Builds its own preferences store from the context; the package-private constructor lets a
     * caller pass one in.
     */
    public CheckInViewModel(final Context context, final boolean allowIgnore) {
        this(context, new UserPreferences(context), allowIgnore);
    }

    CheckInViewModel(final Context context, final UserPreferences userPreferences, final boolean allowIgnore) {
        super(context);

        BehaviorSubject.create();
        BehaviorSubject.create();
        BehaviorSubject.create();

        Observable<Integer> siteIdObservable = matchSubject.filter(match -> match != null)
            .map(match -> match.site)
            .filter(site -> site != null)
            .map(site -> site.id);

        // Zip pairs emissions by position, so the nth site id of 2 is matched with the nth match.
        // The combiner ignores both and always yields the same string resource.
        Observable.zip(matchSubject, siteIdObservable.filter(id -> id == 2), (match, siteId) -> context.getString(R.string.md_schalke_04_stadium_check_in_text))
            .subscribe(stadiumTextSubject::onNext, e -> L.error(e, "CheckInViewModel"));

        // Fires only after both an audience and a match have been pushed, then again whenever
        // either changes. An unsupported language ends each pass with no output at all.
        Observable.combineLatest(audienceSubject, matchSubject, Pair::create)
            .subscribe(pair -> {
                if (!LanguageUtils.isLanguageSupported(getContext())) return;
                final UserPreferences.Audience audience = pair.first;
                final Match match = pair.second;

                if (!allowIgnore && audience == UserPreferences.Audience.IGNORE) {
                    finishedSubject.onNext(null);
                    return;
                }

                userPreferences.setAudience(audience, match);

                FcmUtils.refreshRegistration(context);

                // Example: with allowIgnore true and audience IGNORE, the choice is saved and
                // registration refreshed, but no intent is sent, only the finished signal.
                if (audience != UserPreferences.Audience.IGNORE && audience != UserPreferences.Audience.NOT_SELECTED) {
                    final Intent intent = IntentFactory.createMatchDayIntent(context, match);
                    intentSubject.onNext(intent);
                }

                finishedSubject.onNext(null);
            }, e -> L.error(e, "CheckInViewModel"));
    }
}

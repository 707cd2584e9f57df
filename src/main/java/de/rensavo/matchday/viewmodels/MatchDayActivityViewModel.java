/*
 * Backs the match-day screen. It polls match facts from the network, publishes them together with
 * a live flag, decides when to launch a stadium interstitial, and relays scroll events. It also
 * maps audience taps to a button drawable. All chains are set up in the constructor from the given
 * match; the screen feeds the visibility, break and click subjects and listens on the output
 * subjects. Network work runs on an IO thread and delivers on the main thread.
 */
package de.rensavo.matchday.viewmodels;

import android.content.Context;
import android.content.Intent;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.matchday.fragments.MatchdayBaseContentFragment;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.MatchFacts;
import de.rallalor.core.common.OnFragmentScrolledListener;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxViewModel;
import de.rallalor.core.utils.Triple;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The view model for the MatchdayActivity in order to make it an MVVM compilant class.
 */
public class MatchDayActivityViewModel extends RxViewModel implements OnFragmentScrolledListener {

    public final PublishSubject<Void> audienceClicks = PublishSubject.create();
    public final PublishSubject<Boolean> visibleSubject = PublishSubject.create();

    public final PublishSubject<Void> retrySubject = PublishSubject.create();
    public final BehaviorSubject<MatchFacts> factsSubject = BehaviorSubject.create();

    /**
     * Subject used to inform the activity, that the fragment could be created.
     */
    public final BehaviorSubject<MatchdayBaseContentFragment> contentFragmentSubject = BehaviorSubject.create();

    /**
     * Subject used to notify the acitivty that an action is completed.
     */
    public final BehaviorSubject<Void> intentCompletedSubject = BehaviorSubject.create();

    /**
     * Subject used to start a specific intent.
     */
    public final PublishSubject<Intent> startIntentSubject = PublishSubject.create();

    /**
     * Subject used to let the activity launch another activity.
     */
    public final PublishSubject<Intent> launchIntentSubject = PublishSubject.create();

    /**
     * Subject used to get the status of the match - currently in a break or not.
     */
    public final BehaviorSubject<Boolean> inBreakSubject = BehaviorSubject.create(false);
    /**
     * Fed only by the polling chain in the constructor, with the value live and not in a break.
     */
    private final PublishSubject<Boolean> liveSubject = PublishSubject.create();

    public final PublishSubject<Void> scrollDownSubject = PublishSubject.create();
    public final PublishSubject<Void> scrollUpSubject = PublishSubject.create();

    /**
     * Constructor.
     */
    public MatchDayActivityViewModel(Context context, final de.rallalor.core.api.models.network.Match match) {
        super(context);

        PublishSubject<Void> filteredFragmentSubject = PublishSubject.create();
        filteredFragmentSubject
                .subscribe(intentCompletedSubject::onNext, e -> L.exception("MatchDayActivityViewModel", e));

        PublishSubject<Void> intentRequestSubject = PublishSubject.create();
        intentRequestSubject
                .map(v -> IntentFactory.createCheckInIntent(getContext(), match, false, false))
                .subscribe(intent -> {
                    if (!LanguageUtils.isLanguageSupported(getContext())) {
                        return;
                    }
                    startIntentSubject.onNext(intent);
                    intentCompletedSubject.onNext(null);
                }, e -> L.exception("MatchDayActivityViewModel", e));

        // Emits once visibility, break state and the live flag each have a value. The break
        // subject starts with false, so it waits for a visibility value and the first poll. It
        // passes only when the screen is visible, not in a break and live, and then builds the
        // interstitial intent on the main thread. distinctUntilChanged stops repeated polls with
        // the same live flag from firing again. Each new visibility or break emission re-checks
        // the three values and can launch again.
        Observable.combineLatest(visibleSubject, inBreakSubject, liveSubject.distinctUntilChanged(), Triple::create)
                .filter(triple -> triple.first) //just if the fragment is visible
                .filter(triple -> !triple.second) //just if not in break
                .filter(triple -> triple.third) //just if live
                .observeOn(AndroidSchedulers.mainThread())
                .map(v -> IntentFactory.createStadiumInterstitialIntent(context, match))
                .subscribe(launchIntentSubject::onNext, e -> L.exception("MatchDayActivityViewModel", e));

        // Loads facts for this match's tournament, season and id. On any error it waits 5 seconds
        // and subscribes again, with no retry limit. After each successful completion it waits 30
        // seconds and polls again. The whole loop ends once retrySubject emits.
        MatchDayAPIFactory.getInstance(context)
                .getMatchFacts(match.tournament.id, match.season.getId(), match.id)
                .retryWhen(x -> x.flatMap(x2 -> {
                    L.log("delay retry by 5 second(s)");
                    return Observable.timer(5L, TimeUnit.SECONDS);
                }))
                .repeatWhen(x -> x.delay(30L, TimeUnit.SECONDS))
                .takeUntil(retrySubject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                            factsSubject.onNext(x);
                            // Example: facts with live true and inBreak false push true. A later
                            // poll with inBreak true pushes false.
                            liveSubject.onNext(x.live && !x.inBreak);
                        }
                        , (error) -> {
                            L.error(error, "matchFacts: ");
                        });

        BehaviorSubject<Integer> drawableRes = BehaviorSubject.create();
        // Each tap reads the stored audience for this match and picks a drawable. IGNORE and any
        // value not listed fall through to the close icon.
        audienceClicks
                .map(v -> new UserPreferences(getContext()).getAudience(match))
                .map(audience -> {
                    switch (audience) {
                        case STADIUM:
                            return R.drawable.ic_btn_circle_stadion;
                        case ON_SCREEN:
                            return R.drawable.ic_btn_circle_radio;
                        case ON_THE_GO:
                            return R.drawable.ic_btn_circle_wedding;
                        case IGNORE:
                        default:
                            return R.drawable.ic_btn_circle_close;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(drawableRes::onNext, e -> L.exception("MatchDayActivityViewModel", e));
    }

    /**
     * Forwards the scroll callback as a bare event; the subjects carry Void, so each emission is
     * null.
     */
    @Override
    public void onScrolledDown() {
        scrollDownSubject.onNext(null);
    }

    @Override
    public void onScrolledUp() {
        scrollUpSubject.onNext(null);
    }
}

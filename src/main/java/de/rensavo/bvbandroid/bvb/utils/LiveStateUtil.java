/*
 * Keeps one process-wide instance that asks the API for upcoming top matches, friendlies included,
 * and decides from them whether a match is live. It records that in its own isLive flag and in the
 * MatchDayIsLiveStateChangeUtil instance, then tells the caller's listener. It also defines a
 * private RxJava operator that maps each match to whether it is live for the radio, using match
 * facts from the offline API.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.util.Pair;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.MatchUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveStateUtil {
    private static LiveStateUtil instance;

    private boolean isLive = false;
    private Context context;

    private LiveStateUtil(Context context) {
        // Holding the application context rather than the passed one keeps the static instance
        // from retaining an activity.
        this.context = context.getApplicationContext();
    }

    public static LiveStateUtil getInstance(Context context) {
        // Created on the first call only; contexts passed later are ignored.
        if (instance == null) {
            instance = new LiveStateUtil(context);
        }

        return instance;
    }

    public void fetchLiveState(OnLiveStateFetchListener listener) {
        // A null listener returns before any request is made.
        if (listener == null) return;

        RallaLorAPIClient.getApi(context)
                .getNextTopMatchsWithFriendlies()
                .retryWhen(notifications -> notifications
                        .doOnNext(throwable -> {
                            L.error(String.valueOf(throwable.getLocalizedMessage()),
                                    String.format(Locale.GERMANY, "RallaLorAPIClient getNextTopMatchsWithFriendlies call failed... retry in %,d seconds",
                                            15));
                        }).flatMap(throwable -> Observable.timer(15L, TimeUnit.SECONDS)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    Match currentMatch = MatchUtils.findLiveMatch(list);
                    // The shared state is updated before the listener is called, so a listener
                    // that reads it sees the new value.
                    isLive = currentMatch != null;
                    MatchDayIsLiveStateChangeUtil.getInstance().updateLiveState(isLive, currentMatch);
                    listener.onLiveStateFetched(isLive);
                }, throwable -> L.errorStack("isLiveGameOngoing", throwable));
    }

    // Emits whether a match starting today or later is live for the radio
    private class IsLiveGameForRadioOperator implements Observable.Operator<Boolean, Match> {
        LiveStateUtil liveStateUtil;
        @Override
        public Subscriber<? super Match> call(final Subscriber<? super Boolean> subscriber) {
            return new Subscriber<Match>(subscriber) {
                @Override
                public void onCompleted() {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(throwable);
                    }
                }

                @Override
                public void onNext(final Match currentMatch) {
                    if (!subscriber.isUnsubscribed()) {
                        // Matches whose facts start before today's midnight are filtered out and
                        // emit nothing; for the rest, the facts' live flag decides, and a
                        // tournament excluded from radio always gives false.
                        Observable.just(currentMatch)
                                .flatMap(match -> RallaLorAPIClient.getOfflineApi(liveStateUtil.context).getMatchFacts(match.tournament.id, match.season.id, match.id))
                                .zipWith(Observable.just(currentMatch), Pair::new)
                                .filter(pair -> pair.first.startDateTime.isAfter(DateTime.now().withTimeAtStartOfDay()))
                                .subscribeOn(Schedulers.io())
                                .subscribe(matchFactsPair -> {
                                    boolean isLiveGameOngoing = matchFactsPair.first.live && !MatchUtils.isExcludedFromRadio(currentMatch.tournament.id);
                                    subscriber.onNext(isLiveGameOngoing);
                                }, throwable -> {
                                    L.errorStack("onNext: ", throwable);
                                });
                    }
                }
            };
        }
    }

    public interface OnLiveStateFetchListener {
        void onLiveStateFetched(boolean isLive);
    }
}

/*
 * A stream of activity items of one item type for a match, with subclasses supplying fetchPage.
 * Every refresh starts a 30 second poll that runs unless paused; each poll result clears the
 * shared loadedItems, appends the newest page, publishes it and then emits on loadMoreRequests. A
 * paging chain driven by reloadRequests fetches pages older than the last loaded item. All outputs
 * are PublishSubjects, so only current subscribers see values, and requestRefresh also cancels the
 * stored poll subscription.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.PausableOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Generic stream variant: pages are published as they arrive; each poll restarts the loaded items
 * and paged items accumulate after it.
 */
public abstract class BaseStreamViewModel<T extends AbstractActivityItem> extends AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel {
    public final PublishSubject<List<T>> items = PublishSubject.create();
    public final PublishSubject<Boolean> loading = PublishSubject.create();
    public final PublishSubject<Void> error = PublishSubject.create();
    public final PublishSubject<Void> refreshRequests = PublishSubject.create();
    public final PublishSubject<Match> matchRequests = PublishSubject.create();
    public final PublishSubject<Void> reloadRequests = PublishSubject.create();
    public final PublishSubject<Boolean> paused = PublishSubject.create();
    public final PublishSubject<Void> loadMoreRequests = PublishSubject.create();

    protected boolean endReached = false;

    protected Match match;

    public BaseStreamViewModel(Context context, Match match) {
        super(context);

        this.match = match;

        refreshRequests.subscribe(new Action1<Void>() {
            // Sets endReached from the raw page size, nulls included, then adds the non-null items
            // to loadedItems and publishes them as one list; a page of 12 with 2 nulls publishes
            // 10 items and leaves endReached false. Runs synchronously, so loadedItems is updated
            // before the caller's next step.
            private void appendItems(List<T> activityItems) {
                // a page with fewer than 10 items is the last one
                endReached = activityItems.size() < 10;

                Observable.from(activityItems)
                        .filter(item -> item != null)
                        .doOnNext(loadedItems::add)
                        .toList()
                        .subscribe(items::onNext, items::onError);
            }

            @Override
            public void call(Void unused) {
                // loadedItems is a field and is not reset here; it is cleared only when a poll
                // result arrives.
                endReached = false;
                final UserPreferences.Audience audience = new UserPreferences(context).getAudience(BaseStreamViewModel.this.match);
                // Each reload request, once a page has loaded and before the end, fetches from the
                // last loaded item's publishedAt truncated to the minute and printed as an ISO
                // date-time. Empty pages and pages arriving after endReached are dropped, and
                // results are appended to loadedItems rather than replacing it.
                reloadRequests.takeUntil(refreshSubject)
                        .filter(v -> !endReached)
                        .filter(v -> !loadedItems.isEmpty())
                        .map(v -> loadedItems.get(loadedItems.size() - 1))
                        .map(item -> item.publishedAt)
                        .map(time -> new DateTime(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth(), time.getHourOfDay(), time.getMinuteOfHour()))
                        .map(time -> ISODateTimeFormat.dateTime().print(time))
                        .doOnNext(s -> loading.onNext(true))
                        .flatMap(s -> fetchPage(context, audience, s))
                        .doOnNext(list -> loading.onNext(false))
                        .filter(list -> !endReached)
                        .takeUntil(refreshRequests)
                        .takeUntil(matchRequests)
                        .filter(list -> !list.isEmpty())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> appendItems(list), e -> {
                            // The error ends this paging chain until the next refresh, so the
                            // spinner is cleared first.
                            loading.onNext(false);
                            error.onNext(null);
                        });

                // Polls the newest items every 30 seconds while not paused
                Observable<List<T>> fetcher = Observable.timer(0L, 30L, TimeUnit.SECONDS)
                        .takeUntil(refreshSubject)
                        .lift(new PausableOperator<>(paused))
                        .doOnNext(l -> loading.onNext(true))
                        .flatMap(l -> fetchPage(context, audience, null));

                // Kept so requestRefresh can cancel it; unlike the paging chain this poll is not
                // bound to matchRequests.
                subscription = fetcher
                        .doOnNext(list -> loading.onNext(false))
                        .takeUntil(refreshRequests)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(spielplanItems -> {
                            loadedItems.clear();
                            appendItems(spielplanItems);
                            // Notifies loadMoreRequests subscribers after each poll result has
                            // been appended.
                            loadMoreRequests.onNext(null);
                        }, e -> {
                            loading.onNext(false);
                            error.onNext(null);
                        });
            }
        }, e -> L.error(e, "ERROR: reloadCommand"));
    }

    /**
     * Holds only the latest poll; a new refresh overwrites it without unsubscribing the old one,
     * which still ends through takeUntil(refreshRequests).
     */
    Subscription subscription;

    @Override
    public void requestRefresh() {
        super.requestRefresh();

        // Cancels the running poll after the base refresh request; the field is null before the
        // first refresh.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        // Without a match no refresh is emitted, so neither pipeline starts.
        if (match != null) {
            refreshRequests.onNext(null);
        }
    }

    /**
     * updatedSince is null for polls and a minute-truncated ISO date-time when paging.
     */
    protected abstract Observable<List<T>> fetchPage(Context context, UserPreferences.Audience audience, String updatedSince);

    /**
     * Shared by every refresh and cleared by each poll result before the newest page is added.
     */
    private List<T> loadedItems = new ArrayList<>();
}

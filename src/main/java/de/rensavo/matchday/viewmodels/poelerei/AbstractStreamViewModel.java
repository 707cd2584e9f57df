/*
 * Drives a paged, live-updating list of activity items for one match. Every refresh resets paging
 * state and starts two pipelines bound to that refresh: one polls the newest items every 30
 * seconds unless paused, the other fetches older items on each load-more request. Both publish to
 * items, loading and error and share a per-refresh loadedItems list plus the endReached flag and
 * offset counter. A reload request instead publishes cached activities at once, and a null list
 * from fetchActivities is reported as an error.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.VideoActivityItem;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.rx.PausableOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public abstract class AbstractStreamViewModel extends AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel {
    public final BehaviorSubject<List<AbstractActivityItem>> items = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> loading = BehaviorSubject.create();
    public final BehaviorSubject<Void> error = BehaviorSubject.create();

    public final PublishSubject<Void> refreshRequests = PublishSubject.create();
    public final PublishSubject<Void> reloadRequests = PublishSubject.create();
    public final PublishSubject<Match> matchRequests = PublishSubject.create();
    public final PublishSubject<Void> loadMoreRequests = PublishSubject.create();
    public final PublishSubject<Boolean> paused = PublishSubject.create();
    public final BehaviorSubject<VideoActivityItem> video = BehaviorSubject.create();

    /**
     * Set when the last received page had fewer than 10 items; it blocks load-more fetches until
     * the next refresh resets it or a poll returns a full page.
     */
    private boolean endReached = false;

    @NonNull
    protected Match match;
    /**
     * Counts pages received since the last refresh from either pipeline, and load-more passes it
     * to fetchActivities.
     */
    private int offset = 0;

    AbstractStreamViewModel(@NonNull Context context, @NonNull Match match) {
        super(context);

        this.match = match;

        // These chains subscribe while this refresh is being handled, so takeUntil on
        // refreshRequests and matchRequests ends them only at a later refresh or match request,
        // and only the latest refresh's pipelines deliver results. The audience is read once per
        // refresh.
        refreshRequests.subscribe(v -> {
            endReached = false;
            offset = 0;
            final UserPreferences.Audience audience = new UserPreferences(getContext()).getAudience(this.match);
            // Local to this refresh, so both pipelines share it and a new refresh starts empty.
            // Load-more does nothing until a page has loaded; it then asks for items from the last
            // loaded item's publishedAt truncated to the minute in the default zone and printed as
            // an ISO date-time, for example 14:37:52.120 becomes 14:37:00.000.
            final List<AbstractActivityItem> loadedItems = new ArrayList<>();

            // Loads older items, starting at the minute of the last loaded item
            loadMoreRequests.takeUntil(refreshSubject)
                    .filter(v1 -> !endReached)
                    .filter(v1 -> !loadedItems.isEmpty())
                    .map(v1 -> loadedItems.get(loadedItems.size() - 1))
                    .map(item -> item.publishedAt)
                    .map(time -> new DateTime(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth(), time.getHourOfDay(), time.getMinuteOfHour()))
                    .map(time -> ISODateTimeFormat.dateTime().print(time))
                    .doOnNext(s -> loading.onNext(true))
                    .flatMap(s -> fetchActivities(audience, s, offset))
                    .doOnNext(list -> loading.onNext(false))
                    .filter(list -> !endReached)
                    .takeUntil(refreshRequests)
                    .takeUntil(matchRequests)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(activityItems -> {
                        // A failed fetch arrives as a null list; it is reported on error and
                        // loadedItems, endReached and offset stay as they were.
                        if (activityItems == null) {
                            error.onNext(null);
                            return;
                        }

                        final List<AbstractActivityItem> allItems = new ArrayList<>();

                        for (final AbstractActivityItem item : activityItems) {
                            // Items already in loadedItems are dropped by equals, so an item from
                            // the page before is not published again.
                            if (item != null && !loadedItems.contains(item)) {
                                allItems.add(item);
                            }
                        }

                        // loadedItems is replaced, not extended, so the next load-more starts from
                        // this page's last item; an empty page keeps the previous one.
                        // An empty page is not published, but endReached and offset still update.
                        if (!allItems.isEmpty()) {
                            loadedItems.clear();
                            loadedItems.addAll(allItems);
                            items.onNext(allItems);
                        }

                        // a page with fewer than 10 items is the last one
                        endReached = activityItems.size() < 10;
                        // Counted even for an empty page, and polls count too: after one poll
                        // (offset 1) and one load-more, the next load-more passes offset 2.
                        offset++;
                    }, e -> {
                        // An error ends this chain for the rest of the refresh, so the spinner is
                        // cleared before error is emitted.
                        loading.onNext(false);
                        error.onNext(null);
                    });

            // Polls the newest items every 30 seconds while not paused
            Observable
                    .interval(0L, 30L, TimeUnit.SECONDS)
                    .takeUntil(refreshSubject)
                    .lift(new PausableOperator<>(paused))
                    .doOnNext(l -> loading.onNext(true))
                    .flatMap(l -> fetchActivities(audience, null, 0))
                    .doOnNext(list -> loading.onNext(false))
                    .takeUntil(refreshRequests)
                    .takeUntil(matchRequests)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(activityItems -> {
                        // A poll result replaces loadedItems with its non-null items, so the next
                        // load-more starts from the newest page's last item; the published list is
                        // a copy, so later changes to loadedItems do not alter it.
                        if (activityItems == null) {
                            error.onNext(null);
                            return;
                        }

                        final List<AbstractActivityItem> allItems = new ArrayList<>();
                        for (final AbstractActivityItem item : activityItems) {
                            if (item != null) {
                                allItems.add(item);
                            }
                        }

                        loadedItems.clear();
                        loadedItems.addAll(allItems);

                        if (!allItems.isEmpty()) {
                            items.onNext(new ArrayList<>(loadedItems));
                        }

                        // Recomputed on every poll, so a poll with 10 or more items turns
                        // load-more back on after the end was reached.
                        endReached = activityItems.size() < 10;
                        offset++;
                    }, e -> {
                        loading.onNext(false);
                        error.onNext(null);
                    });

        }, e -> L.error(e, "ActivityStreamViewModel: "));

        // Shows cached activities for the match and audience at once without touching paging
        // state; a null or empty cache emits nothing.
        reloadRequests.subscribe(v -> {
            final UserPreferences.Audience audience = new UserPreferences(getContext()).getAudience(match);
            final List<AbstractActivityItem> preloaded = CacheProvider.getActivities(getContext(), match.id, null, audience.getApiName());

            if (preloaded != null && !preloaded.isEmpty()) {
                items.onNext(preloaded);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A Void subject can only carry null.
        refreshRequests.onNext(null);
    }

    @NonNull
    abstract Observable<List<AbstractActivityItem>> fetchActivities(@NonNull UserPreferences.Audience audience, @Nullable String updatedAt, int offset);
}

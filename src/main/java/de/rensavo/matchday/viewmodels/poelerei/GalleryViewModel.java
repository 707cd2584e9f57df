/*
 * Loads a match's image gallery page by page for a pager screen. Each refresh first looks up the
 * id of the gallery whose category matches. It then pairs that id with refresh and load-more
 * triggers to fetch pages of 10 images, newest first. The images collect in one list, which is
 * republished as a copy. loadingOutput and emptyOutput report progress and the empty state. A
 * share request turns a position in that list into a gallery intent. page and images are shared
 * between the trigger handlers and the result handler.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.GalleryImage;
import de.rallalor.core.api.models.network.matchday.GalleryInformation;
import de.rallalor.core.logger.L;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class GalleryViewModel extends AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel {

    /**
     * Outputs
     */

    public final BehaviorSubject<ArrayList<GalleryImage>> imagesSubject = BehaviorSubject.create();

    public final BehaviorSubject<Boolean> loadingOutput = BehaviorSubject.create();

    public final PublishSubject<Intent> shareIntentOutput = PublishSubject.create();

    public final BehaviorSubject<Boolean> emptyOutput = BehaviorSubject.create();

    /**
     * Inputs
     */

    public final BehaviorSubject<Boolean> refreshing = BehaviorSubject.create(false);

    public final PublishSubject<Void> refreshInput = PublishSubject.create();

    public final PublishSubject<Void> loadMoreInput = PublishSubject.create();

    public final PublishSubject<Integer> shareInput = PublishSubject.create();

    public final PublishSubject<Void> retryInput = PublishSubject.create();

    /**
     * Private
     */

    private final UserPreferences.Audience audience;

    private int page = 1;

    private final int matchId;

    private final String category;

    private final ArrayList<GalleryImage> images = new ArrayList<>();

    /**
     * Constructor
     *
     * @param context the context
     */
    public GalleryViewModel(@NonNull final Context context, @NonNull final Match match, String category) {
        super(context);

        // A null or empty category falls back to "Matchday"; matching against gallery categories
        // ignores case.
        if (category == null || category.isEmpty()) {
            this.category = "Matchday";
        } else {
            this.category = category;
        }

        this.audience = new UserPreferences(context).getAudience(match);

        this.matchId = match.id;

        // The position is passed with the live images list, so it indexes the accumulated order
        // that onRefresh builds.
        shareInput.map(i -> IntentFactory.createGalleryIntent(this.getContext(), this.images, this.audience, i)).subscribe(shareIntentOutput::onNext, e1 -> L.error(e1, "GalleryViewModel: "));
    }

    /**
     * Each call builds a fresh id lookup and page pipeline. Both end when refreshSubject emits,
     * and the id lookup also ends on retryInput.
     */
    @Override
    public void onRefresh() {
        this.loadingOutput.onNext(true);

        final BehaviorSubject<Integer> idSubject = BehaviorSubject.create();

        // The first gallery whose category matches wins. If none matches, or the stream ends in an
        // error, -1 goes to idSubject, and the filter below turns that into the empty state.
        MatchDayAPIFactory.getApi(getContext()).getGalleries(this.matchId).takeUntil(this.refreshSubject).takeUntil(retryInput).retryWhen(errors -> errors.doOnNext(error -> L.error(error, String.format(Locale.GERMANY, "MatchDayAPIFactory.getDefaultAPI failed... retry in %,d seconds", 15))).flatMap(v -> Observable.timer(15, TimeUnit.SECONDS))).doOnNext(i -> loadingOutput.onNext(false)).map(galleryInformations -> {
            for (GalleryInformation gallery : galleryInformations) {
                if (gallery.category != null && gallery.category.equalsIgnoreCase(category)) {
                    return gallery.id;
                }
            }

            return -1;
        }).takeUntil(retryInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(idSubject::onNext, e -> {
            L.error(e, "GalleryViewModel: ");
            idSubject.onNext(-1);
        });

        idSubject.filter((Func1<Integer, Boolean>) i -> i == -1).subscribe(i -> emptyOutput.onNext(true), e -> L.error(e, "GalleryViewModel: "));

        // each refresh or load-more request is paired with the latest gallery id
        Observable.combineLatest(Observable.merge(refreshInput.doOnNext((i) -> {
            // A refresh starts again from page 1 with an empty list. Load-more is ignored once
            // page is -1, that is, once every image has been fetched; otherwise it advances the
            // page before the request is made.
            this.page = 1;
            this.images.clear();
        }), loadMoreInput.filter((i) -> this.page != -1).doOnNext((i) -> this.page++)), idSubject, (v, id) -> id).takeUntil(this.refreshSubject).observeOn(Schedulers.computation()).filter((i) -> i != -1).doOnNext((i) -> loadingOutput.onNext(true)).flatMap((i) -> MatchDayAPIFactory.getApi(this.getContext()).getGallery(i, this.matchId, this.page, 10, "desc").onErrorResumeNext(e -> {
            // A failed page request is logged, clears the loading flag and yields nothing, so the
            // outer stream keeps serving later triggers instead of ending.
            L.error(e, "GalleryViewModel: ");
            loadingOutput.onNext(false);
            return Observable.empty();
        })).doOnNext((g) -> loadingOutput.onNext(false)).filter((g) -> g != null && g.images != null && !g.images.isEmpty() || this.images.isEmpty()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((g) -> {
            // A result reaches this point if it has images, or if the list is still empty. In the
            // second case a null or image-less result shows the empty state and stops.
            if (this.images.isEmpty()) {
                if (g == null) {
                    emptyOutput.onNext(true);
                    return;
                }

                if (g.images == null || g.images.isEmpty()) {
                    emptyOutput.onNext(true);
                    return;
                }
            }

            emptyOutput.onNext(false);

            for (GalleryImage image : g.images) {
                // contains uses GalleryImage equality, so an image already in the list is not
                // added twice.
                if (!this.images.contains(image)) {
                    this.images.add(image);
                }
            }

            // Once the list holds at least imagesCount images, page becomes -1 and further
            // load-more triggers are filtered out. With 25 images and pages of 10, this happens
            // after the third page.
            if (g.imagesCount <= this.images.size()) {
                this.page = -1;
            }

            // A new list is emitted, so subscribers do not hold the list that later pages keep
            // appending to.
            final ArrayList<GalleryImage> result = new ArrayList<>();

            for (GalleryImage section : this.images) {
                result.add(section);
            }

            imagesSubject.onNext(result);
        }, e -> {
            L.error(e, "GalleryViewModel: ");
            loadingOutput.onNext(false);
        });
    }

    /**
     * Body of the page combiner that GalleryPageSelector stands for; the page passes on unchanged.
     */
    static void updatePage(Void trigger, Integer page) {
    }
}

/*
 * Concrete stream for a match's activity feed: fetchActivities asks the offline API for the
 * match's activities for the chosen audience and turns failures into a null list that the base
 * class reports. loadVideo separately looks up the match facts, retrying every 15 seconds, fetches
 * the video they name, converts it into a VideoActivityItem and publishes it on video. The
 * Observable returned by loadVideo does nothing until it is subscribed.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Season;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.VideoActivityItem;
import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.api.models.network.media.VideoLink;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivityStreamViewModel extends AbstractStreamViewModel {

    public ActivityStreamViewModel(@NonNull Context context, @NonNull Match match) {
        super(context, match);
    }

    /**
     * Copies a media Video into the activity item shape, keeping only the large preview image and
     * each link's URL; videoLinks is always a list, empty when the source has no links.
     */
    @NonNull
    private VideoActivityItem convertVideo(Video source) {
        VideoActivityItem video = new VideoActivityItem();


        video.description = source.getDescription();

        if (source.getPreviewImages() != null) {
            video.previewImages = new VideoActivityItem.PreviewImages();
            video.previewImages.large = source.getPreviewImages().getLarge();
        }

        video.title = source.getTitle();
        video.videoLinks = new ArrayList<>();
        if (source.getVideoLinks() != null) {
            for (VideoLink link : source.getVideoLinks()) {
                VideoActivityItem.VideoLink videoLink = new VideoActivityItem.VideoLink();
                videoLink.url = link.getUrl();
                video.videoLinks.add(videoLink);
            }
        }

        video.id = source.getId();
        // Converted through epoch milliseconds, so the instant is kept and the result uses the
        // default time zone.
        video.publishedAt = new DateTime(source.getPublishedAt().getTimeInMillis());
        video.sourceId = source.getSourceType();

        return video;
    }

    @NonNull
    public Observable<Video> loadVideo() {
        Season season = match.season;
        Integer tournamentId = season != null ? season.tournamentId : null;

        // Without a season or tournament ID the facts request cannot be built, so the Observable
        // fails at once with IllegalArgumentException.
        if (tournamentId == null) {
            return Observable.error(new IllegalArgumentException("Missing tournament ID"));
        }

        // Facts errors are retried with no limit: each error is reported and the request is
        // resubscribed after 15 seconds. Requests run on io and results arrive on the main thread.
        return MatchDayAPIFactory.getOfflineApi(getContext()).getMatchFacts(tournamentId, season.getId(), match.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.doOnNext(e -> {
                    L.error(
                            e,
                            String.format(
                                    Locale.GERMANY,
                                    "MatchDayAPIFactory getMatchFacts failed... retry in %,d seconds",
                                    15
                            )
                    );
                }).flatMap(e -> Observable.timer(15L, TimeUnit.SECONDS)))
                .flatMap(facts ->
                {
                    UserPreferences prefs = new UserPreferences(getContext());
                    // When the facts name no video, the chain completes without emitting, so video
                    // keeps its previous value.
                    String videoId = facts != null ? facts.videoId : null;

                    // The video request is not retried; its failure reaches the final doOnError,
                    // which emits on error.
                    if (videoId != null) {
                        return RallaLorAPIClient.getOfflineApi(getContext())
                                .getVideo(videoId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    } else {
                        return Observable.empty();
                    }
                })
                .doOnNext(fetched -> {
                    // A null fetched video clears video; any other value is converted first.
                    if (fetched != null) {
                        video.onNext(convertVideo(fetched));
                    } else {
                        video.onNext(null);
                    }
                })
                .doOnError(e -> error.onNext(null));
    }

    @Override
    @NonNull
    Observable<List<AbstractActivityItem>> fetchActivities(@NonNull UserPreferences.Audience audience, @Nullable String updatedSince, int offset) {
        // A null updatedSince asks for the newest items, and offset is not used here. On failure
        // RallaLorCacheOnlyApi.invalidateSubject is signalled and null is returned instead of an
        // error, so the calling pipeline keeps running and reports the error itself.
        return MatchDayAPIFactory.getOfflineApi(getContext()).getActivities(match.id, updatedSince, audience.getApiName())
                .subscribeOn(Schedulers.io())
                .doOnError(e -> {
                    RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
                    L.error(e, "MatchDayAPIFactory getActivities failed... retry");
                })
                .onErrorReturn(e -> null);
    }
}

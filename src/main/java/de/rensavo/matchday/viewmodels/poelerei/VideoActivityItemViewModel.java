/*
 * Turns each video activity item from the inherited events stream into display values (preview
 * image URI, title and description) and, on request, into intents. Pushing onto sampleTrigger
 * builds a web intent for the item's first video link and emits it on videoIntent. An emission of
 * the inherited selected stream builds a share chooser intent for that same link and emits it on
 * secondaryVideoIntent. All of the wiring is set up once, in the constructor.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.VideoActivityItem;
import de.rallalor.core.rx.CachedSample;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class VideoActivityItemViewModel extends AbstractActivityItemViewModel<VideoActivityItem> {

    // Outputs
    public final PublishSubject<Intent> videoIntent = PublishSubject.create();

    public final BehaviorSubject<Uri> previewImageUri = BehaviorSubject.create();

    public final BehaviorSubject<String> description = BehaviorSubject.create();

    public final BehaviorSubject<String> title = BehaviorSubject.create();

    public final PublishSubject<Intent> secondaryVideoIntent = PublishSubject.create();

    /**
     * Callers push onto this subject to ask for videoIntent, even though it sits under the outputs
     * heading.
     */
    public final PublishSubject<Void> sampleTrigger = PublishSubject.create();

    public VideoActivityItemViewModel(Context context, Match match) {
        super(context, match);

        // Items with no preview images, or with no large variant, emit nothing, so previewImageUri
        // keeps its previous URI.
        events.map(videoActivityItem -> videoActivityItem.previewImages)
                .filter(previewImages -> previewImages != null && previewImages.large != null)
                .map(previewImages -> previewImages.large)
                .map(Uri::parse)
                .subscribe(previewImageUri::onNext);

        events.map(videoActivityItem -> videoActivityItem.title)
                .subscribe(title::onNext);

        events.map(videoActivityItem -> videoActivityItem.description)
                .subscribe(description::onNext);

        // Only the first link is used. A null or empty link list drops the trigger, so videoIntent
        // emits nothing for that item.
        CachedSample.sampleWith(events, sampleTrigger)
                .map(videoActivityItem -> videoActivityItem.videoLinks)
                .filter(videoLinks -> videoLinks != null && !videoLinks.isEmpty())
                .map(videoLinks -> videoLinks.get(0).url)
                .map(url -> IntentFactory.createWebIntent(getContext(), url))
                .subscribe(videoIntent::onNext);

        // Picks the same first link as the chain above, but selecting the item shares the link
        // instead of opening it.
        CachedSample.sampleWith(events, selected)
                .filter(videoActivityItem -> videoActivityItem.videoLinks != null && !videoActivityItem.videoLinks.isEmpty())
                .map(videoActivityItem -> videoActivityItem.videoLinks.get(0).url)
                .map(url -> IntentFactory.createShareChooserIntent(getContext(), url))
                .subscribe(secondaryVideoIntent::onNext);
    }
}

/*
 * Turns each image activity item from the inherited events stream into a parsed image URI and an
 * aspect ratio for the view, and turns user actions into intents. Clicks pushed into clicks are
 * paired with an item through CachedSample to build a gallery intent for the given audience, and
 * the inherited selected stream is paired the same way to build a share chooser for the image URL.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.ImageActivityItem;
import de.rallalor.core.rx.CachedSample;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ImageActivityItemViewModel extends AbstractActivityItemViewModel<ImageActivityItem>
{
	public final BehaviorSubject<Uri> imageUri = BehaviorSubject.create();
	public final BehaviorSubject<Float> aspectRatio = BehaviorSubject.create();
	public final PublishSubject<Intent> clickIntent = PublishSubject.create();
	public final PublishSubject<Intent> shareIntent = PublishSubject.create();
	public final PublishSubject<Void> clicks = PublishSubject.create();

    public ImageActivityItemViewModel(@NonNull Context context, @NonNull UserPreferences.Audience audience, @NonNull Match match)
    {
        super(context, match);

		// imageUri and aspectRatio are BehaviorSubjects, so a view that subscribes after an item
		// arrived still receives the last values.
		events.map(item -> item.imageURL).map(Uri::parse).subscribe(imageUri::onNext);
		events.map(ImageActivityItem::getAspectRatio).subscribe(aspectRatio::onNext);

		// The audience passed to the constructor is captured here and used for every gallery
		// intent this view model builds.
		CachedSample.sampleWith(events, clicks).map(item -> IntentFactory.createGalleryIntentForImage(getContext(), item, audience)).subscribe(clickIntent::onNext);

		CachedSample.sampleWith(events, this.selected).map(item -> item.imageURL).map(s -> IntentFactory.createShareChooserIntent(getContext(), s)).subscribe(shareIntent::onNext);
    }
}

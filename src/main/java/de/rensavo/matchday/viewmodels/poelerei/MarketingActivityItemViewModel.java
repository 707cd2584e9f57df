/*
 * Exposes a marketing activity item as an image URI and a link URL, and turns clicks and the
 * inherited selected stream, each paired with an item through CachedSample, into a web intent and
 * a share chooser intent for that URL.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.MarketingActivityItem;
import de.rallalor.core.rx.CachedSample;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class MarketingActivityItemViewModel extends AbstractActivityItemViewModel<MarketingActivityItem>
{
	public final BehaviorSubject<Uri> imageUri = BehaviorSubject.create();
	public final BehaviorSubject<String> url = BehaviorSubject.create();
	public final PublishSubject<Intent> openUrlIntent = PublishSubject.create();
	public final PublishSubject<Void> clicks = PublishSubject.create();
	public final PublishSubject<Intent> shareIntent = PublishSubject.create();

    public MarketingActivityItemViewModel(Context context, Match match)
    {
        super(context, match);

		// Null image URLs are dropped before parsing, leaving imageUri at its last value.
		events.map(MarketingActivityItem::getImageURL).filter(s -> s != null).map(Uri::parse).subscribe(imageUri::onNext);

		// Only non-null, non-empty URLs are published; the same two filters guard both intents
		// below, so an item without a URL yields neither a web intent on click nor a share intent.
		events.filter(item -> item.url != null).filter(item -> !item.url.isEmpty()).map(item -> item.url).subscribe(url::onNext);

		CachedSample.sampleWith(events, clicks).filter(item -> item.url != null).filter(item -> !item.url.isEmpty()).map(item -> IntentFactory.createWebIntent(getContext(), item.url)).subscribe(openUrlIntent::onNext);

		CachedSample.sampleWith(events, selected).filter(item -> item.url != null).filter(item -> !item.url.isEmpty()).map(item -> item.url).map(s -> IntentFactory.createShareChooserIntent(getContext(), s)).subscribe(shareIntent::onNext);
    }
}

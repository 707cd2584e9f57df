/*
 * Maps each Instagram activity item from the inherited events stream to an image URI, a caption
 * and a user name, each kept in a BehaviorSubject. When the inherited selected stream fires,
 * CachedSample pairs it with an item whose external URL and shortcode go out together on linkPair.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.InstagramActivityItem;
import de.rallalor.core.rx.CachedSample;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class InstagramActivityItemViewModel extends AbstractActivityItemViewModel<InstagramActivityItem>
{
	public final BehaviorSubject<Uri> imageUri = BehaviorSubject.create();
	public final BehaviorSubject<String> caption = BehaviorSubject.create();
	public final BehaviorSubject<String> userName = BehaviorSubject.create();
	public final PublishSubject<Pair<String, String>> linkPair = PublishSubject.create();

    public InstagramActivityItemViewModel(Context context, Match match)
    {
        super(context, match);

		// Only the three value subjects are registered with the inherited subjects collection;
		// linkPair is not.
		subjects.add(imageUri);
		subjects.add(caption);
		subjects.add(userName);

		// Items without an image URI are dropped before Uri.parse, so imageUri keeps its previous
		// value instead of receiving null.
		events.map(InstagramActivityItem::getImageUri).filter(s -> s != null).map(Uri::parse).subscribe(imageUri::onNext);
		events.map(item -> item.user.name).subscribe(userName::onNext);
		events.map(InstagramActivityItem::getCaption).subscribe(caption::onNext);

		CachedSample.sampleWith(events, this.selected).map(item -> Pair.create(item.externalUrl, item.shortcode)).subscribe(linkPair::onNext);
    }
}

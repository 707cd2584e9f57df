/*
 * Binds a social post activity item to its image URI, author name and message, and on each
 * selection emits the item's link paired with its sourceId. The three display subjects are also
 * added to the inherited subjects list, so code that walks that list reaches them.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.FacebookActivityItem;
import de.rallalor.core.rx.CachedSample;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class FacebookActivityItemViewModel extends AbstractActivityItemViewModel<FacebookActivityItem> {
    public final BehaviorSubject<Uri> imageUri = BehaviorSubject.create();
    public final BehaviorSubject<String> messageText = BehaviorSubject.create();
    public final BehaviorSubject<String> fromName = BehaviorSubject.create();
    public final PublishSubject<Pair<String, String>> linkAndSource = PublishSubject.create();

    public FacebookActivityItemViewModel(Context context, Match match) {
        super(context, match);

        // Added before any item arrives, in the order imageUri, messageText, fromName.
        subjects.add(imageUri);
        subjects.add(messageText);
        subjects.add(fromName);

        events
                .map(item -> item.getImageURL())
                .filter(s -> s != null)
                .map(Uri::parse)
                .subscribe(imageUri::onNext);

        // item.from must be non-null, since the name is read from it directly.
        events
                .map(item -> item.from.name)
                .subscribe(fromName::onNext);

        events
                .map(item -> item.message)
                .subscribe(messageText::onNext);

        CachedSample
                .sampleWith(events, selected)
                .map(item -> Pair.create(item.link, item.sourceId))
                .subscribe(linkAndSource::onNext);
    }
}

/*
 * Binds an external link activity item to its image URI and name, and builds two intents from the
 * item's url. Through CachedSample.sampleWith, emissions on clicks lead to a web Intent on
 * openIntent and emissions on the inherited selected lead to a share chooser Intent on
 * shareIntent.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.ExternalActivityItem;
import de.rallalor.core.rx.CachedSample;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ExternalActivityItemViewModel extends AbstractActivityItemViewModel<ExternalActivityItem> {
    public final BehaviorSubject<Uri> imageUri = BehaviorSubject.create();
    public final BehaviorSubject<String> nameText = BehaviorSubject.create();
    public final PublishSubject<Intent> openIntent = PublishSubject.create();
    public final PublishSubject<Intent> shareIntent = PublishSubject.create();
    public final PublishSubject<Void> clicks = PublishSubject.create();

    public ExternalActivityItemViewModel(Context context, Match match) {
        super(context, match);

        // Items without an image URL emit nothing, so imageUri keeps the previous item's URI.
        events
                .map(item -> item.getImageURL())
                .filter(s -> s != null)
                .map(Uri::parse)
                .subscribe(imageUri::onNext);

        events
                .map(item -> item.name)
                .subscribe(nameText::onNext);

        CachedSample
                .sampleWith(events, clicks)
                .map(item -> item.url)
                .map(s -> IntentFactory.createWebIntent(getContext(), s))
                .subscribe(openIntent::onNext);

        CachedSample
                .sampleWith(events, selected)
                .map(item -> item.url)
                .map(s -> IntentFactory.createShareChooserIntent(getContext(), s))
                .subscribe(shareIntent::onNext);
    }
}

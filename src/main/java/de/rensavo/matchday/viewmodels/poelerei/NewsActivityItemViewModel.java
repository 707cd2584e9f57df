/*
 * Turns each news activity item arriving on the inherited events stream into display values and
 * intents. The display values are the first teaser image URI, the title, and the first component's
 * title and text. Each output has its own subscription. Items lacking teaser images or components
 * skip that output, so its BehaviorSubject keeps the previous value. Share clicks and selections
 * are each combined with the latest item through CachedSample.sampleWith to produce the open and
 * share intents.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.bvb.android.R;
import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.TeaserImage;
import de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.CachedSample;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class NewsActivityItemViewModel extends AbstractActivityItemViewModel<NewsActivityItem> {
    public final BehaviorSubject<Uri> imageUri = BehaviorSubject.create();
    public final BehaviorSubject<String> text = BehaviorSubject.create();
    public final BehaviorSubject<String> title = BehaviorSubject.create();
    public final BehaviorSubject<String> componentTitle = BehaviorSubject.create();
    /**
     * openIntent and shareIntent are PublishSubjects, so an intent emitted while nothing is
     * subscribed is lost, unlike the display values, which replay their latest value.
     */
    public final PublishSubject<Intent> openIntent = PublishSubject.create();
    public final PublishSubject<Intent> shareIntent = PublishSubject.create();
    public final PublishSubject<Void> shareClicks = PublishSubject.create();

    /**
     * Every chain logs its error under the class name; an error ends only that chain, and the
     * other outputs keep updating.
     */
    public NewsActivityItemViewModel(Context context, Match match) {
        super(context, match);

        // trigger image uri publishing
        events.filter(announcement -> {
            // Checking teaser, image list and emptiness lets get(0) below run without failing; the
            // cast then requires the first image to be a TeaserImage.
            return announcement.teaser != null && announcement.teaser.getImages() != null && !announcement.teaser.getImages().isEmpty();
        }).map(announcement -> ((TeaserImage) announcement.teaser.getImages().get(0)).getUrlString(context))
                .filter(urlString -> urlString != null)
                .map(Uri::parse)
                .subscribe(imageUri::onNext, throwable -> L.e(throwable, "NewsActivityItemViewModel"));

        // trigger title publishing
        events.map(item -> item.title)
                .subscribe(title::onNext, throwable -> L.e(throwable, "NewsActivityItemViewModel"));

        // trigger component title publishing
        events.filter(item -> item.components != null && !item.components.isEmpty())
                .map(item -> item.components.get(0).getTitle())
                .subscribe(componentTitle::onNext, throwable -> L.e(throwable, "NewsActivityItemViewModel"));

        // trigger text publishing
        events.filter(item -> item.components != null && !item.components.isEmpty())
                .map(item -> item.components.get(0).getText())
                .subscribe(text::onNext, throwable -> L.e(throwable, "NewsActivityItemViewModel"));

        // trigger intent publishing
        CachedSample.sampleWith(events, shareClicks)
                .map(item -> IntentFactory.createNewsDetailsIntent(getContext(), item))
                .subscribe(openIntent::onNext, throwable -> L.e(throwable, "NewsActivityItemViewModel"));

        // Each emission of selected takes the latest item and builds a chooser intent. The text is
        // the localized share string, one space, then item.url; for example, a url of "x/news/1"
        // gives "<share text> x/news/1".
        CachedSample.sampleWith(events, selected)
                .map(item -> context.getString(R.string.md_share_news_text) + " " + item.url)
                .map(url -> IntentFactory.createShareChooserIntent(getContext(), url))
                .subscribe(shareIntent::onNext, throwable -> L.e(throwable, "NewsActivityItemViewModel"));
    }
}

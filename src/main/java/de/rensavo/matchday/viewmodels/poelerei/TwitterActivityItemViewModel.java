/*
 * Turns each tweet item from events into display values: the first media image URI, the retweet
 * and favorite counts, the user name, and one text line. For a retweet, that line is "RT
 * @screenName: text" built from the retweeted status. Selections are combined with the latest item
 * to emit the tweet author's screen name and source id. Four of the subjects are also added to the
 * inherited subjects collection.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.TwitterActivityItem;
import de.rallalor.core.rx.CachedSample;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class TwitterActivityItemViewModel extends AbstractActivityItemViewModel<TwitterActivityItem> {
    public final BehaviorSubject<Uri> imageUri = BehaviorSubject.create();
    public final BehaviorSubject<String> title = BehaviorSubject.create();
    public final BehaviorSubject<String> userName = BehaviorSubject.create();
    /**
     * A PublishSubject, so a pair emitted with no subscriber is lost rather than replayed.
     */
    public final PublishSubject<Pair<String, String>> screenNameAndSourceId = PublishSubject.create();
    public final BehaviorSubject<String> retweetText = BehaviorSubject.create();
    public final BehaviorSubject<Integer> retweetCount = BehaviorSubject.create();
    public final BehaviorSubject<Integer> favoriteCount = BehaviorSubject.create();

    public TwitterActivityItemViewModel(Context context, Match match) {
        super(context, match);

        // Only these four subjects are added; the counts and screenNameAndSourceId are not.
        subjects.add(imageUri);
        subjects.add(title);
        subjects.add(userName);
        subjects.add(retweetText);

        // trigger image uri publishing
        events.filter(item -> {
            // The checks let get(0) below run without failing; a null media URL is then dropped
            // before Uri.parse.
            return item.entities != null && item.entities.mediaList != null && !item.entities.mediaList.isEmpty();
        }).map(item -> item.entities.mediaList.get(0).mediaurl)
                .filter(s -> s != null)
                .map(Uri::parse)
                .subscribe(imageUri::onNext);

        // trigger retweet count publishing
        events.map(item -> item.retweet_count)
                .subscribe(retweetCount::onNext);

        // trigger favorite count publishing
        events.map(item -> item.favorite_count)
                .subscribe(favoriteCount::onNext);

        // trigger user name publishing
        events.map(item -> item.user.name)
                .subscribe(userName::onNext);

        // tweet text, or the retweeted text with its author
        Observable.merge(
                events.filter(item -> item.retweetedStatus == null)
                        .map(item -> item.text),
                events.filter(item -> {
                    TwitterActivityItem.RetweetedStatus rts = item.retweetedStatus;
                    // A retweet emits only when its text or full text, user and screen name are present.
                    // Otherwise retweetText is not updated for that item.
                    return rts != null && (rts.text != null || rts.fullText != null) && rts.user != null && rts.user.screenName != null;
                })
                .map(item -> {
                    TwitterActivityItem.RetweetedStatus status = item.retweetedStatus;
                    // text is preferred over fullText; the filter above ensures at least one of
                    // them is non-null.
                    String text = status.text == null ? status.fullText : status.text;

                    // Example: text null, fullText "Goal!" and screen name "club" give "RT @club:
                    // Goal!".
                    return String.format("RT @%s: %s", item.retweetedStatus.user.screenName, text);
                })
        ).subscribe(retweetText::onNext);

        // publish screen name and source id on selection
        CachedSample.sampleWith(events, selected)
                .map(item -> Pair.create(item.user.screenName, item.sourceId))
                .subscribe(screenNameAndSourceId::onNext);
    }
}

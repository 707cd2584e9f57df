/*
 * Decides which stream items the list shows, using the per-type switches in FilterModel, which are
 * read once in the constructor. A settings change only takes effect once a new instance is built.
 */
package de.rensavo.bvbandroid.bvb.adapter.allActivities;

import androidx.annotation.NonNull;

import de.rensavo.bvbandroid.bvb.adapter.news.FilterModel;
import de.rensavo.bvbandroid.bvb.utils.StreamItemUtils;
import de.rallalor.core.api.models.network.AllStreamItem;

public class AllStreamFilter implements AllStreamAdapter.IAllStreamFilter {
    private final boolean newsEnabled;
    private final boolean videosEnabled;
    private final boolean cabinEnabled;
    private final boolean facebookEnabled;
    private final boolean twitterEnabled;

    public AllStreamFilter() {
        newsEnabled = FilterModel.isTypeEnabled(FilterModel.FilterType.NEWS);
        videosEnabled = FilterModel.isTypeEnabled(FilterModel.FilterType.VIDEOS);
        cabinEnabled = FilterModel.isTypeEnabled(FilterModel.FilterType.CABIN);
        facebookEnabled = FilterModel.isTypeEnabled(FilterModel.FilterType.FB);
        twitterEnabled = FilterModel.isTypeEnabled(FilterModel.FilterType.TWITTER);
    }

    @Override
    public boolean accepts(@NonNull AllStreamItem item) {
        // Official club posts follow their platform's switch, and all other posts follow the cabin
        // switch. Example: a tweet not from the club is shown only when cabin is enabled, whatever
        // the Twitter switch says.
        final boolean itemIsOfficial = StreamItemUtils.isClubStreamItem(item);

        switch (item.getType()) {
            case NEWS:
                return this.newsEnabled;
            case VIDEO:
                return this.videosEnabled;
            case TWEET:
                return itemIsOfficial ? this.twitterEnabled : this.cabinEnabled;
            case FACEBOOK:
                return itemIsOfficial ? this.facebookEnabled : this.cabinEnabled;
            // Any other type, such as Tumblr or Google items, is always accepted.
            default:
                return true;
        }
    }
}

/*
 * Pages through news teasers, building one NewsTeaserCarouselItem per page and binding one News to
 * it. A tap on a page is passed to a listener held through a WeakReference, so the adapter does
 * not keep the listener reachable. If no listener was set, or it has been collected, the tap is
 * ignored.
 */
package de.rensavo.bvbandroid.bvb.adapter.topNews;

import android.view.View;

import de.rensavo.bvbandroid.bvb.adapter.ArrayPagerAdapter;
import de.rensavo.bvbandroid.bvb.views.topNews.NewsTeaserCarouselItem;
import de.rallalor.core.api.models.network.News;

import java.lang.ref.WeakReference;

public class NewsTeaserCarouselViewAdapter extends ArrayPagerAdapter<News> {

    // region OnNewsTeaserClickListener

    public interface OnNewsTeaserClickListener {
        void onNewsTeaserClick(News news);
    }

    // endregion

    // region Properties

    private WeakReference<OnNewsTeaserClickListener> clickListenerRef;

    // endregion

    // region Constructors

    protected NewsTeaserCarouselViewAdapter() {
        super(null, null);
    }

    // endregion

    // region Methods

    public void setOnNewsTeaserClickListener(OnNewsTeaserClickListener clickListener) {
        // Only a weak reference is kept, so the caller must hold its own strong reference for
        // clicks to keep arriving. Calling this again replaces the previous listener.
        clickListenerRef = new WeakReference<>(clickListener);
    }

    // endregion

    // region ArrayPagerAdapter

    @Override
    protected View instantiateItemView(News news, int position) {
        NewsTeaserCarouselItem newsTeaserCarouselItem = new NewsTeaserCarouselItem(context);
        newsTeaserCarouselItem.bindNews(news);
        // The listener is looked up at tap time, so a listener set after the page was built still
        // receives the tap.
        newsTeaserCarouselItem.setOnClickListener(view -> {
            if (clickListenerRef == null) {
                return;
            }

            OnNewsTeaserClickListener clickListener = clickListenerRef.get();
            if (clickListener == null) {
                return;
            }

            clickListener.onNewsTeaserClick(news);
        });

        return newsTeaserCarouselItem;
    }

    // endregion


}

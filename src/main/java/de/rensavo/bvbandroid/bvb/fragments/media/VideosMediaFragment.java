/*
 * Video list page that fetches videos in pages of 10 from the offline API with the "youtube"
 * source, and opens a tapped video in ChromeCastVideoPlayerActivity. List setup, refresh and
 * paging come from BaseVideoMediaFragment.
 */
package de.rensavo.bvbandroid.bvb.fragments.media;

import de.rensavo.bvbandroid.bvb.adapter.media.PagingAdapterDataSource;
import de.rensavo.bvbandroid.bvb.chromecast.ChromeCastVideoPlayerActivity;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.logger.L;

import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideosMediaFragment extends BaseVideoMediaFragment {
    @Override
    protected boolean isYouTubeSource() {
        return true;
    }

    @Override
    public void request(int offset, PagingAdapterDataSource.IDataListener listener) {
        // Runs the request on an io thread, delivers results on the main thread and ties the
        // subscription to the fragment lifecycle. The flag passed to onData is true when the page
        // holds fewer than the 10 requested videos. Errors are logged and then reported through
        // onError.
        this.withActivity((activity) -> LifecycleObservable.bindFragmentLifecycle(
                this.lifecycle(),
                AppObservable.bindFragment(
                        this,
                        RallaLorAPIClient.getOfflineApi(activity)
                                .getVideos(offset, 10, false, "youtube")
                )
                        .observeOn(AndroidSchedulers.mainThread())
        )
                .subscribeOn(Schedulers.io())
                .subscribe(
                        result ->
                                listener.onData(result, result.size() < 10),
                        (e) -> {
                            L.errorStack("error", e);
                            listener.onError();
                        }
                )
        );
    }

    @Override public void onRowClick(Video video) {
        this.withMainActivity((activity)-> this.startActivity(ChromeCastVideoPlayerActivity.createIntent(getContext(), video)));
    }
}

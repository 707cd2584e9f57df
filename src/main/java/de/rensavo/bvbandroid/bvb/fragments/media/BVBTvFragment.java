/*
 * Video list page that fetches its videos in pages of 10 from the offline API with the "custom"
 * source, and opens a tapped video in ChromeCastVideoPlayerActivity. Layout and paging come from
 * BaseVideoMediaFragment. This class adds a login panel that is shown only when the authenticator
 * has no usable account.
 */
package de.rensavo.bvbandroid.bvb.fragments.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;

import de.rensavo.bvbandroid.bvb.BVBAuthenticator;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.media.PagingAdapterDataSource;
import de.rensavo.bvbandroid.bvb.chromecast.ChromeCastVideoPlayerActivity;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.logger.L;

import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BVBTvFragment extends BaseVideoMediaFragment {
  @BindView(R.id.bvbTVLoginView) View mLoginView;

  @BindView(R.id.bvbTVLoginButton) View mLoginButton;

  @BindView(R.id.videosSwipeRefreshLayout) View mVideoContainer;

  @Override protected int layoutResId() {
    return R.layout.fragment_bvb_tv;
  }

  @Override protected boolean isYouTubeSource() {
    return false;
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View result = super.onCreateView(inflater, container, savedInstanceState);
    // The panel is hidden first, so it stays hidden when result is null.
    mLoginView.setVisibility(View.INVISIBLE);

    if (result != null) {
      final BVBAuthenticator authenticator = BVBAuthenticator.getInstance(result.getContext());

      // The panel appears when no username is stored or the stored name has no account. Its button
      // asks the main activity to toggle the navigation bar extra with false.
      if (authenticator.getUsername() == null
          || !authenticator.hasAccount(authenticator.getUsername())) {
        mLoginView.setVisibility(View.VISIBLE);
        mLoginButton.setOnClickListener(v -> this.withMainActivity(activity -> activity.onNavBarExtraToggled(false)));
      } else {
        mLoginView.setVisibility(View.INVISIBLE);
      }
    }
    return result;
  }

  @Override public void request(int offset, PagingAdapterDataSource.IDataListener listener) {
    // The paging data source calls this with the offset of the next page. The request runs on an
    // io thread, results arrive on the main thread, and the subscription is tied to the fragment's
    // lifecycle. The flag passed to onData is true when fewer than 10 videos came back: 7 gives
    // true, 10 gives false. Errors are logged and then reported through onError.
    this.withActivity((activity)-> LifecycleObservable.bindFragmentLifecycle(
            this.lifecycle(),
            AppObservable.bindFragment(
                    this,
                    RallaLorAPIClient.getOfflineApi(activity)
                            .getVideos(offset, 10, true, "custom")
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

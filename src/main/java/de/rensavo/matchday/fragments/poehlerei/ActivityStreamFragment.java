/*
 * Shows an activity stream with a highlight video and a bet box ad banner. onViewStarted
 * subscribes to the view model's video stream. Each item either fills the highlight container or,
 * when there is no container, is pushed into the stream's item list. loadHighlightVideo starts a
 * load from onCreateView and again from onResume2, which runs whenever
 * RallaLorCacheOnlyApi.refreshSubject emits while the fragment is bound. The match and view style
 * are not stored; they are read again from the fragment arguments on each call.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.DateUtilsBVB;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.matchday.activities.MatchDayActivity;
import de.rensavo.matchday.models.fragmentArgs.ActivityStreamFragmentArguments;
import de.rensavo.matchday.utils.IntentFactory;
import de.rensavo.matchday.viewmodels.poelerei.ActivityStreamViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.VideoActivityItem;
import de.rallalor.core.common.OnFragmentScrolledListener;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Meets AdUtil.AdViewHolder by exposing the bet box banner as its banner and offering no
 * interstitial.
 */
public class ActivityStreamFragment extends AbstractStreamFragment<ActivityStreamViewModel> implements AdUtil.AdViewHolder {

  // Views.

  @BindView(R.id.md_matchday_highlight_video_container)
  protected View mHighlightVideoContainer;

  @BindView(R.id.md_matchday_highlight_video_posted_at_text)
  protected TextView mHighlightVideoPostedAt;

  @BindView(R.id.md_matchday_highlight_video_preview_image)
  protected ImageView mHighlightVideoPreview;

  @BindView(R.id.md_matchday_highlight_video_title)
  protected TextView mHighlightVideoTitle;

  @BindView(R.id.betBoxBanner)
  AdBannerView mBetBoxBanner;

  // Constructors.

  public ActivityStreamFragment() {
  }

  /**
   * The listener is set as a field on this instance and is not put into the arguments Bundle.
   */
  public static ActivityStreamFragment newInstance(OnFragmentScrolledListener scrollListener) {
    ActivityStreamFragment fragment = new ActivityStreamFragment();
    fragment.scrollListener = scrollListener;
    return fragment;
  }

  // ================================================== Public Methods ================================================================= //

  @Override
  protected void onViewStarted() {
    super.onViewStarted();
    // The subscription is tied to the fragment's lifecycle events, so it ends with the view.
    getRefreshViewModel().video.compose(RxLifecycle.bindFragment(lifecycleEvents())).subscribe(videoActivityItem -> {
      // A null item hides the highlight container, and a non-null item makes it visible and fills
      // it.
      if (mHighlightVideoContainer != null) {
        if (videoActivityItem != null) {
          mHighlightVideoContainer.setVisibility(View.VISIBLE);
          showHighlightVideo(videoActivityItem);
        } else {
          mHighlightVideoContainer.setVisibility(View.GONE);
        }
      } else {
        // With no container, a non-null video becomes a one-element list sent to the items stream.
        // A null item is dropped in this branch.
        if (videoActivityItem != null) {
          List<AbstractActivityItem> highlightVideoItemList = new ArrayList<>();
          highlightVideoItemList.add(videoActivityItem);
          getRefreshViewModel().items.onNext(highlightVideoItemList);
        }
      }
    });
  }

  public void onResume2() {
    // The highlight video is reloaded on every onResume2, including the reruns triggered from onResume.
    loadHighlightVideo();
  }

  @Override
  int getLayoutResId() {
    // The layout depends on the host activity: MatchDayActivity gets the md_ variant, and any
    // other host gets the plain one.
    return (getActivity() instanceof MatchDayActivity) ? R.layout.md_activity_stream_fragment : R.layout.activity_stream_fragment;
  }

  @Nullable
  @Override
  Match getMatch() {
    // A fresh arguments object is restored from getArguments() on every call, so nothing is cached between
    // calls. The result can be null.
    ActivityStreamFragmentArguments arguments = new ActivityStreamFragmentArguments();
    Icepick.restoreInstanceState(arguments, getArguments());
    return arguments.match;
  }

  @Override
  ViewStyle getViewStyle() {
    // As in getMatch, the arguments are restored again on every call.
    ActivityStreamFragmentArguments arguments = new ActivityStreamFragmentArguments();
    Icepick.restoreInstanceState(arguments, getArguments());
    return arguments.viewStyle;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View result = super.onCreateView(inflater, container, savedInstanceState);
    // The load starts after the base class has built the view. Its item reaches the screen through
    // the video stream subscribed in onViewStarted.
    loadHighlightVideo();
    return result;
  }

  @Nullable
  @Override
  public SASBannerView getBannerView() {
    // Null before the views are bound and after they are unbound.
    return mBetBoxBanner;
  }

  @Override
  @Nullable
  public SASInterstitialView getInterstitialView() { return null; }

  @NonNull
  @Override
  ActivityStreamViewModel createViewModel() {
    // The match comes from the arguments and may be null.
    return new ActivityStreamViewModel(BvbApplication.getAppContext(), getMatch());
  }

  // ================================================== Private Methods ================================================================= //

  @Override
  public void onResume() {
    super.onResume();
    // Each refreshSubject event is subscribed on the io scheduler and delivered on the main
    // thread, so onResume2 can touch views. The subscription is bound to the fragment's lifecycle,
    // and a new one is made on each onResume.
    LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).subscribe(aVoid -> onResume2());
  }

  private void loadHighlightVideo() {
    // The outcome of the load is only logged, with ActivityTransitionEvent's simple name as the
    // tag. Passing an error callback keeps a failed load from becoming an unhandled Rx error.
    getRefreshViewModel().loadVideo().subscribe(videoActivityItem -> Log.d(ActivityTransitionEvent.class.getSimpleName(), "Highlight video loading successful " + videoActivityItem), throwable -> Log
      .d(ActivityTransitionEvent.class.getSimpleName(), "Highlight video loading failed " + throwable));
  }

  private void showHighlightVideo(VideoActivityItem videoActivityItem) {
    // A tap opens the first video link in a web intent. A null or empty link list makes the tap do
    // nothing.
    mHighlightVideoContainer.setOnClickListener(view -> {
      List<VideoActivityItem.VideoLink> videoLinks = videoActivityItem.videoLinks;
      if (videoLinks != null && !videoLinks.isEmpty()) {
        startActivity(IntentFactory.createWebIntent(view.getContext(), videoActivityItem.videoLinks.get(0).url));
      }
    });
    // Glide loads the large preview image into the preview view.
    Glide.with(mHighlightVideoPreview).load(videoActivityItem.previewImages.large).into(mHighlightVideoPreview);
    mHighlightVideoTitle.setText(videoActivityItem.title);
    // Without a publish time, the posted-at text is left as it was.
    if (videoActivityItem.publishedAt != null) {
      // Below API 23 (M), each non-null compound drawable of the posted-at text is tinted with the
      // broom colour through an SRC_IN filter.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        for (Drawable drawable : mHighlightVideoPostedAt.getCompoundDrawables()) {
          if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mHighlightVideoPostedAt.getContext(), R.color.broom), PorterDuff.Mode.SRC_IN));
          }
        }
      }
      // The publish time is turned into a Calendar in the default locale and shown as a relative
      // "time ago" text.
      mHighlightVideoPostedAt.setText(DateUtilsBVB.getTimeAgo(mHighlightVideoPostedAt.getContext(), videoActivityItem.publishedAt.toCalendar(Locale.getDefault())));
    }
  }
}

/*
 * Shows a tweet card. initLayout recolors the text, icon and share button per style, and each
 * attach subscribes the lazily created view model's streams to the user name, the text, the image
 * and the Twitter opener. Those subscriptions go into the superclass subscriptions collection.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.BVBSocialOpenerHelper;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.matchday.viewmodels.poelerei.TwitterActivityItemViewModel;
import de.rallalor.core.logger.AppLogger;
import de.rallalor.core.utils.SocialAppOpenerHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TwitterActivityItemView extends AbstractActivityItemView<TwitterActivityItemViewModel> {

    private TwitterActivityItemViewModel viewModel;

    @BindView(R.id.titleText)
    protected TextView mTitleTextView;

    @BindView(R.id.contentImage)
    protected ImageView mContentImageView;

    @BindView(R.id.contentText)
    protected TextView mContentTextView;

    @BindView(R.id.twitterIcon)
    ImageView mTwitterIcon;

    public TwitterActivityItemView(Context context, Style style) {
        super(context, style);
    }

    @Override
    public int getContentLayoutId() {
        // Only the match-center style picks a separate layout, while initLayout branches on the
        // match-day style, so a match-center card takes the white-text branch there.
        if (style == Style.WAS_PASSIERT_MATCH_CENTER) {
            return R.layout.md_twitter_activity_item_view_match_center;
        }
        return R.layout.md_twitter_activity_item_view;
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        // Match-day cards use a black title, icon and comment text and leave the content text
        // color as the layout sets it. Every other style gets white body text, a broom-colored
        // title and icon, and a dark container fill.
        if (style == Style.WAS_PASSIERT_MATCH_DAY) {
            mCommentTextView.setTextColor(getResources().getColor(R.color.black));
            mTwitterIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
            mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
            mCommentTextView.setTextColor(getResources().getColor(R.color.white));
            mTwitterIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.broom));
            mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.broom));
            mContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            findViewById(R.id.contentContainerView).setBackgroundResource(R.color.md_dark_fill); // the white and broom texts need a dark fill
        }

        // The share button shows the Twitter see-now string with its case as written.
        mShareButton.setAllCaps(false);
        mShareButton.setText(R.string.social_twitter_see_now_button);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        subscriptions.add(getItemViewModel().userName.subscribe(mTitleTextView::setText));
        subscriptions.add(getItemViewModel().title.subscribe(mContentTextView::setText));
        subscriptions.add(getItemViewModel().retweetText.subscribe(mContentTextView::setText));

        subscriptions.add(getItemViewModel().imageUri.observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    // A null URI hides the image view; any other URI shows it and loads it with
                    // Glide.
                    if (uri != null) {
                        mContentImageView.setVisibility(VISIBLE);
                        GlideUtils.loadUriImage(uri, mContentImageView);
                    } else {
                        mContentImageView.setVisibility(GONE);
                    }
                },
                throwable -> AppLogger.errorStack("Loading image failed.", throwable))
        );

        // Each pair emitted opens Twitter through BVBSocialOpenerHelper with the Twitter app type;
        // failures go to logAttachError.
        subscriptions.add(getItemViewModel().screenNameAndSourceId.subscribe(
                pair -> new BVBSocialOpenerHelper(getContext(), SocialAppOpenerHelper.AppType.TWITTER, getResources().getString(R.string.social_twitter_name), pair).open(),
                TwitterActivityItemView::logAttachError));
    }

    /**
     * Shared error handler for attach-time subscriptions, logged under the onAttachedToWindow tag.
     */
    static void logAttachError(Throwable e) {
        AppLogger.error(e, "onAttachedToWindow");
    }

    @Override
    public TwitterActivityItemViewModel getItemViewModel() {
        // Built once, on the first call, from the context and match, then reused so that later
        // attaches subscribe to the same streams.
        if (viewModel == null) {
            viewModel = new TwitterActivityItemViewModel(getContext(), match);
        }
        return viewModel;
    }
}

/*
 * Activity item for a Facebook post. During construction it relabels the share button and colors
 * the title, content, comment and icon for the current style. When attached, it subscribes to the
 * poster name, message, image URI and link streams of its view model. Those subscriptions go into
 * the shared subscriptions list, so they end when reset() runs, which afterwards also empties the
 * three text views. The linkAndSource stream opens the post through BVBSocialOpenerHelper set to
 * the Facebook app type.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.BVBSocialOpenerHelper;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.matchday.viewmodels.poelerei.FacebookActivityItemViewModel;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.SocialAppOpenerHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FacebookActivityItemView extends AbstractActivityItemView<FacebookActivityItemViewModel>
{
    private FacebookActivityItemViewModel viewModel;

    @BindView(R.id.contentImage)
    protected ImageView mContentImageView;

    @BindView(R.id.titleText)
    protected TextView mTitleTextView;

    @BindView(R.id.contentText)
    protected TextView mContentTextView;

    @BindView(R.id.facebookIcon)
    protected ImageView mFacebookIcon;

    public FacebookActivityItemView(Context context, Style style)
    {
        super(context, style);
    }

    /**
     * Runs inside the base constructor after super.initLayout has bound the views, so the bound
     * fields are usable here and style is already set.
     */
    @Override
    protected void initLayout()
    {
        super.initLayout();

        mShareButton.setAllCaps(false);
        mShareButton.setText(R.string.social_facebook_see_now_button);

        // The match-day style uses black text and a black icon; the others use white text with a
        // broom-colored title and icon on a dark fill.
        if (this.style == Style.WAS_PASSIERT_MATCH_DAY) {
            mCommentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mFacebookIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
            mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
            mCommentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.broom));
            mFacebookIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.broom));
            findViewById(R.id.contentContainerView).setBackgroundResource(R.color.md_dark_fill); // the white and broom texts need a dark fill
        }
    }

    @Override
    public void reset()
    {
        super.reset();

        // Runs after super.reset has unsubscribed and pushed null, so the texts stay empty until
        // the next attach subscribes again.
        this.mTitleTextView.setText("");
        this.mContentTextView.setText("");
        this.mCommentTextView.setText("");
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // These subscriptions are stored in subscriptions, which reset() unsubscribes; each attach
        // adds a new set.
        subscriptions.add(getItemViewModel().fromName.subscribe(mTitleTextView::setText));
        subscriptions.add(getItemViewModel().messageText.subscribe(mContentTextView::setText));
        subscriptions.add(
                getItemViewModel().imageUri
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                uri -> {
                                    // A null URI hides the image; otherwise the image is shown and
                                    // loaded via GlideUtils.
                                    if (uri != null) {
                                        mContentImageView.setVisibility(View.VISIBLE);
                                        GlideUtils.loadUriImage(uri, mContentImageView);
                                    } else {
                                        mContentImageView.setVisibility(View.GONE);
                                    }
                                },
                                e -> L.error("error", e)
                        )
        );

        // Each emitted pair is handed, with the Facebook app type and display name, to
        // BVBSocialOpenerHelper, which opens it.
        subscriptions.add(
                getItemViewModel().linkAndSource.subscribe(
                        pair -> new BVBSocialOpenerHelper(
                                getContext(),
                                SocialAppOpenerHelper.AppType.FACEBOOK,
                                getResources().getString(R.string.social_facebook_name),
                                pair
                        ).open(),
                        e -> L.e(e, "onSharePostSubject onAttachedToWindow")
                )
        );
    }

    @Override
    public FacebookActivityItemViewModel getItemViewModel()
    {
        if (viewModel == null) {
            viewModel = new FacebookActivityItemViewModel(getContext(), match);
        }

        return viewModel;
    }

    @Override
    public int getContentLayoutId()
    {
        // One content layout serves every style; only the colors set in initLayout differ.
        return R.layout.md_facebook_activity_item_view;
    }
}

/*
 * Shows an Instagram post as an activity stream item: the user name as title, the caption as text,
 * an optional image, and a share button relabelled to open the post. initLayout sets the colors
 * once, with a light-on-dark scheme for every style except the match day one. On attach the lazily
 * created view model fills the texts and the image, and each linkPair it emits opens the post
 * through BVBSocialOpenerHelper. reset blanks the texts that those subscriptions fill.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.BVBSocialOpenerHelper;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.matchday.viewmodels.poelerei.InstagramActivityItemViewModel;
import de.rallalor.core.logger.AppLogger;
import de.rallalor.core.utils.SocialAppOpenerHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unused")
public class InstagramActivityItemView extends AbstractActivityItemView<InstagramActivityItemViewModel> {

    // Helper Variables =======================================================

    @Nullable
    private InstagramActivityItemViewModel itemViewModel;

    // Constructor ============================================================

    public InstagramActivityItemView(Context context, Style style) {
        super(context, style);
    }

    // UI Bindings ============================================================

    @BindView(R.id.titleText)
    protected TextView mTitleTextView;

    @BindView(R.id.contentImage)
    protected ImageView mContentImageView;

    @BindView(R.id.contentText)
    protected TextView mContentTextView;

    @BindView(R.id.instagramIcon)
    protected ImageView mInstagramIcon;

    // Getters ================================================================

    @Override
    public int getContentLayoutId() {
        return R.layout.md_instagram_activity_item_view;
    }

    // Initializer ============================================================

    @Override
    protected void initLayout() {
        super.initLayout();

        // The button keeps the casing of the string resource instead of showing it in capitals.
        mShareButton.setAllCaps(false);
        mShareButton.setText(R.string.social_instagram_see_now_button);

        // Only WAS_PASSIERT_MATCH_DAY gets black texts and a black icon; DEFAULT,
        // WAS_PASSIERT_MATCH_CENTER and any other style take the else branch.
        if (style == Style.WAS_PASSIERT_MATCH_DAY) {
            mCommentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mInstagramIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
            mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
            mCommentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.broom));
            mInstagramIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.broom));
            findViewById(R.id.contentContainerView).setBackgroundResource(R.color.md_dark_fill); // the white and broom texts need a dark fill
        }
    }

    // Lifecycle ===============================================================

    @Override
    public void reset() {
        super.reset();

        // The three texts are blanked so nothing from before the reset stays visible until the
        // view model emits again.
        mTitleTextView.setText("");
        mContentTextView.setText("");
        mCommentTextView.setText("");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The user name fills the title and the caption fills the content text, each new value
        // replacing the last.
        subscriptions.add(getItemViewModel().userName.subscribe(mTitleTextView::setText));
        subscriptions.add(getItemViewModel().caption.subscribe(mContentTextView::setText));

        // The image is loaded through GlideUtils for a non-null URI and hidden for null. An error
        // is logged and ends this subscription.
        subscriptions.add(getItemViewModel().imageUri
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    // A null URI hides the image view entirely, so a post without a picture leaves
                    // no empty gap in the layout.
                    if (uri != null) {
                        mContentImageView.setVisibility(VISIBLE);
                        GlideUtils.loadUriImage(uri, mContentImageView);
                    } else {
                        mContentImageView.setVisibility(GONE);
                    }
                }, throwable -> {
                    AppLogger.errorStack("error", throwable);
                }));

        // Each emitted pair opens the post through the Instagram opener, using the localized app
        // name. An error is logged and ends this subscription.
        subscriptions.add(getItemViewModel().linkPair.subscribe(pair -> {new BVBSocialOpenerHelper(this.getContext(), SocialAppOpenerHelper.AppType.INSTAGRAM, this.getResources().getString(R.string.social_instagram_name), pair ).open();
        }, e -> {AppLogger.error(e, "onSharePostSubject onAttachedToWindow");}));
    }

    @NonNull
    @Override
    public InstagramActivityItemViewModel getItemViewModel() {

        // Unlike the image item, this view model is built from the context and match only. It is
        // created once and reused on every attach.
        if (itemViewModel == null) {
            itemViewModel = new InstagramActivityItemViewModel(getContext(), match);
        }
        return itemViewModel;
    }
}

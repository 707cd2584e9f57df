/*
 * Renders one social post card from either an AllStreamItem (bindItem) or a SocialNews
 * (bindSocialNews). Each bind method stores its source in a field that is never cleared, so both
 * sources can be set on one instance, and getVideoUrl and the pair getters check socialNews first.
 * Post text becomes a SpannableString: hashtags and mentions get a bold, recoloured style, and
 * URLs become BVBUrlSpan links that handle their own taps. Taps on the action area pick a network
 * through the is* checks, then build a (link or name, id) pair for the opener helper.
 */
package de.rensavo.bvbandroid.bvb.views.news;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.BVBSocialOpenerHelper;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.bvbandroid.bvb.utils.IntentUtils;
import de.rensavo.bvbandroid.bvb.utils.ParsingUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rallalor.core.api.models.network.AllStreamItem;
import de.rallalor.core.api.models.network.matchday.activityItems.TwitterActivityItem;
import de.rallalor.core.api.models.network.social.AbstractSocialNewsSource;
import de.rallalor.core.api.models.network.social.FacebookSocialNewsSource;
import de.rallalor.core.api.models.network.social.InstagramSocialNewsSource;
import de.rallalor.core.api.models.network.social.SocialNetwork;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.api.models.network.social.TwitterSocialNewsSource;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.DeviceUtils;
import de.rallalor.core.utils.SocialAppOpenerHelper;
import de.rallalor.core.view.ShapeImageView;

import java.util.Calendar;

public class SocialNewsListItemView extends FrameLayout {

    /**
     * The card body whose side margins onLayout sets when this view sits in a staggered grid.
     */
    @BindView(R.id.bubbleContainer)
    ViewGroup mBubbleContainer;

    @BindView(R.id.socialNewsListItemViewProfileImageView)
    ShapeImageView mProfileImageView;

    @BindView(R.id.socialNewsListItemViewContentTextView)
    TextView mContentTextView;

    @BindView(R.id.socialNewsListItemViewScreenNameTextView)
    TextView mScreenNameTextView;

    @BindView(R.id.socialNewsListItemViewUserNameTextView)
    TextView mUserNameTextView;

    @BindView(R.id.socialNewsListItemViewDateTextView)
    TextView mDateTextView;

    @BindView(R.id.socialNewsListItemViewImageView)
    ImageView mImageView;

    @BindView(R.id.socialNewsListItemViewSocialActionIcon)
    ImageView mActionViewIcon;

    @BindView(R.id.socialNewsListItemViewSocialActionLabel)
    TextView mActionView;

    /**
     * bindImages hides this on every stream bind, and onIndicatorContainerClicked does nothing
     * unless it is visible.
     */
    @BindView(R.id.socialNewsListItemViewVideoPlayIndicator)
    ImageView mPlayIndicator;

    @BindView(R.id.socialNewsListItemViewVideoPlayIndicatorContainer)
    FrameLayout mPlayIndicatorContainer;

    /**
     * Set only by bindSocialNews. When it is non-null it takes precedence over streamItem in the
     * video, pair and network lookups.
     */
    @Nullable
    private SocialNews socialNews;

    /**
     * Set only by bindItem. It is used only while socialNews is still null.
     */
    @Nullable
    private AllStreamItem streamItem;

    /**
     * Styles each hashtag or mention range [start, end) with a fixed foreground colour and bold.
     * EXCLUSIVE_EXCLUSIVE keeps the style from spreading onto text inserted at either edge.
     */
    private ParsingUtils.TokenHandler boldTokenHandler = (spannable, string, start, end) -> {
        spannable.setSpan(new ForegroundColorSpan(0xffffffff), start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    };

    /**
     * Reads the URL back out of the spannable over the same range rather than trusting the string
     * argument, then attaches a BVBUrlSpan built with this view's context.
     */
    private ParsingUtils.TokenHandler urlTokenHandler = (spannable, string, start, end) -> {
        String url = spannable.toString().substring(start, end);
        spannable.setSpan(new BVBUrlSpan(getContext(), url), start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    };

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////////////////////////

    public SocialNewsListItemView(Context context) {
        // Passes null attributes and default style 0, so no XML attributes are applied.
        this(context, null, 0);
    }

    public SocialNewsListItemView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before ButterKnife.bind; otherwise the child ids do not exist yet
        // and the required-view lookups throw.
        inflate(context, R.layout.social_news_list_item_view, this);
        // Fills every @BindView field and wires both @OnClick handlers through
        // SocialNewsListItemView_ViewBinding.
        ButterKnife.bind(this);

        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan, so
        // BVBUrlSpan.onClick would not fire.
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Bindings
    ///////////////////////////////////////////////////////////////////////////

    private void bindImages(final AllStreamItem item) {
        // Hidden on each stream bind, which makes onIndicatorContainerClicked a no-op until some
        // caller shows the indicator again through getPlayIndicator.
        mPlayIndicator.setVisibility(View.GONE);

        // TextUtils.isEmpty is true for both null and "", so either value collapses the post
        // image.
        if (TextUtils.isEmpty(item.getImageURL())) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(item.getImageURL(), mImageView);
        }

        // The profile image is loaded even when its URL is empty, and its shape is forced to
        // rectangular on each bind.
        GlideUtils.loadImage(item.getProfileImageURL(), mProfileImageView);
        mProfileImageView.setShape(ShapeImageView.Shape.RECTANGULAR);
    }

    /**
     * Without a Facebook payload, this returns before setting any text, the action label or the
     * date.
     */
    private void bindFacebookItem(final AllStreamItem item) {
        if (item.getFacebookPayload() == null) {
            L.warnWithCaller("Missing facebook payload!");
            return;
        }

        // formatContent appends the post link when the Facebook type is LINK.
        mContentTextView.setText(formatContent(item.getFacebookPayload()));
        mScreenNameTextView.setText(item.getFacebookPayload().getSocialUser().getScreenName());
        mUserNameTextView.setText(item.getFacebookPayload().getSocialUser().getUserName());
        mActionView.setText(R.string.social_facebook_see_now_button);
        mActionViewIcon.setImageResource(R.drawable.stream_ic_facebook);
        // getPublishedAt() must be non-null, because showPostedDate calls getTimeInMillis on it.
        showPostedDate(item.getPublishedAt(), R.string.social_facebook_name);
    }

    private void bindInstagramItem(final AllStreamItem item) {
        if (item.getInstagramPayload() == null) {
            L.warnWithCaller("Missing instagram payload!");
            return;
        }

        mContentTextView.setText(formatContent(item.getInstagramPayload()));
        mScreenNameTextView.setText(item.getInstagramPayload().getSocialUser().getScreenName());
        mUserNameTextView.setText(item.getInstagramPayload().getSocialUser().getUserName());
        mActionView.setText(R.string.social_instagram_see_now_button);
        mActionViewIcon.setImageResource(R.drawable.stream_ic_instagram);
        showPostedDate(item.getPublishedAt(), R.string.social_instagram_name);
    }

    @SuppressLint("SetTextI18n")
    private void bindTwitterItem(final AllStreamItem item) {

        // A tweet whose payload is missing leaves content, names and date untouched, just as the
        // other network binders do.
        final TwitterActivityItem tweet = item.getTwitterPayload();

        if (tweet == null) {
            L.warnWithCaller("Missing tweet payload!");
            return;
        }

        // Tweet text goes straight to linkify, which turns null text into an empty string.
        mContentTextView.setText(linkify(tweet.text));

        // bindItem has already made both name views visible, so each bind starts from visible and
        // hides only what is missing here.
        if (tweet.user == null) {
            mScreenNameTextView.setVisibility(View.GONE);
            mUserNameTextView.setVisibility(View.GONE);
        } else {

            // The handle is checked only for null, so an empty screenName still shows a bare "@".
            if (tweet.user.screenName == null) {
                mUserNameTextView.setVisibility(GONE);
            } else {
                mUserNameTextView.setVisibility(VISIBLE);
                // The handle goes into the user-name view; for example, screenName "club" is shown
                // as "@club". The display name goes into the screen-name view below.
                mUserNameTextView.setText("@" + tweet.user.screenName);
            }

            if (TextUtils.isEmpty(tweet.user.name)) {
                mScreenNameTextView.setVisibility(GONE);
            } else {
                mScreenNameTextView.setVisibility(VISIBLE);
                mScreenNameTextView.setText(tweet.user.name);
            }
        }

        mActionView.setText(R.string.social_twitter_see_now_button);
        mActionViewIcon.setImageResource(R.drawable.stream_ic_twitter);
        showPostedDate(item.getPublishedAt(), R.string.social_twitter_name);
    }

    /**
     * Checks socialNews before streamItem. If neither is bound, it returns "", which
     * onIndicatorContainerClicked still passes to Uri.parse.
     */
    private String getVideoUrl() {
        if (socialNews != null) {
            return socialNews.getVideoURL();
        } else if (streamItem != null) {
            return streamItem.getVideoUrl();
        }
        L.warnWithCaller("Not bound to data! Fallback to empty url");
        return "";
    }

    /**
     * Returns (link, id), or null when neither source yields one. On the socialNews path, the
     * source must be a FacebookSocialNewsSource or the cast throws ClassCastException.
     */
    private Pair getFacebookPair() {
        if (socialNews != null) {
            final FacebookSocialNewsSource source =
                (FacebookSocialNewsSource) socialNews.getSource();
            return Pair.create(source.getLink(), source.getId());
        } else if (streamItem != null && streamItem.getFacebookPayload() != null) {
            FacebookSocialNewsSource payload = streamItem.getFacebookPayload();
            return Pair.create(payload.getLink(), payload.getId());
        }

        return null;
    }

    /**
     * The second element differs by source: the socialNews path gives the short code, while the
     * stream path gives the payload id. It returns null when the stream payload is missing or
     * nothing is bound.
     */
    private Pair getInstagramPair() {
        if (socialNews != null) {
            final InstagramSocialNewsSource instagramSocialNewsSource =
                (InstagramSocialNewsSource) socialNews.getSource();
            return Pair.create(instagramSocialNewsSource.getLink(),
                instagramSocialNewsSource.getShortCode());
        } else if (streamItem != null) {
            final InstagramSocialNewsSource source = streamItem.getInstagramPayload();
            if (source != null) {
                return Pair.create(source.getLink(), source.getId());
            } else {
                L.errorWithCaller("missing payload! Will not create instagram pair.");
            }
        }

        return null;
    }

    /**
     * Pair of (screen name, id string). The stream-item path returns null when the tweet has no
     * user.
     */
    private Pair getTwitterPair() {
        // The socialNews path casts to TwitterSocialNewsSource and reads getSocialUser() with no
        // null check.
        if (socialNews != null) {
            TwitterSocialNewsSource socialNewsSource =
                (TwitterSocialNewsSource) socialNews.getSource();
            return Pair.create(socialNewsSource.getSocialUser().getScreenName(),
                socialNewsSource.getIdStr());
        } else if (streamItem != null && streamItem.getTwitterPayload() != null
            && streamItem.getTwitterPayload().user != null) {
            final TwitterActivityItem twitterPayload = streamItem.getTwitterPayload();
            return Pair.create(twitterPayload.user.screenName, twitterPayload.idStr);
        }

        return null;
    }

    /**
     * Because && binds tighter than ||, this is true when either bound source is Facebook, even if
     * the other source names a different network.
     */
    private boolean isFacebook() {
        return socialNews != null && socialNews.getNetwork()
            == SocialNetwork.FACEBOOK || streamItem != null && streamItem.getType()
            == AllStreamItem.AllStreamItemType.FACEBOOK;
    }

    private boolean isInstagram() {
        return socialNews != null && socialNews.getNetwork()
            == SocialNetwork.INSTAGRAM || streamItem != null && streamItem.getType()
            == AllStreamItem.AllStreamItemType.INSTAGRAM;
    }

    private boolean isTwitter() {
        return socialNews != null && socialNews.getNetwork()
            == SocialNetwork.TWITTER || streamItem != null && streamItem.getType()
            == AllStreamItem.AllStreamItemType.TWEET;
    }

    /**
     * data may be null when the matching pair getter found nothing, and it is passed on unchanged.
     */
    private void openSocialApp(final SocialAppOpenerHelper.AppType appType, final String appName,
                               Pair data) {
        (new BVBSocialOpenerHelper(getContext(), appType, appName, data)).open();
    }

    /**
     * Null content returns an empty spannable and skips linkify entirely. For a Facebook LINK post
     * with text "Match report", the text becomes "Match report", two newlines, then the link, so
     * that parseUrls can make the link clickable.
     */
    private SpannableString formatContent(final AbstractSocialNewsSource socialNewsSource) {
        if (socialNewsSource.getContentText() == null) {
            return new SpannableString("");
        }
        String text = socialNewsSource.getContentText();
        if (socialNewsSource instanceof FacebookSocialNewsSource) {
            FacebookSocialNewsSource source = (FacebookSocialNewsSource) socialNewsSource;
            if (source.getType() == FacebookSocialNewsSource.Type.LINK) {
                text = text + "\n\n" + source.getLink();
            }
        }
        return linkify(text);
    }

    /**
     * All three parsers mutate the same spannable in place. Hashtags and mentions are styled
     * first, then URL ranges get their click spans.
     */
    private SpannableString linkify(final String rawText) {
        String text = rawText == null ? "" : rawText;
        SpannableString spannableString = new SpannableString(text);
        ParsingUtils.parseHashtags(spannableString, boldTokenHandler);
        ParsingUtils.parseMentions(spannableString, boldTokenHandler);
        ParsingUtils.parseUrls(spannableString, urlTokenHandler);
        return spannableString;
    }

    /**
     * Fills a two-argument format string with a relative time from DateUtils.formatTimeAgo and the
     * localised network name.
     */
    private void showPostedDate(Calendar calendar, @StringRes int socialNetworkName) {
        String timeAgoString = DateUtils.formatTimeAgo(getContext(), calendar.getTimeInMillis());
        String socialNetworkString = getContext().getString(socialNetworkName);
        String postedAtVia =
            getContext().getString(R.string.social_posted_at_via_network, timeAgoString,
                socialNetworkString);
        mDateTextView.setText(postedAtVia);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public API
    ///////////////////////////////////////////////////////////////////////////

    public void bindItem(final AllStreamItem item) {
        // The item is stored before binding so that later taps resolve the network and pair from
        // it.
        streamItem = item;
        bindImages(item);
        // Resets visibility left over from an earlier Twitter bind that hid a name view.
        mScreenNameTextView.setVisibility(View.VISIBLE);
        mUserNameTextView.setVisibility(View.VISIBLE);

        // Any other type gets only its images and name visibility updated; text, action and date
        // keep their earlier values.
        if (item.getType() == AllStreamItem.AllStreamItemType.FACEBOOK) {
            bindFacebookItem(item);
        } else if (item.getType() == AllStreamItem.AllStreamItemType.TWEET) {
            bindTwitterItem(item);
        } else if (item.getType() == AllStreamItem.AllStreamItemType.INSTAGRAM) {
            bindInstagramItem(item);
        }
    }

    /**
     * A null source clears the content text. Otherwise the text goes through the same formatting
     * as stream posts.
     */
    public void bindContent(@Nullable final AbstractSocialNewsSource socialNewsSource) {
        if (socialNewsSource == null) {
            mContentTextView.setText(null);
            return;
        }

        mContentTextView.setText(formatContent(socialNewsSource));
    }

    /**
     * Sets only the action icon, the label and the content. Names, date and images are not touched
     * here; the getters below expose those views.
     */
    public void bindSocialNews(@NonNull final SocialNews socialNews) {
        this.socialNews = socialNews;

        // The switch has no default, so other networks leave the action views as they were.
        // getNetwork() must be non-null, because switching on a null enum throws
        // NullPointerException.
        switch (socialNews.getNetwork()) {
            case TWITTER:
                mActionViewIcon.setImageResource(R.drawable.stream_ic_twitter);
                mActionView.setText(R.string.social_twitter_see_now_button);
                break;
            case FACEBOOK:
                mActionViewIcon.setImageResource(R.drawable.stream_ic_facebook);
                mActionView.setText(R.string.social_facebook_see_now_button);
                break;
            case INSTAGRAM:
                mActionViewIcon.setImageResource(R.drawable.stream_ic_instagram);
                mActionView.setText(R.string.social_instagram_see_now_button);
                break;
        }

        bindContent(socialNews.getSource());
    }

    /**
     * These getters return the internal child views directly, so callers can change their content
     * and visibility.
     */
    public TextView getDateTextView() {
        return mDateTextView;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public ImageView getPlayIndicator() {
        return mPlayIndicator;
    }

    public ShapeImageView getProfileImageView() {
        return mProfileImageView;
    }

    public TextView getScreenNameTextView() {
        return mScreenNameTextView;
    }

    public TextView getUserNameTextView() {
        return mUserNameTextView;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Click handling
    ///////////////////////////////////////////////////////////////////////////

    @OnClick(R.id.socialNewsListItemViewVideoPlayIndicatorContainer)
    public void onIndicatorContainerClicked() {
        // performClick runs whatever listener the indicator itself has, then the video is tracked
        // and opened. getVideoUrl is evaluated separately for each of the two calls.
        if (mPlayIndicator.getVisibility() == View.VISIBLE) {
            mPlayIndicator.performClick();
            GoogleTracker.createTrackingMap(getContext(), BVBTrackingMap.class)
                .showVideo(getVideoUrl());
            IntentUtils.openUri(getContext(), Uri.parse(getVideoUrl()));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The check runs only when the parent assigned StaggeredGridLayoutManager layout params.
        // The margin change is posted, so it runs after the current layout pass rather than inside
        // it.
        if (getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            postDelayed(() -> {
                final int rightMarginDp = DeviceUtils.dpToPx(getContext(), 44.0F);
                final int leftMarginDp = DeviceUtils.dpToPx(getContext(), 44.0F);
                FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) mBubbleContainer.getLayoutParams();

                // If the container has no layout params yet, fresh MATCH_PARENT params are created
                // so that the margins can be applied.
                if (params == null) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                }

                params.leftMargin = leftMarginDp;
                params.rightMargin = rightMarginDp;
                mBubbleContainer.setLayoutParams(params);
            }, 0);
        }

        // super.onLayout runs on every pass, whatever the parent type.
        super.onLayout(changed, left, top, right, bottom);
    }

    @OnClick(R.id.socialNewsListItemViewSocialAction)
    public void onSocialActionClicked() {
        // The order matters: if both bound sources match different networks, Twitter wins over
        // Facebook, and Facebook wins over Instagram. With no match, nothing is opened.
        if (isTwitter()) {
            openSocialApp(SocialAppOpenerHelper.AppType.TWITTER, "Twitter", getTwitterPair());
        } else if (isFacebook()) {
            openSocialApp(SocialAppOpenerHelper.AppType.FACEBOOK, "Facebook", getFacebookPair());
        } else if (isInstagram()) {
            openSocialApp(SocialAppOpenerHelper.AppType.INSTAGRAM, "Instagram",
                getInstagramPair());
        } else {
            L.errorWithCaller("Unexpected clicked type " + socialNews);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner Classes
    ///////////////////////////////////////////////////////////////////////////

    private static class BVBUrlSpan extends ClickableSpan {

        private final String url;

        /**
         * The font is resolved once, when the span is built, and is reused on every redraw.
         */
        private final Typeface typeface;
        /**
         * Used only for tracking. Starting the activity uses the tapped widget's context instead.
         */
        private Context context;

        BVBUrlSpan(Context context, String url) {
            this.url = url;
            typeface = ResourcesCompat.getFont(context, R.font.din_bold);
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // Tracking happens before parsing, so an unparseable URL is still recorded.
            GoogleTracker.createTrackingMap(context, BVBTrackingMap.class).showSocialMedia(url);
            Uri uri = null;

            // If parsing throws, the method returns without opening anything.
            try {
                uri = Uri.parse(url);
            } catch (Exception exception) {
                L.warnWithCaller("Could not parse url: " + url + ". Fallback: Do nothing.");
                return;
            }

            Context widgetContext = widget.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Tagging the intent with this app's package as the application id lets the browser
            // reuse the same window for links from this app.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, widgetContext.getPackageName());

            // When no app can handle the URI, the exception is caught and the tap has no visible
            // effect.
            try {
                widgetContext.startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                L.warn("URLSpan", "Activity was not found for intent: " + intent.toString());
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // super applies the default link colour and underline. The colour and typeface are
            // then overridden, and setFlags replaces every flag with anti-aliasing alone, which
            // also drops the underline.
            super.updateDrawState(paint);
            paint.setColor(0xffffe91a);
            paint.setTypeface(typeface);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }

    }

}

/*
 * Renders one component of a news article as a list row: a title, a subtitle, a body, and one or
 * more images. The body is shown as filtered HTML in a TextView, or as a styled table in a web
 * view when it starts with a table tag. Images show as a single picture or as a swipeable pager
 * with an indicator and a caption. bindComponent can be called again on the same view, so each
 * branch sets the visibility of every part it touches. getCurrentPagerItem and
 * getWebViewSavedState return the state that a later bindComponent call takes back as position and
 * webViewState.
 */
package de.rensavo.bvbandroid.bvb.views.newsDetails;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.newsDetails.NewsDetailsImagesAdapter;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.bvbandroid.bvb.views.FixedRatioViewPager;
import de.rensavo.bvbandroid.bvb.views.ListViewWebView;
import de.rensavo.bvbandroid.bvb.views.ViewPagerIndicator;
import de.rallalor.core.api.models.network.NewsComponent;
import de.rallalor.core.api.models.network.NewsComponentImage;
import de.rallalor.core.logger.L;

import java.util.List;

public class NewsDetailsListItemView extends LinearLayout {

	@BindView(R.id.newsDetailsListItemImagesContainer) View mImagesContainer;
	@BindView(R.id.newsDetailsListItemImagesPager) FixedRatioViewPager mPager;
	@BindView(R.id.newsDetailsListItemSingleImageView) ImageView mSingleImageView;
	@BindView(R.id.newsDetailsListItemPagerIndicator) ViewPagerIndicator mPagerIndicator;
	@BindView(R.id.newsDetailsListItemTitle) TextView mTitle;
	@BindView(R.id.newsDetailsListItemSubTitle) TextView mSubtitle;
	@BindView(R.id.newsDetailsListItemText) TextView mText;
	@BindView(R.id.newsDetailTableWebView) ListViewWebView mWebView;

	public NewsDetailsListItemView(Context context, ViewStyle viewStyle) {
		this(context, null, 0, viewStyle);
	}

    /**
     * The match-day style inflates a different layout. Both layouts are bound to the same fields,
     * so both must contain every bound id.
     */
    public NewsDetailsListItemView(Context context, AttributeSet attrs, int defStyle, ViewStyle viewStyle) {
        super(context, attrs, defStyle);

        this.setOrientation(LinearLayout.VERTICAL);

        if (viewStyle == ViewStyle.MATCH_DAY) {
             inflate(getContext(), R.layout.view_news_details_list_item_match_day, this);
        } else {
            inflate(getContext(), R.layout.view_news_details_list_item, this);
        }

        ButterKnife.bind(this);

        // LinkMovementMethod makes the link spans produced in bindComponent respond to taps.
        mText.setMovementMethod(LinkMovementMethod.getInstance());

        if (mWebView != null) {
            // Nested scrolling is turned off so the web view does not take part in nested
            // scrolling inside its parent.
            mWebView.setBackgroundColor(Color.BLACK);
            mWebView.setNestedScrollingEnabled(false);
        }
    }

    public void bindComponent(NewsComponent newsComponent, int position, Bundle webViewState) {
        TextView subText1;
        TextView subText2;

        if (TextUtils.isEmpty(newsComponent.getTitle())) {
            mTitle.setVisibility(GONE);
            mTitle.setText(null);
        } else {
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(newsComponent.getTitle());
        }

        if (TextUtils.isEmpty(newsComponent.getSubhead())) {
            mSubtitle.setVisibility(GONE);
            mSubtitle.setText(null);
        } else {
            mSubtitle.setVisibility(VISIBLE);
            mSubtitle.setText(newsComponent.getSubhead());
        }

        // An empty body hides both the TextView and the web view, so a reused row shows neither.
        if (TextUtils.isEmpty(newsComponent.getTextOriginal())) {
            mText.setVisibility(GONE);
            mText.setText(null);
            mWebView.setVisibility(GONE);
        } else if (newsComponent.getTextOriginal().trim().startsWith("<table")) {
            mText.setVisibility(GONE);
            mWebView.setVisibility(VISIBLE);
            // A saved bundle from getWebViewSavedState is restored instead of loading the markup
            // again.
            if (webViewState != null) {
                mWebView.restoreState(webViewState);
            } else {
                // This style block is prepended to the table markup to set the fonts, the white
                // text and the cell layout. The base URL passed with it is null.
                String baseStyle = "<meta charset=\"UTF-8\"><style>body {font-family: 'DIN-Regular'; font-size: 13px; color: #ffffff; }b { font-family: 'DIN-Bold'; }i { font-family: 'DIN-RegularItalic'; }table { width:100%; border-collapse: collapse;}table td, table th { width: auto!important; border: none; padding: 12px 2px; background-color: #272727; display: table-cell;}table tr > * { border-bottom: 1px solid black; }</style>";
                String markup = baseStyle + newsComponent.getTextOriginal();
                // If loading throws, the failure is only logged, and the web view stays visible
                // with whatever it held before.
                try {
                    mWebView.loadDataWithBaseURL(null, markup, "text/html; charset=utf-8", "utf-8", null);
                } catch (Exception e) {
                    L.warn(this, "Error when attempting to load table: " + e);
                    L.warn(this, "Fallback to not showing the table.");
                }
            }
        } else {
            // The encode and decode round trip yields the raw text with tags as plain characters,
            // the regex drops every tag other than a, b, i or br, and the outer fromHtml turns
            // the rest into spans. Example: "<p>Hi <b>you</b></p>" becomes "Hi " followed by a
            // bold "you".
            mText.setVisibility(VISIBLE);
            mWebView.setVisibility(GONE);
            // keep only link, bold, italic and line break tags
            Spanned text = Html.fromHtml(Html.fromHtml(TextUtils.htmlEncode(newsComponent.getTextOriginal())).toString().replaceAll("(?!</?(?:[abi]|br)\\b)<.*?>", ""));
            mText.setText(text);
        }
        // A null or empty list hides every image view. Exactly one image uses the single image
        // view. Two or more images use the pager and its indicator.
        List<NewsComponentImage> images = newsComponent.getImages();
        if (images != null && images.size() >= 1) {
            if (images.size() == 1) {
                mImagesContainer.setVisibility(GONE);
                mPagerIndicator.setVisibility(INVISIBLE);
                mSingleImageView.setVisibility(VISIBLE);

                // With one image, the single-image caption is the one that may be shown. The pager
                // branch swaps the two views, so the caption that does not apply is always hidden
                // below.
                subText1 = (TextView) findViewById(R.id.newsDetailsSingleImageSubText);
                subText2 = (TextView) findViewById(R.id.newsDetailsImageSubText);
                GlideUtils.loadScaledImage(images.get(0).getUrl(), mSingleImageView);
            } else {
                mSingleImageView.setVisibility(GONE);
                mImagesContainer.setVisibility(VISIBLE);
                mPagerIndicator.setVisibility(VISIBLE);
                mPager.setVisibility(VISIBLE);
                subText1 = (TextView) findViewById(R.id.newsDetailsImageSubText);
                subText2 = (TextView) findViewById(R.id.newsDetailsSingleImageSubText);
                // A new adapter is set on every bind, so the pager always reflects the current
                // list.
                mPager.setAdapter(new NewsDetailsImagesAdapter(this.getContext(),images));
                mPagerIndicator.setPager(mPager);
            }
        } else {
            mImagesContainer.setVisibility(GONE);
            mSingleImageView.setVisibility(GONE);
            mPager.setVisibility(GONE);
            mPagerIndicator.setVisibility(GONE);
            subText1 = null;
            subText2 = null;
        }

        // subText1 is non-null only when the list has at least one image, so get(0) is safe here.
        // Even in pager mode, the caption comes from the first image only.
        if (subText1 != null) {
            String imageDescription = images.get(0).getSubText();
            // A null or empty caption hides the caption view rather than showing blank text.
            if (imageDescription != null && imageDescription.length() > 0) {
                subText1.setText(images.get(0).getSubText());
                subText1.setVisibility(VISIBLE);
            } else {
                subText1.setVisibility(GONE);
            }
            subText2.setVisibility(GONE);
        } else {
            // With no images, both caption views are looked up and hidden.
            TextView imageTextView1 = (TextView) findViewById(R.id.newsDetailsImageSubText);
            TextView imageTextView2 = (TextView) findViewById(R.id.newsDetailsSingleImageSubText);
            imageTextView1.setVisibility(GONE);
            imageTextView2.setVisibility(GONE);
        }

        // Jumps to the given page without animation, for example back to page 2 when a row is
        // rebound. This runs even when the pager is hidden.
        mPager.setCurrentItem(position,false);
    }

    public int getCurrentPagerItem() {
		return mPager.getCurrentItem();
	}

	/**
	 * Captures the web view's state into a new Bundle, which bindComponent can restore rather than
	 * reloading the table.
	 */
	public Bundle getWebViewSavedState() {
        Bundle webViewSavedState = new Bundle();
        mWebView.saveState(webViewSavedState);
        return webViewSavedState;
    }
}

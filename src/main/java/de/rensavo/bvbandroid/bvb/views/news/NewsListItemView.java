package de.rensavo.bvbandroid.bvb.views.news;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.NewsTeaser;
import de.rallalor.core.api.models.network.TeaserImage;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.DeviceUtils;
import de.rallalor.core.utils.NewsUtils;

/**
 * List row for a news teaser: headline, first teaser image, and a subtitle whose content depends
 * on whether the device is a tablet.
 */
public class NewsListItemView extends LinearLayout {
    @BindView(R.id.newsListItemImageView)
    ImageView mImageView;

    @BindView(R.id.newsListItemHeadlineTextView)
    TextView mHeadlineTextView;

    @BindView(R.id.newsListItemSubTitleTextView)
    TextView mSubTextView;

    /**
     * Creates a new instance.
     *
     * @param context The Android context.
     */
    public NewsListItemView(Context context) {
        this(context, null);
    }

    public void bindNews(News news) {
        NewsTeaser newsTeaser = news.getTeaser();

        // Without a teaser the previous headline, image and subtitle are cleared and nothing else
        // is shown.
        if (newsTeaser == null) {
            L.warnWithCaller("Missing teaser in news " + news + ". View will stay empty");
            mHeadlineTextView.setText(null);
            Glide.with(mImageView.getContext().getApplicationContext()).clear(mImageView);
            mSubTextView.setText(null);
            return;
        }

        mHeadlineTextView.setText(newsTeaser.getTitle());

        // Only the first image is loaded; with no images the image view is cleared.
        if (!newsTeaser.getImages().isEmpty()) {
            TeaserImage teaserImage = newsTeaser.getImages().get(0);
            GlideUtils.loadImage(teaserImage.getUrlString(getContext()), mImageView);
        } else {
            Glide.with(mImageView.getContext().getApplicationContext()).clear(mImageView);
        }
        String date = DateUtils.formatTimeAgo(getContext(), news.getCreatedAt().getTimeInMillis());
        // On tablets the subtitle reads "label | date", followed by the first component's text
        // with its HTML markup removed, e.g. "Label | 2 hours ago", a blank line, then the text.
        if (DeviceUtils.isTablet(getContext())){
            if(!news.getComponents().isEmpty()) {
                String text = date + "\n\n" + Html.fromHtml(news.getComponents().get(0).getTextOriginal()).toString();
                date = text;
                // These multi-line settings stay on the view for later binds, including binds of
                // news without components.
                mSubTextView.setSingleLine(false);
                mSubTextView.setEllipsize(TextUtils.TruncateAt.END);
                mSubTextView.setMaxLines(5);
                // All caps applies to the whole subtitle, the body text included.
                mSubTextView.setAllCaps(true);
            }
            mSubTextView.setText(NewsUtils.getLabel(news) + " | "+date);
        }else {
            mSubTextView.setText(date);
        }
    }

    public TextView getHeadlineTextView() {
        return mHeadlineTextView;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getSubTextView() {
        return mSubTextView;
    }

    /**
     * Creates a new instance.
     *
     * @param context The Android context.
     * @param attrs   The XML attributes that are specified in the corresponding layout file.
     */
    public NewsListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new instance.
     *
     * @param context      The Android context.
     * @param attrs        The XML attributes that are specified in the corresponding layout file.
     * @param defStyleAttr The default style that is specified in the theme that is used at this point.
     */
    public NewsListItemView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.news_list_item_view, this);
        ButterKnife.bind(this);
    }
}

package de.rensavo.bvbandroid.bvb.views.topNews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.TeaserImage;

import java.util.List;

/**
 * Single news teaser for the carousel.
 */
public class NewsTeaserCarouselItem extends FrameLayout {

  @BindView(R.id.newsTeaserCarouselItemImageView) ImageView mImageView;
  @BindView(R.id.newsTeaserCarouselItemTextView) TextView mTextView;

  /**
   * Constructor to create this View programmatically
   *
   * @param context Context
   */
  public NewsTeaserCarouselItem(Context context) {
    // No attributes and style 0, so inflating and binding happen only in the three-argument
    // constructor.
    this(context, null, 0);
  }

  /**
   * Constructor that inflates the layout and binds the views
   *
   * @param context Context
   * @param attrs   AttributeSet
   * @param defAttr Default style attribute
   */
  public NewsTeaserCarouselItem(Context context, AttributeSet attrs, int defAttr) {
    super(context, attrs, defAttr);
    // Inflate before binding, because the bound child views only exist once the layout has been
    // inflated into this view.
    inflate(getContext(), R.layout.news_teaser_carousel_item, this);
    ButterKnife.bind(this);
  }

  public void bindNews(News news) {
    mTextView.setText(news.getTeaser().getTitle());
    List<TeaserImage> images = news.getTeaser().getImages();
    // Only the first image is loaded. With a null or empty list the image view is left as it was.
    if(images != null && !images.isEmpty()) {
      Glide.with(mImageView)
        .load(images.get(0).getUrlString(getContext()))
        .into(mImageView);
    }
  }
}

/*
 * Fills a news teaser item's image and text view fields from a source view, and nulls them again
 * on unbind; the target is held only between the two.
 */
package de.rensavo.bvbandroid.bvb.views.topNews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class NewsTeaserCarouselItem_ViewBinding implements Unbinder {
  private NewsTeaserCarouselItem target;

  @UiThread
  public NewsTeaserCarouselItem_ViewBinding(NewsTeaserCarouselItem target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name is used in
    // that error message.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.newsTeaserCarouselItemImageView, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.newsTeaserCarouselItemTextView, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTeaserCarouselItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
  }
}

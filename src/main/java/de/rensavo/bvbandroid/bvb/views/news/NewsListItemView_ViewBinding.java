/*
 * Fills a NewsListItemView's image, headline and subtitle fields with the views found by id under
 * a source view, and sets them back to null on unbind. After that, the view's getters return null.
 */
package de.rensavo.bvbandroid.bvb.views.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class NewsListItemView_ViewBinding implements Unbinder {
  private NewsListItemView target;

  @UiThread
  public NewsListItemView_ViewBinding(NewsListItemView target, View source) {
    this.target = target;

    // A missing id or a wrong view type stops binding with an exception that names the field.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.newsListItemImageView, "field 'mImageView'", ImageView.class);
    target.mHeadlineTextView = Utils.findRequiredViewAsType(source, R.id.newsListItemHeadlineTextView, "field 'mHeadlineTextView'", TextView.class);
    target.mSubTextView = Utils.findRequiredViewAsType(source, R.id.newsListItemSubTitleTextView, "field 'mSubTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListItemView target = this.target;
    // A second unbind throws, because target is cleared before the view fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mHeadlineTextView = null;
    target.mSubTextView = null;
  }
}

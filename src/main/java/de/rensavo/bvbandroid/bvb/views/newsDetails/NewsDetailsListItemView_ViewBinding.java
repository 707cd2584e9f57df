/*
 * Connects each of NewsDetailsListItemView's eight view fields to its view in the inflated layout
 * and nulls them all on unbind.
 */
package de.rensavo.bvbandroid.bvb.views.newsDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.FixedRatioViewPager;
import de.rensavo.bvbandroid.bvb.views.ListViewWebView;
import de.rensavo.bvbandroid.bvb.views.ViewPagerIndicator;

public class NewsDetailsListItemView_ViewBinding implements Unbinder {
  private NewsDetailsListItemView target;

  /**
   * Every field is required, so a layout that lacks one of these ids makes binding throw an
   * exception that names the field.
   */
  @UiThread
  public NewsDetailsListItemView_ViewBinding(NewsDetailsListItemView target, View source) {
    this.target = target;

    // The images container is looked up as a plain View, so only its presence is checked. The
    // other seven fields are also checked against their declared types.
    target.mImagesContainer = Utils.findRequiredView(source, R.id.newsDetailsListItemImagesContainer, "field 'mImagesContainer'");
    target.mPager = Utils.findRequiredViewAsType(source, R.id.newsDetailsListItemImagesPager, "field 'mPager'", FixedRatioViewPager.class);
    target.mSingleImageView = Utils.findRequiredViewAsType(source, R.id.newsDetailsListItemSingleImageView, "field 'mSingleImageView'", ImageView.class);
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.newsDetailsListItemPagerIndicator, "field 'mPagerIndicator'", ViewPagerIndicator.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.newsDetailsListItemTitle, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.newsDetailsListItemSubTitle, "field 'mSubtitle'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.newsDetailsListItemText, "field 'mText'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.newsDetailTableWebView, "field 'mWebView'", ListViewWebView.class);
  }

  /**
   * The target reference is cleared first, so calling unbind a second time throws instead of
   * nulling the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagesContainer = null;
    target.mPager = null;
    target.mSingleImageView = null;
    target.mPagerIndicator = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mText = null;
    target.mWebView = null;
  }
}

/*
 * Extends the base stream binding with the bet box banner and the four highlight-video views of
 * ActivityStreamFragment. The constructor first calls super, so the base fields are bound before
 * the five required views here. unbind clears these fields and then calls the base unbind, which
 * clears the inherited fields.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;

public class ActivityStreamFragment_ViewBinding extends AbstractStreamFragment_ViewBinding {
  /**
   * The base class keeps its own private target, so this subclass holds a second reference with
   * the subclass type.
   */
  private ActivityStreamFragment target;

  @UiThread
  public ActivityStreamFragment_ViewBinding(ActivityStreamFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mBetBoxBanner = Utils.findRequiredViewAsType(source, R.id.betBoxBanner, "field 'mBetBoxBanner'", AdBannerView.class);
    // No type cast is needed here, because the container field is a plain View.
    target.mHighlightVideoContainer = Utils.findRequiredView(source, R.id.md_matchday_highlight_video_container, "field 'mHighlightVideoContainer'");
    target.mHighlightVideoTitle = Utils.findRequiredViewAsType(source, R.id.md_matchday_highlight_video_title, "field 'mHighlightVideoTitle'", TextView.class);
    target.mHighlightVideoPostedAt = Utils.findRequiredViewAsType(source, R.id.md_matchday_highlight_video_posted_at_text, "field 'mHighlightVideoPostedAt'", TextView.class);
    target.mHighlightVideoPreview = Utils.findRequiredViewAsType(source, R.id.md_matchday_highlight_video_preview_image, "field 'mHighlightVideoPreview'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivityStreamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBetBoxBanner = null;
    target.mHighlightVideoContainer = null;
    target.mHighlightVideoTitle = null;
    target.mHighlightVideoPostedAt = null;
    target.mHighlightVideoPreview = null;

    // The base fields are cleared last. A repeated unbind throws here before reaching this call.
    super.unbind();
  }
}

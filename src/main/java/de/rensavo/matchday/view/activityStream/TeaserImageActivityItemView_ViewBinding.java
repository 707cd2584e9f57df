/*
 * Binds the required teaser image view into TeaserImageActivityItemView after the superclass
 * bindings, and on unbind clears it before the superclass does; a second unbind throws.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;

public class TeaserImageActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private TeaserImageActivityItemView target;

  @UiThread
  public TeaserImageActivityItemView_ViewBinding(TeaserImageActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    // Throws at construction if the source lacks an ImageView with this id.
    target.teaserImage = Utils.findRequiredViewAsType(source, R.id.teaser_image, "field 'teaserImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TeaserImageActivityItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teaserImage = null;

    super.unbind();
  }
}

package de.rensavo.matchday.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.views.MatchCarouselItem;
import de.rensavo.common.BaseActivity_ViewBinding;

/**
 * Binds the three match day views on top of the base activity's bindings, which the parent
 * constructor sets up first. unbind() throws if it was already called, nulls this class's fields,
 * then passes to the parent to clear the inherited ones.
 */
public class MatchDayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MatchDayActivity activity3;

  @UiThread
  public MatchDayActivity_ViewBinding(MatchDayActivity target, View source) {
    super(target, source);

    this.activity3 = target;

    target.mFloatingNetRadioButton = Utils.findRequiredViewAsType(source, R.id.floatingNetRadioButton, "field 'mFloatingNetRadioButton'", FloatingActionButton.class);
    target.mMatchDayContentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'mMatchDayContentContainer'", FrameLayout.class);
    target.mMatchItem = Utils.findRequiredViewAsType(source, R.id.match_item, "field 'mMatchItem'", MatchCarouselItem.class);
  }

  @Override
  public void unbind() {
    MatchDayActivity target = this.activity3;

    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The reference is cleared before the fields, so a second call is caught by the check above.
    this.activity3 = null;

    target.mFloatingNetRadioButton = null;
    target.mMatchDayContentContainer = null;
    target.mMatchItem = null;

    // The parent's bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}

/*
 * Copies the six views of the full formation layout into FormationFragment's fields and clears
 * them again. Every lookup is required, so binding fails on a layout that lacks any of these ids.
 * This is why the fragment binds only when it has inflated the full layout. unbind nulls the
 * fields and the stored target, and a second call throws.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.matchday.view.formation.FormationPitchView;

public class FormationFragment_ViewBinding implements Unbinder {
  private FormationFragment target;

  @UiThread
  public FormationFragment_ViewBinding(FormationFragment target, View source) {
    this.target = target;

    target.mLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'mLoadingIndicator'", ProgressBar.class);
    target.mFormationPitchView = Utils.findRequiredViewAsType(source, R.id.formation_view, "field 'mFormationPitchView'", FormationPitchView.class);
    target.mPitchBackground = Utils.findRequiredViewAsType(source, R.id.formation_pitch_bg, "field 'mPitchBackground'", ImageView.class);
    target.mPitchContainer = Utils.findRequiredViewAsType(source, R.id.formation_pitch_container, "field 'mPitchContainer'", FrameLayout.class);
    // The fallback player list is stored in the field named mRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.unknownFormationListView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSubstitutionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.substitutionsRecyclerView, "field 'mSubstitutionsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormationFragment target = this.target;
    // A null target means the binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingIndicator = null;
    target.mFormationPitchView = null;
    target.mPitchBackground = null;
    target.mPitchContainer = null;
    target.mRecyclerView = null;
    target.mSubstitutionsRecyclerView = null;
  }
}

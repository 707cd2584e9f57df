/*
 * Connects a filter row's views to its FilterViewHolder. The constructor looks up the image and
 * name views in the row and assigns them to the holder. It also routes image clicks to
 * onImageClicked, and unbind undoes both steps.
 */
package de.rensavo.bvbandroid.bvb.adapter.selfie;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class PostFiltersAdapter$FilterViewHolder_ViewBinding implements Unbinder {
  private PostFiltersAdapter.FilterViewHolder target;

  private View filterImageView;

  @UiThread
  public PostFiltersAdapter$FilterViewHolder_ViewBinding(final PostFiltersAdapter.FilterViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the row layout lacks the filterImage view.
    view = Utils.findRequiredView(source, R.id.filterImage, "field 'filterImage' and method 'onImageClicked'");
    target.filterImage = Utils.castView(view, R.id.filterImage, "field 'filterImage'", ImageView.class);
    filterImageView = view;
    // A debouncing listener drops rapid repeated taps, so a double tap picks the filter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageClicked();
      }
    });
    target.filterName = Utils.findRequiredViewAsType(source, R.id.filterName, "field 'filterName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFiltersAdapter.FilterViewHolder target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterImage = null;
    target.filterName = null;

    filterImageView.setOnClickListener(null);
    filterImageView = null;
  }
}

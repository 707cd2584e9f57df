/*
 * Binds the poll card's banner, status label, question text and choice list into
 * PollActivityItemView on top of the superclass bindings, and clears them on unbind. Every id is
 * required, so the source view must hold each one with the right type, or construction throws with
 * the quoted field name.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;

public class PollActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
  private PollActivityItemView target;

  @UiThread
  public PollActivityItemView_ViewBinding(PollActivityItemView target, View source) {
    super(target, source);

    this.target = target;

    target.pollBannerView = Utils.findRequiredViewAsType(source, R.id.pollBannerView, "field 'pollBannerView'", AdBannerView.class);
    target.mPollStatusTextView = Utils.findRequiredViewAsType(source, R.id.pollStatusTextView, "field 'mPollStatusTextView'", TextView.class);
    target.mQuestionTextView = Utils.findRequiredViewAsType(source, R.id.questionTextView, "field 'mQuestionTextView'", TextView.class);
    target.mChoicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.choicesList, "field 'mChoicesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PollActivityItemView target = this.target;
    // Nulling target first makes a repeated unbind throw here; the superclass is unbound last,
    // after this class's own fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pollBannerView = null;
    target.mPollStatusTextView = null;
    target.mQuestionTextView = null;
    target.mChoicesRecyclerView = null;

    super.unbind();
  }
}

/*
 * Binds the eight shared child views of an activity item, from the comment and date text to the
 * share button, the share containers and the background container. Each one is looked up by id in
 * source and stored on the target, and unbind() sets the same fields to null. Subclass bindings
 * extend this class, so its constructor runs first and binds these fields before the subclass
 * binds its own.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class AbstractActivityItemView_ViewBinding implements Unbinder {
    private AbstractActivityItemView target;

    @UiThread
    public AbstractActivityItemView_ViewBinding(AbstractActivityItemView target, View source) {
        this.target = target;

        target.mCommentTextView = Utils.findRequiredViewAsType(source, R.id.commentTextView, "field 'mCommentTextView'", TextView.class);
        target.mPostedAtTextView = Utils.findRequiredViewAsType(source, R.id.postedAtTextView, "field 'mPostedAtTextView'", TextView.class);
        target.mShareButton = Utils.findRequiredViewAsType(source, R.id.itemShareButton, "field 'mShareButton'", Button.class);
        target.mShareContainer = Utils.findRequiredViewAsType(source, R.id.itemShareContainer, "field 'mShareContainer'", LinearLayout.class);
        // These two are stored as plain View, so only the presence of the id is required, not a
        // particular view type.
        target.mBackgroundImageContainerView = Utils.findRequiredView(source, R.id.backgroundImageContainerView, "field 'mBackgroundImageContainerView'");
        target.mOptionalShareContainer = Utils.findRequiredView(source, R.id.shareOptionalContainer, "field 'mOptionalShareContainer'");
        target.mShareButtonOptional1 = Utils.findRequiredViewAsType(source, R.id.shareButtonOptional1, "field 'mShareButtonOptional1'", TextView.class);
        target.mShareButtonOptional2 = Utils.findRequiredViewAsType(source, R.id.shareButtonOptional2, "field 'mShareButtonOptional2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractActivityItemView target = this.target;
        // A second unbind() fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommentTextView = null;
        target.mPostedAtTextView = null;
        target.mShareButton = null;
        target.mShareContainer = null;
        target.mBackgroundImageContainerView = null;
        target.mOptionalShareContainer = null;
        target.mShareButtonOptional1 = null;
        target.mShareButtonOptional2 = null;
    }
}

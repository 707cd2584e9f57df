/*
 * Extends the shared activity item binding with the comment item's elapsed-time and inner comment
 * text views. The super constructor binds the base fields first, and unbind() clears these two
 * before delegating to the base unbind.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;

public class CommentActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
    private CommentActivityItemView target;

    @UiThread
    public CommentActivityItemView_ViewBinding(CommentActivityItemView target, View source) {
        super(target, source);
        this.target = target;

        target.mTimeElapsedTextView = Utils.findRequiredViewAsType(source, R.id.timeElapsedTextView, "field 'mTimeElapsedTextView'", TextView.class);
        target.mInnerCommentTextView = Utils.findRequiredViewAsType(source, R.id.innerCommentTextView, "field 'mInnerCommentTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CommentActivityItemView target = this.target;
        // Each binding class keeps its own target, so this check guards only this level's fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimeElapsedTextView = null;
        target.mInnerCommentTextView = null;

        super.unbind();
    }
}

/*
 * Connects the substitution item's extra view fields to views found by id inside the source view,
 * and clears them again on unbind. The constructor calls super first, so the inherited bindings
 * from AbstractActivityItemView_ViewBinding exist before the nine fields here are assigned. unbind
 * releases them in the reverse order: own fields first, then the parent's.
 */
package de.rensavo.matchday.view.activityStream.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView_ViewBinding;

public class SubstitutionEventActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
    private SubstitutionEventActivityItemView target;

    @UiThread
    public SubstitutionEventActivityItemView_ViewBinding(SubstitutionEventActivityItemView target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the inflated layout or the view
        // has a different type. Both layouts chosen by getContentLayoutId must therefore contain
        // every id looked up here.
        target.mTimeElapsedTextView = Utils.findRequiredViewAsType(source, R.id.timeElapsedTextView, "field 'mTimeElapsedTextView'", TextView.class);
        target.mInnerCommentTextView = Utils.findRequiredViewAsType(source, R.id.innerCommentTextView, "field 'mInnerCommentTextView'", TextView.class);
        target.mReplacePlayerUniformNumber = Utils.findRequiredViewAsType(source, R.id.replacingPlayerUniformNumber, "field 'mReplacePlayerUniformNumber'", TextView.class);
        target.mOriginalPlayerUniformNumber = Utils.findRequiredViewAsType(source, R.id.originalPlayerUniformNumber, "field 'mOriginalPlayerUniformNumber'", TextView.class);
        target.mReplacePlayerTextView = Utils.findRequiredViewAsType(source, R.id.replacePlayerTextView, "field 'mReplacePlayerTextView'", TextView.class);
        target.mOriginalPlayerTextView = Utils.findRequiredViewAsType(source, R.id.originalPlayerTextView, "field 'mOriginalPlayerTextView'", TextView.class);
        target.mImageSubstitutionAppTeam = Utils.findRequiredViewAsType(source, R.id.imageSubstitutionAppTeam, "field 'mImageSubstitutionAppTeam'", ImageView.class);
        target.mImageSubstitutionOpponent = Utils.findRequiredViewAsType(source, R.id.imageSubstitutionOpponent, "field 'mImageSubstitutionOpponent'", ImageView.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.shareContentContainer, "field 'mContentContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SubstitutionEventActivityItemView target = this.target;

        // target is set to null before the fields are cleared, so a second unbind finds null here
        // and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTimeElapsedTextView = null;
            target.mInnerCommentTextView = null;
            target.mReplacePlayerUniformNumber = null;
            target.mOriginalPlayerUniformNumber = null;
            target.mReplacePlayerTextView = null;
            target.mOriginalPlayerTextView = null;
            target.mImageSubstitutionAppTeam = null;
            target.mImageSubstitutionOpponent = null;
            target.mContentContainer = null;

            // The parent's fields are released only after this class's own fields, mirroring the
            // constructor order.
            super.unbind();
        }
    }
}

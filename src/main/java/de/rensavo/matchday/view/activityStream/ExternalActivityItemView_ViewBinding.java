/*
 * Adds the external item's image and title views to the shared activity item binding. The super
 * constructor binds the base fields first, and unbind() clears these two before the base ones.
 */
package de.rensavo.matchday.view.activityStream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.bvb.android.R;

public class ExternalActivityItemView_ViewBinding extends AbstractActivityItemView_ViewBinding {
    private ExternalActivityItemView target;

    @UiThread
    public ExternalActivityItemView_ViewBinding(ExternalActivityItemView target, View source) {
        super(target, source);
        this.target = target;

        target.mContentImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mContentImageView'", ImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mTitleText'", TextView.class);
    }

    @Override
    public void unbind() {
        ExternalActivityItemView target = this.target;
        // Throws on a repeated unbind(), since the first call cleared this level's target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentImageView = null;
        target.mTitleText = null;

        super.unbind();
    }
}

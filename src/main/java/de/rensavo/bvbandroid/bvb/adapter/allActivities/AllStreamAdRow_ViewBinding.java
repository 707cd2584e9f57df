/*
 * Assigns the row's required image view, found by id under the given source view, and clears that
 * reference again on unbind.
 */
package de.rensavo.bvbandroid.bvb.adapter.allActivities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class AllStreamAdRow_ViewBinding implements Unbinder {
    private AllStreamAdRow target;

    @UiThread
    public AllStreamAdRow_ViewBinding(AllStreamAdRow target, View source) {
        this.target = target;
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.adListItemImageView, "field 'mImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllStreamAdRow target = this.target;
        // The target is nulled on the first unbind, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mImageView = null;
    }
}

/*
 * Binds SubscriptionListDialog's close button and recycler view by id. Construction fails if
 * either view is missing or has the wrong type, and unbind clears both fields.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class SubscriptionListDialog_ViewBinding implements Unbinder {
    private SubscriptionListDialog target;

    @UiThread
    public SubscriptionListDialog_ViewBinding(SubscriptionListDialog target, View source) {
        this.target = target;

        target.btnClose = Utils.findRequiredView(source, R.id.buttonClose, "field 'btnClose'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.subscription_content_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscriptionListDialog target = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnClose = null;
        target.mRecyclerView = null;
    }
}

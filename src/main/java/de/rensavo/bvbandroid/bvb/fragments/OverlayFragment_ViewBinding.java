/*
 * Connects an OverlayFragment to its inflated layout: the constructor finds the header and content
 * views by id in the given root and stores them in the fragment's fields, and unbind releases them
 * again. A binding can be unbound only once; a second call throws.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.OverlayFragmentHeaderView;

public class OverlayFragment_ViewBinding implements Unbinder {
    private OverlayFragment target;

    @UiThread
    public OverlayFragment_ViewBinding(OverlayFragment target, View source) {
        this.target = target;

        // Fails at bind time if the id is missing from the layout or the view has another class.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.overlayFragmentHeader, "field 'mHeader'", OverlayFragmentHeaderView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.overlayFragmentContent, "field 'mContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OverlayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeader = null;
        target.mContent = null;
    }
}

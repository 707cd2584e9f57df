/*
 * Base ButterKnife binding that fills the optional content frame and clears it on unbind; the
 * subclass bindings call this constructor first and this unbind last.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class ContentFragment_ViewBinding implements Unbinder {
    private ContentFragment target2;

    @UiThread
    public ContentFragment_ViewBinding(ContentFragment target, View source) {
        this.target2 = target;

        // Optional lookup: the field stays null in layouts without the id.
        target.mContentFrameLayout = Utils.findOptionalViewAsType(source, R.id.contentFrameLayout, "field 'mContentFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContentFragment target2 = this.target2;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target2 = null;

        target2.mContentFrameLayout = null;
    }
}

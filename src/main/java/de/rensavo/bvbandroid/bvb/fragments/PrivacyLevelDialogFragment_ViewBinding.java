/*
 * Connects a PrivacyLevelDialogFragment to its dialog layout. The constructor looks up six views
 * by id in the given root: the list, the swipe-refresh container, both buttons, the policy link
 * and the checkbox. It assigns them to the fragment's fields, and unbind nulls every one of them
 * after clearing its own target.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class PrivacyLevelDialogFragment_ViewBinding implements Unbinder {
    private PrivacyLevelDialogFragment target;

    @UiThread
    public PrivacyLevelDialogFragment_ViewBinding(PrivacyLevelDialogFragment target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent from the layout or the view is not of the
        // expected class, so a layout change surfaces as soon as the view is created.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.buttonAcceptAll = Utils.findRequiredViewAsType(source, R.id.accept_all, "field 'buttonAcceptAll'", Button.class);
        target.buttonApplySelection = Utils.findRequiredViewAsType(source, R.id.apply_selection, "field 'buttonApplySelection'", Button.class);
        target.linkToPrivacyPage = Utils.findRequiredViewAsType(source, R.id.link_to_privacy_page, "field 'linkToPrivacyPage'", TextView.class);
        target.checkboxAll = Utils.findRequiredViewAsType(source, R.id.checkbox_all, "field 'checkboxAll'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyLevelDialogFragment target = this.target;
        // The target is cleared before the fields, so the binding is single-use and a second
        // unbind throws instead of touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.buttonAcceptAll = null;
        target.buttonApplySelection = null;
        target.linkToPrivacyPage = null;
        target.checkboxAll = null;
    }
}

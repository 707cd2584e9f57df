/*
 * Binds FairnessFragment's progress bar and list to views in an inflated layout, and clears them
 * on unbind. Both lookups are required, so a layout missing either id makes the lookup fail
 * instead of leaving a null field. unbind nulls both fields and drops the target, and calling it
 * again throws IllegalStateException. Construction is marked for the UI thread.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class FairnessFragment_ViewBinding implements Unbinder
{
    private FairnessFragment target;

    @UiThread
    public FairnessFragment_ViewBinding(FairnessFragment target, View source)
    {
        this.target = target;

        // A required lookup fails when the id is missing or the view has the wrong type, and the
        // description string names the field in that error.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.fairnessLoadingView, "field 'mLoadingView'", ProgressBar.class);
        target.mFairnessRecyclerView = Utils.findRequiredViewAsType(source, R.id.fairnessList, "field 'mFairnessRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind()
    {
        FairnessFragment target = this.target;
        // Clearing the target makes this binder single-use. A repeated unbind fails loudly instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mFairnessRecyclerView = null;
    }
}

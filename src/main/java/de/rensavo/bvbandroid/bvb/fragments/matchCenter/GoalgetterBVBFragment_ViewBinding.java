/*
 * Binds GoalgetterBVBFragment's progress bar and list to views in an inflated layout, and clears
 * them on unbind. Both lookups are required, so a missing id or wrong view type makes the lookup
 * fail rather than leaving a null field. unbind nulls both fields and drops the target, and
 * calling it a second time throws IllegalStateException. Construction is marked for the UI thread.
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

public class GoalgetterBVBFragment_ViewBinding implements Unbinder
{
    private GoalgetterBVBFragment target;

    @UiThread
    public GoalgetterBVBFragment_ViewBinding(GoalgetterBVBFragment target, View source)
    {
        this.target = target;

        // The description string only names the field in the error raised when a required lookup
        // fails.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.goalgetterLoadingView, "field 'mLoadingView'", ProgressBar.class);
        target.mGoalgetterRecyclerView = Utils.findRequiredViewAsType(source, R.id.goalgetterList, "field 'mGoalgetterRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind()
    {
        GoalgetterBVBFragment target = this.target;
        // Clearing the target makes this binder single-use. A repeated unbind throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mGoalgetterRecyclerView = null;
    }
}

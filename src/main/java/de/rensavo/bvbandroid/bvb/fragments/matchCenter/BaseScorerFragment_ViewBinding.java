/*
 * Binds BaseScorerFragment's two view fields to views found in an inflated layout, and later
 * clears them. Both lookups are optional, so a missing id leaves the field null instead of
 * throwing. unbind nulls both fields and drops the target, and calling it a second time throws
 * IllegalStateException. Construction is marked for the UI thread.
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

public class BaseScorerFragment_ViewBinding implements Unbinder
{
    private BaseScorerFragment target;

    @UiThread
    public BaseScorerFragment_ViewBinding(BaseScorerFragment target, View source)
    {
        this.target = target;

        // The description string is only used in error messages from the lookup. An optional
        // lookup yields null when the id is absent.
        target.mLoadingView = Utils.findOptionalViewAsType(source, R.id.scorerLoadingView, "field 'mLoadingView'", ProgressBar.class);
        target.mScorerRecyclerView = Utils.findOptionalViewAsType(source, R.id.scorerList, "field 'mScorerRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind()
    {
        BaseScorerFragment target = this.target;
        // Clearing the target makes this binder single-use. A repeated unbind fails loudly instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mScorerRecyclerView = null;
    }
}

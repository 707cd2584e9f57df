/*
 * A SwipeRefreshLayout that allows pull-to-refresh only while the activity's app bar sits at
 * offset zero, that is, fully expanded. The app bar is looked up by id on attach and listened to
 * until detach.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import de.rensavo.bvbandroid.bvb.R;

public class SwipeToRefreshView extends SwipeRefreshLayout implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarLayout;

    public SwipeToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        setEnabled(verticalOffset == 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only an Activity context is searched for the app bar; with any other context no listener
        // is registered and the enabled state is left as it was.
        if (getContext() instanceof Activity) {
            appBarLayout = ((Activity) getContext()).findViewById(R.id.mainAppbar);
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (appBarLayout != null) {
            // Unregistering before the superclass detach stops the app bar from calling back into,
            // and holding on to, a detached view.
            appBarLayout.removeOnOffsetChangedListener(this);
            appBarLayout = null;
        }
        super.onDetachedFromWindow();
    }
}

/*
 * Binds MatchCenterFragment's view fields after the superclass bindings. The constructor looks up
 * each view by id and stores it, cast, in the target's field; findRequiredViewAsType fails if a
 * view is missing or of another type. unbind nulls those fields and then the superclass's, and
 * only one unbind is allowed per binding.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment_ViewBinding;
import de.rensavo.bvbandroid.bvb.views.CompassNavigationView;
import de.rensavo.bvbandroid.bvb.views.LoadingView;

public class MatchCenterFragment_ViewBinding extends ContentFragment_ViewBinding {
    private MatchCenterFragment target;

    @UiThread
    public MatchCenterFragment_ViewBinding(MatchCenterFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.matchCenterContainer, "field 'mContainer'", FrameLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.matchCenterViewPager, "field 'mViewPager'", ViewPager.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.matchCenterLoadingView, "field 'mLoadingView'", LoadingView.class);
        target.mLoadingErrorTextView = Utils.findRequiredViewAsType(source, R.id.loadingErrorTextView, "field 'mLoadingErrorTextView'", TextView.class);
        target.mCompassNavigationView = Utils.findRequiredViewAsType(source, R.id.matchcenterCompassNavigationView, "field 'mCompassNavigationView'", CompassNavigationView.class);
    }

    @Override
    public void unbind() {
        MatchCenterFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mContainer = null;
            target.mViewPager = null;
            target.mLoadingView = null;
            target.mLoadingErrorTextView = null;
            target.mCompassNavigationView = null;

            super.unbind();
        }
    }
}

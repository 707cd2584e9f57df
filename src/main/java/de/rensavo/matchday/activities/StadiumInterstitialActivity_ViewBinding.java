/*
 * Binds the container, navigation bar and touch interceptor views of a StadiumInterstitialActivity
 * from the inflated layout into its fields when constructed, and sets them back to null in unbind.
 * The binding keeps a reference to the activity until unbind, and a second unbind throws.
 */
package de.rensavo.matchday.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;

public class StadiumInterstitialActivity_ViewBinding implements Unbinder {
	private StadiumInterstitialActivity boundActivity;

	@UiThread
	public StadiumInterstitialActivity_ViewBinding(StadiumInterstitialActivity boundActivity, View view) {
		this.boundActivity = boundActivity;
		// findRequiredViewAsType fails if the id is absent or the view has another type; the
		// quoted field name is used in that error message.
		boundActivity.mContainer = Utils.findRequiredViewAsType(view, R.id.stadium_interstitial_container, "field 'mContainer'", RelativeLayout.class);
		boundActivity.mNavigationBarView = Utils.findRequiredViewAsType(view, R.id.stadium_interstitial_navigation_bar, "field 'mNavigationBarView'", NavigationBarView.class);
		boundActivity.mTouchInterceptor = Utils.findRequiredViewAsType(view, R.id.stadium_interstitial_touch_interceptor, "field 'mTouchInterceptor'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		StadiumInterstitialActivity boundActivity = this.boundActivity;
		if (boundActivity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing the reference first makes any later unbind fail the null check instead of
		// silently running again.
		this.boundActivity = null;
		boundActivity.mContainer = null;
		boundActivity.mNavigationBarView = null;
		boundActivity.mTouchInterceptor = null;
	}
}

/*
 * Binds the navigation bar of a WebActivity into its field when constructed and sets it to null in
 * unbind. The binding keeps the activity until unbind, and a second unbind throws.
 */
package de.rensavo.matchday.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;
import de.rensavo.matchday.view.navigationBar.NavigationBarView;

public class WebActivity_ViewBinding implements Unbinder {
	private WebActivity boundActivity;

	@UiThread
	public WebActivity_ViewBinding(WebActivity boundActivity, View view) {
		this.boundActivity = boundActivity;
		boundActivity.mNavigationBar = Utils.findRequiredViewAsType(view, R.id.navigationBar, "field 'mNavigationBar'", de.rensavo.matchday.view.navigationBar.NavigationBarView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WebActivity boundActivity = this.boundActivity;
		if (boundActivity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The reference is cleared first, so a repeated unbind fails the null check above.
		this.boundActivity = null;
		boundActivity.mNavigationBar = null;
	}
}

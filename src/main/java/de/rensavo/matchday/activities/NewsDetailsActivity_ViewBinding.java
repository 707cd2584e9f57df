/*
 * Binds the share floating action button of a NewsDetailsActivity on top of the base bindings that
 * the superclass sets up, and clears it in unbind. The binding keeps the activity until unbind,
 * and a second unbind throws.
 */
package de.rensavo.matchday.activities;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.bvb.android.R;
import de.rensavo.common.BaseActivity_ViewBinding;

public class NewsDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
	private NewsDetailsActivity boundActivity;

	@UiThread
	public NewsDetailsActivity_ViewBinding(NewsDetailsActivity boundActivity, View view) {
		super(boundActivity, view);
		this.boundActivity = boundActivity;
		boundActivity.mSharingFloatingActionButton = Utils.findRequiredViewAsType(view, R.id.fabShareIcon, "field 'mSharingFloatingActionButton'", FloatingActionButton.class);
	}

	@Override
	public void unbind() {
		NewsDetailsActivity boundActivity = this.boundActivity;
		if (boundActivity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The reference is cleared before the fields, so a repeated unbind hits the null check
		// above instead of clearing twice.
		this.boundActivity = null;
		boundActivity.mSharingFloatingActionButton = null;
		// This class's own field is nulled first, and only then does the superclass release the
		// base bindings.
		super.unbind();
	}
}

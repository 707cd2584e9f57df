/*
 * Reuses the whole WebActivity flow and only paints each view returned by the activity's
 * onCreateView hook with the video web background colour.
 */
package de.rensavo.matchday.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import de.bvb.android.R;

public class VideoDetailsActivity extends WebActivity {
	@Override
	public View onCreateView(View parent, String name, @NonNull Context context, @NonNull AttributeSet attrs) {
		final View view = super.onCreateView(parent, name, context, attrs);

		// A null result is passed back untouched, so views not created through this hook keep
		// their own background.
		if (view != null) {
			view.setBackgroundColor(getResources().getColor(R.color.youtube_web_background));
		}

		return view;
	}
}

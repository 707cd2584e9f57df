/*
 * Builds a vertical panel of two checkable rows whose checked states mirror two flags in a
 * StreamSettingsPreferences object and write changes back to it. Each of the two factory methods
 * picks a different preferences source, so the same layout can edit either stream's settings.
 */
package de.rensavo.bvbandroid.bvb.views.news;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.CheckableListItemView;
import de.rallalor.core.utils.preferences.StreamSettingsPreferences;

public class StreamSettingsView extends LinearLayout {

	private StreamSettingsPreferences preferences;

	@BindView(R.id.streamSettingsFacebook) CheckableListItemView mFacebook;
	@BindView(R.id.streamSettingsTwitter) CheckableListItemView mTwitter;

	/**
	 * Private, so instances come only from the factories. ButterKnife.bind must run after inflate,
	 * because it looks up the row views inside the inflated layout.
	 */
	private StreamSettingsView(Context context, StreamSettingsPreferences preferences) {
		super(context);
		setOrientation(VERTICAL);
		inflate(context, R.layout.view_stream_settings, this);
		ButterKnife.bind(this);

		this.preferences = preferences;
		mFacebook.setChecked(preferences.hasFacebook());
		mTwitter.setChecked(this.preferences.hasTwitter());

		// The listeners are attached only after the initial setChecked calls, so those calls have
		// no listener to report to.
		mFacebook.setOnCheckedChangeListener((view, checked) -> this.preferences.setHasFacebook(checked));
		mTwitter.setOnCheckedChangeListener((view, checked) -> this.preferences.setHasTwitter(checked));
	}

	public static StreamSettingsView createWithPrimaryPreferences(Context context) {
		return new StreamSettingsView(context, StreamSettingsPreferences.forCabinStream(context));
	}

	public static StreamSettingsView createWithSecondaryPreferences(Context context) {
		return new StreamSettingsView(context, StreamSettingsPreferences.forSocialStream(context));
	}

}

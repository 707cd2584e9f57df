/*
 * Hosts a web page fragment under a navigation bar. wrapContext applies the language stored in the
 * user preferences. onCreate reads the url, title and navigation bar flag from the intent extras
 * and places a fragment for the url into the container. onStartHook finishes the activity when the
 * bar's close button is clicked, and that subscription is bound to the activity lifecycle.
 */
package de.rensavo.matchday.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.LocaleContextWrapper;
import de.rensavo.matchday.models.extras.WebActivityExtras;
import de.rensavo.matchday.models.fragmentArgs.WebFragmentArguments;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.view.navigationBar.NavigationBarView;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxAppCompatActivity;

import icepick.Icepick;

public class WebActivity extends RxAppCompatActivity {
	@BindView(R.id.navigationBar)
	protected NavigationBarView mNavigationBar;

	@Override
	protected void onStartHook() {
		// Because the subscription is bound to the lifecycle, close clicks stop reaching finish
		// after the matching lifecycle event.
		mNavigationBar.closeClicks
				.compose(RxLifecycle.bindActivity(lifecycle()))
				.subscribe(aVoid -> finish(), e -> L.e(e, "onBindObservables: "));
	}

	@Override
	protected Context wrapContext(Context baseContext) {
		final UserPreferences userPreferences = new UserPreferences(baseContext);
		final java.util.Locale language = userPreferences.getApplicationLanguage();

		// The stored language is applied to the context, so resources resolve in the user's chosen
		// language instead of the device's.
		return LocaleContextWrapper.wrap(baseContext, language);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.md_web_activity);

		super.onCreate(savedInstanceState);

		// Binding must follow setContentView, because the navigation bar is looked up in the
		// inflated layout.
		ButterKnife.bind(this);

		// Read the extras
		final WebActivityExtras extras = new WebActivityExtras();
		// Icepick fills the fields of WebActivityExtras from the intent's extras bundle, so the
		// keys must match the ones used when the intent was built.
		Icepick.restoreInstanceState(extras, getIntent().getExtras());

		final String url = extras.url;
		final String title = extras.title;
		final boolean showNavBar = extras.showNavBar;

		if (!showNavBar) {
			mNavigationBar.setVisibility(View.GONE);
		}
		// The title must be non-null; an empty title leaves whatever text the bar already shows.
		if (!title.isEmpty()) {
			mNavigationBar.setNavigationBarText(title);
		}

		// Load the actual fragment
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// replace drops any fragment already in the container, such as one restored after
		// recreation, so only one web fragment is shown.
		transaction.replace(R.id.fragmentContainer, WebFragmentArguments.newInstance(url));
		transaction.commit();
	}
}

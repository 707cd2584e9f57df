/*
 * Shows a full-screen interstitial during a match that closes either on any touch or once polled
 * match facts reach a closing state. onCreate inflates and binds the layout, marks the navigation
 * bar for match day, installs the touch handler and logs a tracking event. onStart reads the Match
 * from the launching intent and starts a polling subscription. That subscription is tied to the
 * activity lifecycle, so it is dropped on the matching lifecycle event and started afresh on the
 * next onStart.
 */
package de.rensavo.matchday.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTrackerUtils;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxAppCompatActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StadiumInterstitialActivity extends RxAppCompatActivity {
	@BindView(R.id.stadium_interstitial_container)
	protected RelativeLayout mContainer;
	@BindView(R.id.stadium_interstitial_navigation_bar)
	protected NavigationBarView mNavigationBarView;
	@BindView(R.id.stadium_interstitial_touch_interceptor)
	protected FrameLayout mTouchInterceptor;

	@Override
	protected Context wrapContext(Context baseContext) {
		// The base context is returned unchanged, so this screen gets no locale wrapping, unlike
		// WebActivity.
		return baseContext;
	}

	@Override
	protected void onStartHook() {

		// no-op
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.md_stadium_interstitial_activity);
		ButterKnife.bind(this);

		mNavigationBarView.setMatchDay(true);

		mTouchInterceptor.setOnTouchListener((v, event) -> {
			// Touches keep arriving while the activity winds down, so finish runs only on the
			// first one.
			if (!isFinishing())
				finish();

			// Returning true consumes every touch, so nothing beneath the interceptor receives it.
			return true;
		});

		GoogleTrackerUtils.trackStadiumLockScreen(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Precondition: the intent must carry a Match under this key; without one, match is null
		// and reading match.tournament throws a NullPointerException.
		final Match match = (Match) getIntent().getSerializableExtra("de.rensavo.matchday.parcelable.MATCH");

		// Poll the match facts every 30 seconds until the match is over or in a break
		MatchDayAPIFactory.getOfflineApi(this)
				.getMatchFacts(match.tournament.id, match.season.id, match.id)
				.repeatWhen(o -> o.delay(30L, TimeUnit.SECONDS))
				.retryWhen(o -> o.flatMap(e -> Observable.timer(30L, TimeUnit.SECONDS)))
				.filter(matchFacts -> (!matchFacts.live && !matchFacts.inBreak) || (matchFacts.live && matchFacts.inBreak))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(RxLifecycle.bindActivity(lifecycle()))
				.subscribe(matchFacts -> {
					// The filter only lets through facts whose live and inBreak flags are equal.
					// For example, live=true with inBreak=false is dropped and polling continues,
					// while false/false or true/true finishes the activity. A failed call is
					// retried after 30 seconds by retryWhen instead of ending the stream.
					finish();
				}, e -> L.e(e, "onStart: "));

	}
}

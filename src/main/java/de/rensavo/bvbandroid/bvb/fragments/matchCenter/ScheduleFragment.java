/*
 * Shows a club's match schedule as a recycler list. The list is first filled from cache, then from
 * a lifecycle-bound cache-only API request, and it scrolls to the next upcoming match. Selecting a
 * highlight video runs a subscription check: a logged-in account plays it straight through the
 * view model; otherwise Play billing purchases are queried, and if none match, a subscription
 * chooser is shown. pendingSubscriptionId carries the selected video across the purchase or login
 * round trip, and the EventBus handlers registered between onStart and onStop pick it up. Load
 * errors push on invalidateSubject, successes on resetSubject, and refreshSubject emissions reload
 * the list.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.trello.rxlifecycle.RxLifecycle;

import de.rensavo.bvbandroid.bvb.BVBAuthenticator;
import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.listener.SnackbarScrollListener;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.events.SubscriptionUpdateEvent;
import de.rensavo.bvbandroid.bvb.events.UserLoginStatusChanged;
import de.rensavo.bvbandroid.bvb.fragments.HighlightSubscriptionChooser;
import de.rensavo.bvbandroid.bvb.fragments.SubscriptionListDialog;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.common.BaseActivity;
import de.rensavo.matchday.adapter.MatchDayListListAdapter;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.IntentFactory;
import de.rensavo.matchday.viewmodels.ScheduleFragmentViewModel;
import de.rallalor.core.adapter.AbstractViewPagerFragmentStatePagerAdapter;
import de.rallalor.core.adapter.ViewPagerFragment;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.rows.MatchDayItemRow;
import de.rallalor.core.api.models.rows.MatchDayRow;
import de.rallalor.core.lib.utils.tracking.TrackingUtils;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScheduleFragment extends ViewPagerFragment implements MatchDayListListAdapter.MatchdayActionListener,
                                                                   HighlightSubscriptionChooser.HighlightSubscriptionListener
{

	// VIEWS ///////////////////////////////////////////////////////////////////

	@BindView(R.id.scheduleRecyclerView) @Nullable protected RecyclerView mRecyclerView;

	// MEMBERS /////////////////////////////////////////////////////////////////

	private MatchDayListListAdapter adapter;
	private ScheduleFragmentViewModel viewModel;
	/**
	 * Video id waiting for a subscription or login, or null when nothing is pending.
	 * onVideoSelected sets it, and it is cleared by a matching SubscriptionUpdateEvent or by the
	 * next login status change.
	 */
	private Long pendingSubscriptionId;
	/**
	 * Tournament id read from the arguments in onCreate and used only to pick the ad type. It
	 * stays 0 until onCreate has run.
	 */
	private int competitionId;

	// STATIC METHODS //////////////////////////////////////////////////////////

	private static AdUtil.Type scheduleAdType(int competitionId)
	{
		// Maps the id to a schedule ad type: 4 and 19 share the EL type, and default is grouped
		// with 1, so any unlisted id (for example 0 or 7) gets the Bundesliga type.
		switch (competitionId) {
			case 2:
				{
					return AdUtil.Type.MATCH_CENTER_CL_SCHEDULE;
				}
			case 3:
				{
					return AdUtil.Type.MATCH_CENTER_DFB_CUP_SCHEDULE;
				}
			case 4:
			case 19:
				{
					return AdUtil.Type.MATCH_CENTER_EL_SCHEDULE;
				}
			default:
			case 1:
				{
					return AdUtil.Type.MATCH_CENTER_BUNDESLIGA_SCHEDULE;
				}
		}
	}

	@NonNull
	private static List<MatchDayRow> toMatchDayRows(@NonNull List<Match> matches)
	{
		List<MatchDayRow> matchDayRows = new ArrayList<>();
		for (Match match : matches) {
			// Each row is tagged with its match's own tournament id, not with this fragment's
			// competitionId.
			matchDayRows.add(new MatchDayItemRow(match, match.tournament.id));
		}
		return matchDayRows;
	}

	// PRIVATE METHODS /////////////////////////////////////////////////////////

	// populate the list with already cached matches
	private void loadCachedMatches()
	{
		List<Match> cachedMatches = CacheProvider.getSchedule(getActivity());
		// A null cache leaves the adapter untouched instead of clearing it.
		if (cachedMatches != null) {
			adapter.setMatchDayRows(toMatchDayRows(cachedMatches));
		}
	}

	private void loadSchedule()
	{
		// Without an attached activity there is no context for the API client, so nothing is
		// loaded.
		if ((getActivity()) == null) {
			return;
		}

		Observable<List<Match>> scheduleObservable = RallaLorAPIClient
				.getCacheOnlyApi(getActivity())
				.getClubSchedule();

		// The request is bound to both the fragment and its lifecycle, runs on the io scheduler
		// and delivers on the main thread. A failure only signals invalidateSubject and leaves the
		// current rows in place.
		LifecycleObservable
			.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, scheduleObservable))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(this::showSchedule, e -> {
				RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
			});

	}

	private boolean applyPurchases(Long pendingSubscriptionId, List<Purchase> purchases) {
		// Returns true at the first purchase whose SKUs include the monthly subscription, after
		// loading the video if the view model exists; it still returns true when viewModel is
		// null. A null or empty list returns false.
		if (purchases != null && purchases.size() > 0) {
			for (Purchase purchase : purchases) {
				if (purchase.getSkus().contains("bvb_tv_monthly_subscription")) {
					// Subscription is valid.
					if (viewModel != null) {
						viewModel.loadVideo(pendingSubscriptionId);
					}
					return true;
				}
			}
		}
		return false;
	}

	private void checkSubscription(Long id)
	{
		BVBAuthenticator authenticator = BVBAuthenticator.getInstance(getContext());
		String username = authenticator.getUsername();
		// An existing account for the stored username is enough to play the video, and billing is
		// skipped.
		if (username != null && authenticator.hasAccount(username)) {
			if( viewModel != null)
				viewModel.loadVideo(id);
		} else {
			// Billing is queried only when the host activity is a BaseActivity inside a
			// BvbApplication; in any other host the chooser is shown directly.
			if (getActivity() instanceof BaseActivity && getActivity().getApplication() instanceof BvbApplication) {
				Purchase.PurchasesResult purchases = ((BvbApplication) getActivity().getApplication()).queryPurchases();

				// Stop here if a valid subscription was found.
				if (purchases != null && applyPurchases(id, purchases.getPurchasesList())) {
					return;
				}
			}
			// Reached when no matching purchase was found, including when the purchase query
			// returned null.
			showSubscriptionChooser(id);
		}
	}

	/**
	 * The tournament id goes into the fragment arguments, so it survives recreation; onCreate
	 * reads it back.
	 */
	public static ScheduleFragment newInstance(int tournamentId)
	{
		BundleBuilder bundleBuilder = BundleBuilder.create();
		bundleBuilder.withTournamentId(tournamentId);

		ScheduleFragment scheduleFragment = new ScheduleFragment();
		bundleBuilder.applyTo(scheduleFragment);

		return scheduleFragment;
	}

	private void launchPurchaseFlow(SkuDetails skuDetails) {
		if (getActivity() instanceof BaseActivity && getActivity().getApplication() instanceof BvbApplication) {
			((BvbApplication)getActivity().getApplication()).launchPurchaseFlow(getActivity(), skuDetails);
		}
	}

	private void showSchedule(@NonNull List<Match> schedule)
	{
		// The fresh rows replace whatever loadCachedMatches put in, then the list jumps to the
		// adapter's next upcoming match.
		List<MatchDayRow> rows = toMatchDayRows(schedule);
		adapter.setMatchDayRows(rows);
		if (mRecyclerView != null) {
			mRecyclerView.scrollToPosition(adapter.findNextUpcomingPosition());
		}

		// Signals a successful load to listeners of resetSubject.
		RallaLorCacheOnlyApi.resetSubject.onNext(null);
	}

	private void showSubscriptionChooser(Long pendingSubscriptionId) {

		// Show a list of available TV subscriptions.
		if (getFragmentManager() != null) {
			HighlightSubscriptionChooser chooser = HighlightSubscriptionChooser.newInstance(
					this, pendingSubscriptionId);
			chooser.show(getFragmentManager(), HighlightSubscriptionChooser.class.getSimpleName());
		}
	}

	@Override public void onStop()
	{
		// Paired with the registration in onStart, so subscription and login events that arrive
		// while the fragment is stopped are not received.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onViewStarted() {

		// View model errors are only logged and turned into an invalidateSubject signal.
		viewModel.errorSubject.compose (RxLifecycle.bindFragment (lifecycleEvents()))
				.subscribe( error -> {
			L.info("MatchDayFr", "onError");
			RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
		});

		viewModel.videoSubject.observeOn (AndroidSchedulers.mainThread())
				.compose (RxLifecycle.bindFragment (lifecycleEvents()))
				.subscribe (video -> {

					// A video with no links is ignored.
					if(video.getVideoLinks() == null || video.getVideoLinks().isEmpty())
						return;

					String urlString = video.getVideoLinks().get(0).getUrl();

					// Only the first link is used, and the suffix is appended as-is, so the opened
					// URL always ends in "?app&autoplay".
					urlString += "?app&autoplay";

					startActivity(IntentFactory.createWebIntent(getContext(), urlString));
				});
	}

	/**
	 * packageId is not used. The available SKUs are fetched, and the list dialog's selection is
	 * routed to launchPurchaseFlow.
	 */
	@Override public void onSubscribe(long packageId)
	{
		if (getActivity() instanceof BaseActivity && getActivity().getApplication() instanceof BvbApplication) {
			((BvbApplication)getActivity().getApplication()).querySubscriptions(new BvbApplication.SubscriptionsFetchListener() {
				@Override
				public void onSubscriptionsFetched(List<SkuDetails> skuDetails) {
					// The fetch callback can arrive after the fragment is detached, so the
					// fragment manager is checked again here.
					if (getFragmentManager() != null) {
						SubscriptionListDialog dialog = SubscriptionListDialog.newInstance(ScheduleFragment.this::launchPurchaseFlow, skuDetails);
						dialog.show(getFragmentManager(), SubscriptionListDialog.class.getSimpleName());
					}
				}

				@Override
				public void onSubscriptionsError() {
				}
			});
		}
	}

	/**
	 * A null return means this page supplies no refresh view model to the pager adapter.
	 */
	@Override public AbstractViewPagerFragmentStatePagerAdapter.RefreshViewModel getRefreshViewModel()
	{
		return null;
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		viewModel = new ScheduleFragmentViewModel(getContext());

		// The id is read here, so competitionId is valid from onCreate onwards.
		BundleBuilder bundleBuilder = BundleBuilder.wrap(getArguments());
		competitionId = bundleBuilder.getTournamentId();

	}

	/**
	 * Reloads the schedule.
	 */
	public void reloadSchedule()
	{
		L.debugWithCaller("Reload button tapped");
		loadSchedule();
	}

	// LIFECYCLE METHODS ///////////////////////////////////////////////////////


	@Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_schedule, container, false);

		// The unbinder is kept so onDestroyView can release the bound view.
		unbinder = ButterKnife.bind(this, view);

		// mRecyclerView is dereferenced without a null check, so the layout must contain
		// scheduleRecyclerView.
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		UserPreferences preferences = new UserPreferences(requireContext());

		// The highlight-video preference is read once per view creation, so a change takes effect
		// the next time the view is built.
		adapter = new MatchDayListListAdapter(requireContext().getApplicationContext(),
		                                      ViewStyle.MATCH_CENTER_NO_HIGHLIGHT,
		                                      preferences.isHighlightVideoEnabled(),
		                                      this);

		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addOnScrollListener(new SnackbarScrollListener(adapter));

		// populate the list with already cached matches
		loadCachedMatches();

		// The cached rows show immediately, and this load later replaces them through
		// showSchedule.
		loadSchedule();

		return view;
	}

	@Override public void onDestroyView()
	{
		super.onDestroyView();

		unbinder.unbind();
	}

	@Override public void onVideoSelected(Long id) {

		// The id is stored before checking, so a purchase or login event that arrives later can
		// resume playback of this video.
		pendingSubscriptionId = id;

		// Check subscription.
		checkSubscription(id);
	}

	@Override public void onLogin(long packageId)
	{
		// packageId is not used; a MainActivity host only gets its nav-bar extra toggled off.
		if (getActivity() instanceof MainActivity) {
			((MainActivity)getActivity()).onNavBarExtraToggled(false);
		}
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onSubscriptionUpdate(@NonNull SubscriptionUpdateEvent ev) {
		// Acts only when a video is pending and the event's purchases include the subscription. It
		// then clears the pending id and dismisses the list dialog, found by the same tag it was
		// shown with.
		if (pendingSubscriptionId != null && applyPurchases(pendingSubscriptionId, ev.getPurchases())) {
			pendingSubscriptionId = null;

			if (getFragmentManager() != null) {
				SubscriptionListDialog d = (SubscriptionListDialog)getFragmentManager().findFragmentByTag(SubscriptionListDialog.class.getSimpleName());
				if (d != null) d.dismiss();
			}

		}
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onUserLoginStatusChanged(UserLoginStatusChanged ev) {

		// Reload or play video.

		if (pendingSubscriptionId != null) {
			// The id is cleared right after the recheck, even when the recheck only shows the
			// chooser, so a later purchase event does not play this video unless it is selected
			// again.
			checkSubscription(pendingSubscriptionId);
			pendingSubscriptionId = null;
		}
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// This local shadows the field and is used only for tracking; the ad call below uses
			// the field, which is still 0 if this runs before onCreate.
			final int competitionId = BundleBuilder.wrap(this.getArguments()).getTournamentId();
			// send google tracking
			GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showMatchSchedule(TrackingUtils.competitionName(BvbApplication
					                                                                                                           .getAppContext().getResources(),
			                                                                                                           competitionId).toLowerCase());
			withActivity((activity) -> {
				if (activity instanceof MainActivity) {
					AdUtil.showAdForSection((MainActivity)activity, ScheduleFragment.scheduleAdType(this.competitionId), true);
				}
			});
		}
	}

	@Override public void onResume()
	{
		super.onResume();

		// Each refreshSubject emission reloads the schedule on the main thread for as long as the
		// lifecycle binding keeps this subscription alive.
		LifecycleObservable
				.bindFragmentLifecycle(lifecycle(),
						AppObservable.bindFragment(this, RallaLorCacheOnlyApi.refreshSubject)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread()))

				.subscribe(queriedPlayer -> {
					reloadSchedule();
				});
	}

	@Override public void onStart()
	{
		super.onStart();
		// EventBus throws when an object is registered twice, hence the isRegistered check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
}

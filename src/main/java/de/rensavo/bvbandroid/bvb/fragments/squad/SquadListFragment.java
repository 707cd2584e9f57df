/*
 * Loads the squad and lists it in a three-column grid, grouped by position with a heading row
 * before each group, and opens the detail pager for a tapped player. Loading is a two-step chain:
 * first the current season tournaments, then the team of the first preferred tournament found
 * among them. isLoading blocks overlapping loads and is reset on every outcome. Results are
 * delivered on the main thread and are bound to the fragment's lifecycle. A reload signal from the
 * offline API shows an indefinite snackbar whose retry action restarts loading.
 */
package de.rensavo.bvbandroid.bvb.fragments.squad;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.squad.SquadAdapter;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.SnackbarUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.LoadingView;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.common.ISquadListItem;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.SeasonTournament;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.RallaLorOfflineAPI;
import de.rallalor.core.utils.TeamUtils;
import de.rallalor.core.utils.preferences.MatchCenterPreferences;

import java.util.ArrayList;
import java.util.List;

import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SquadListFragment extends ContentFragment implements RecyclerViewArrayAdapter.OnItemSelectedListener {

	// Views

	@BindView(R.id.contentFrameLayout)
	FrameLayout mContentFrameLayout;

	@BindView(R.id.squadListView)
	RecyclerView mRecyclerView;

	@BindView(R.id.squadLoadingView)
	LoadingView mLoadingView;


	// Members

	private boolean isLoading;
	private SquadAdapter adapter;
	private Snackbar snackbar;

	/**
	 * The flat player list without headings; onItemSelected uses it to turn a grid position into a
	 * pager index.
	 */
	private List<Player> players;


	// Private methods

	private void dismissSnackbar() {
		if (snackbar != null) {
			snackbar.dismiss();
			snackbar = null;
		}
	}

	private void loadSeasonTournaments() {
		withActivity(activity -> {
			// The request runs on the io scheduler, delivers on the main thread, and is bound to
			// the fragment and its lifecycle.
			LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorAPIClient.getOfflineApi(activity).getCurrentSeasons()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
				.subscribeOn(Schedulers.io()).subscribe(seasonTournaments -> {
					// The fetched tournaments are saved to preferences before one is chosen for
					// the squad.
					new MatchCenterPreferences(activity).setCurrentTournaments(seasonTournaments);

					SparseArray<SeasonTournament> mapping = new SparseArray<>();
					for (SeasonTournament seasonTournament : seasonTournaments) {
						// Entries are keyed by tournament id, so a duplicate id keeps the later
						// entry.
						mapping.put(seasonTournament.getTournamentId(), seasonTournament);
					}

					// Load the squad of the first of these tournaments that is available
					int[] squads = {1, 9, 12};
					// The array order is the priority: if only 9 and 12 are present, the squad of
					// 9 is loaded.
					for (int tournamentId : squads) {
						SeasonTournament seasonTournament = mapping.get(tournamentId);

						if (seasonTournament != null) {
							loadTeam(tournamentId, seasonTournament.getSeasonId(), seasonTournament.getTeamId());
							// Returning leaves isLoading set, because loadTeam clears it when it
							// finishes.
							return;
						}
					}

					// None of the tournaments is available, so no team load was started
					isLoading = false;
					hideLoading();
				}, throwable -> {
					isLoading = false;
					hideLoading();
				});
		});
	}

	private void startLoading() {
		// A retry or reload that arrives while a chain is running is ignored, so at most one chain
		// runs at a time.
		if (isLoading) {
			return;
		}

		isLoading = true;
		showLoading();
		loadSeasonTournaments();
	}

	private void loadTeam(int tournamentId, int seasonId, int teamId) {
		withActivity(activity -> {
			LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorAPIClient.getOfflineApi(activity).getTeam(tournamentId, seasonId, teamId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
				.subscribeOn(Schedulers.io()).subscribe(team -> {
					players = TeamUtils.getPlayers(team);

					// Create new list to work on
					int separatorCount = 0;
					List<ISquadListItem> dataSource = new ArrayList<>();
					dataSource.addAll(players);

					Player.PositionRegular lastRegular = null;
					for (int i = 0; i < players.size(); i++) {
						Player player = players.get(i);
						// A heading is added each time the position changes from the previous
						// player's, so a group that appears in several separate runs gets a
						// heading for each run.
						if (player.positionRegular != lastRegular) {
							int position;
							int title;
							switch (player.positionRegular) {
								case GOALIE:
									position = i + separatorCount;
									separatorCount++;
									title = R.string.squad_goalie;
									break;
								case DEFENSEMAN:
									position = i + separatorCount;
									separatorCount++;
									title = R.string.squad_defenseman;
									break;
								case MID_FIELDER:
									position = i + separatorCount;
									separatorCount++;
									title = R.string.squad_midfielder;
									break;
								case STRIKER:
									position = i + separatorCount;
									separatorCount++;
									title = R.string.squad_striker;
									break;
								default:
									position = i + separatorCount;
									separatorCount++;
									title = 0;
									break;
							}
							SquadAdapter.Separator separator = new SquadAdapter.Separator(getString(title));
							dataSource.add(position, separator);
							lastRegular = player.positionRegular;
						}
					}

					// Add players to adapter
					adapter.setData(dataSource);

					// Hide loading once finished
					isLoading = false;
					hideLoading();

				}, throwable -> {
					// turn off loading
					isLoading = false;
					hideLoading();
				});
		});
	}

	private void showLoading() {
		mLoadingView.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		mLoadingView.setVisibility(View.GONE);
	}

	@SuppressLint("Range")
	private void showOfflineSnackbar() {
		// An existing snackbar is reused, so repeated offline signals show the same one.
		if (snackbar == null) {
			withActivity(activity -> snackbar = SnackbarUtils.makeSnackbarWithAction(activity.findViewById(R.id.mainCoordinatorLayout), R.string.general_offline, Snackbar.LENGTH_INDEFINITE, R.string.general_retry, view -> {
				// The reference is cleared before retrying, so the next offline signal builds a
				// new snackbar.
				snackbar = null;
				retryLoading();
			}));
		}

		snackbar.show();
	}


	// View lifecycle

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Every reload signal shows the offline snackbar; errors from the signal are only logged.
		LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, RallaLorOfflineAPI.reloadSignal).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
			.subscribe((s) -> showOfflineSnackbar(), throwable -> L.errorStack(this, throwable));

		adapter = new SquadAdapter(getActivity());
		adapter.addOnItemSelectedListener(this);
		mRecyclerView.setHasFixedSize(true);

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// View types 0 and 1 take one of the three columns; every other type spans the
				// full row.
				switch (adapter.getItemViewType(position)) {
					case 0:
					case 1:
						return 1;
					default:
						return 3;
				}
			}
		});
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);

		withBaseActivity(baseActivity -> {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
			// Adds the banner height to the list's existing bottom margin.
			params.bottomMargin = params.bottomMargin + baseActivity.getBannerHeightDp();
		});

		// Loading starts only after the adapter exists, because the team callback writes into it.
		startLoading();

		withAdViewHolder(adViewHolder -> AdUtil.showAdForSection(adViewHolder, AdUtil.Type.SQUAD, true));
	}

	@Override
	public void configureNavigationBar(NavigationBarView view) {
		super.configureNavigationBar(view);
		view.setTitle(R.string.squad_fragment_title);
	}

	@Override
	public void onItemSelected(int position) {
		if (adapter == null) {
			return;
		}

		// The grid position counts heading rows, so it differs from the player's index in players.
		Player clickedPlayer = (Player) adapter.getItem(position);

		// Finds the player's index by id; in the example above, grid position 4 is the D player at
		// index 2, and index 0 is used if no id matches.
		int index = 0;
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).id == clickedPlayer.id) {
				index = i;
				break;
			}
		}

		SquadDetailsFragment fragment = SquadDetailsFragment.newInstance(players, index);
		withMainActivity(mainActivity -> mainActivity.replaceContent(fragment, true, true));
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_squad, container, false);
		unbinder2 = ButterKnife.bind(this, layout);

		withMainActivity(activity -> {
			// Makes the content area as tall as the main scroll view minus the toolbar, as
			// measured when the view is created.
			int height = activity.getContentScrollView().getHeight();

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentFrameLayout.getLayoutParams();
			params.height = height - activity.getToolbarHeight();

			mContentFrameLayout.setLayoutParams(params);
		});

		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder2.unbind();

		// The adapter is created anew in onViewCreated, so the listener is removed to keep the old
		// adapter from calling back into this fragment.
		adapter.removeOnItemSelectedListener(this);

		// The snackbar is dismissed together with the view, so its retry action can no longer fire
		// afterwards.
		dismissSnackbar();
	}

	public void retryLoading() {
		// Retries only when isAdded() holds and the fragment is user-visible; otherwise the tap has no
		// effect.
		if (isAdded() && isUserVisible()) {
			// Goes through startLoading, so a retry tapped while a load is running is ignored.
			startLoading();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The squad list view is tracked on every resume, not only on first creation.
		GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showSquadIndex();
	}
}

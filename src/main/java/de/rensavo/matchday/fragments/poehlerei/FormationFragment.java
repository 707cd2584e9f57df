/*
 * Shows one team's formation on a pitch with a substitutions list, or an empty layout when the
 * match's team lineup is not complete. onCreate reads the match, team and view style from the
 * arguments, sets hasLineup, and creates the view model only when there is a lineup. onCreateView
 * picks the layout from hasLineup and binds views and builds the adapters only in that case.
 * onViewStarted subscribes to the view model: teams with known formation positions go to the pitch
 * view, other teams get a plain list of players without events, and the loading flag switches
 * between the pitch and the spinner. The pitch container's width is recomputed on each
 * configuration change.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.adapter.matchCenter.NoFormationAvailableListAdapter;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.matchday.activities.MatchDayActivity;
import de.rensavo.matchday.adapter.FormationRecyclerViewAdapter;
import de.rensavo.matchday.models.fragmentArgs.FormationFragmentArguments;
import de.rensavo.matchday.view.formation.FormationPitchView;
import de.rensavo.matchday.viewmodels.poelerei.FormationViewModel;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxFragment;
import de.rallalor.core.utils.DeviceUtils;
import de.rallalor.core.utils.MatchUtils;
import de.rallalor.core.utils.TeamUtils;
import de.rallalor.core.utils.formation.PositionUtils;

import java.util.List;

public class FormationFragment extends RxFragment {

  // Extras.

  private ViewStyle viewStyle;

  // View bindings.

  @BindView(R.id.loading_indicator)
  ProgressBar mLoadingIndicator;

  @BindView(R.id.formation_view)
  FormationPitchView mFormationPitchView;

  @BindView(R.id.formation_pitch_bg)
  ImageView mPitchBackground;

  @BindView(R.id.formation_pitch_container)
  FrameLayout mPitchContainer;

  /**
   * The list used when a team's formation has no known positions.
   */
  @BindView(R.id.unknownFormationListView)
  RecyclerView mRecyclerView;

  @BindView(R.id.substitutionsRecyclerView)
  RecyclerView mSubstitutionsRecyclerView;

  // Objects.

  private FormationViewModel viewModel;
  /**
   * True only when the match's team reports a complete lineup. It picks the layout and decides
   * whether views, adapter and view model are created.
   */
  private boolean hasLineup;
  private boolean isOwnTeam;
  private Team team;
  /**
   * Created in onCreateView only when hasLineup is true, and fed with match facts in
   * onViewStarted.
   */
  private FormationRecyclerViewAdapter adapter;

  // ================================================== Private Methods ================================================================= //

  private boolean isMatchDayActivity() {
    // Picks the divider drawable and the style of the fallback list adapter.
    return getActivity() != null && getActivity() instanceof MatchDayActivity;
  }

  private void updatePitchWidth() {
    // The container is null when no binding took place, for example with the empty layout.
    if (mPitchContainer == null) {
      return;
    }
    // If dpToPx gives 30 px for 15 dp, a 1080 px wide display gets a pitch 1080 - 2 * 30 = 1020 px
    // wide.
    int paddingDp = 15;
    int paddingRightLeft = DeviceUtils.dpToPx(getActivity().getApplicationContext(), (float) paddingDp);
    ViewGroup.LayoutParams layoutParams = mPitchContainer.getLayoutParams();
    layoutParams.width = DeviceUtils.getDisplaySize(getActivity().getApplicationContext()).x - paddingRightLeft * 2;
    mPitchContainer.setLayoutParams(layoutParams);
  }

  @Override
  protected void onViewStarted() {
    // There is no view model without a lineup, so nothing is subscribed in that case.
    if (viewModel == null) {
      return;
    }

    // Teams whose formation maps to pitch positions are forwarded to the pitch view's own view
    // model.
    viewModel.teamOutput.compose(RxLifecycle.bindFragment(lifecycleEvents())).filter(team -> PositionUtils.getFormationPositions(team.formation) != null).subscribe(mFormationPitchView.getFormationPitchViewModel().teamInput::onNext,
      throwable -> L.e(throwable, "onBindObservables: "));

    // Complementary filter on the same output: teams with no known positions lose the pitch
    // background and get a list of their players without events.
    viewModel.teamOutput.compose(RxLifecycle.bindFragment(lifecycleEvents())).filter(team -> PositionUtils.getFormationPositions(team.formation) == null).subscribe(team -> {
      mPitchBackground.setVisibility(View.GONE);

      List<Player> playerWithoutEventList = TeamUtils.getPlayersWithoutEvents(team.players);
      NoFormationAvailableListAdapter listAdapter = new NoFormationAvailableListAdapter(getContext(), playerWithoutEventList.toArray(new Player[playerWithoutEventList.size()]), isMatchDayActivity());

      mRecyclerView.setAdapter(listAdapter);

      mRecyclerView.setVisibility(View.VISIBLE);

    }, throwable -> L.e(throwable, "onBindObservables: "));

    // adapter is set here because it is created under the same hasLineup condition as the view
    // model.
    viewModel.matchFactsOutput.compose(RxLifecycle.bindFragment(lifecycleEvents())).subscribe(matchFacts -> adapter.setMatchFacts(matchFacts), throwable -> L.e(throwable, "onBindObservables: "));

    // Filtering on true shows the spinner in place of the pitch, and the next subscription
    // reverses this for false.
    viewModel.loadingOutput.filter(loading -> loading).compose(RxLifecycle.bindFragment(lifecycleEvents())).subscribe(loading -> {
      mFormationPitchView.setVisibility(View.GONE);
      mLoadingIndicator.setVisibility(View.VISIBLE);
    }, throwable -> L.e(throwable, "onBindObservables: "));

    viewModel.loadingOutput.filter(aBoolean -> !aBoolean).compose(RxLifecycle.bindFragment(lifecycleEvents())).subscribe(loading -> {
      mFormationPitchView.setVisibility(View.VISIBLE);
      mLoadingIndicator.setVisibility(View.GONE);
    }, throwable -> L.e(throwable, "onBindObservables: "));

    // The view model supplies the pitch background drawable.
    viewModel.pitchBackground.compose(RxLifecycle.bindFragment(lifecycleEvents())).subscribe(drawable -> mPitchBackground.setImageDrawable(drawable), throwable -> L.e(throwable, "onBindObservables: "));
  }

  // ================================================== Public Methods ================================================================= //

  protected int getLayoutResId() {
    // Reads hasLineup, which onCreate sets from the match arguments.
    return hasLineup ? R.layout.md_formation_fragment : R.layout.md_formation_fragment_empty;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FormationFragmentArguments fragmentArgs = FormationFragmentArguments.fromFragment(this);
    viewStyle = fragmentArgs.viewStyle;

    Team matchTeam = MatchUtils.getTeam(fragmentArgs.match);
    // A missing team counts as no lineup.
    hasLineup = matchTeam != null ? matchTeam.lineupComplete : false;
    isOwnTeam = TeamUtils.isOwnTeam(fragmentArgs.team);

    // Returning here leaves team and viewModel null. Later methods check viewModel or hasLineup
    // before using them.
    if (hasLineup == false) {
      return;
    }

    team = fragmentArgs.team;

    // View model.

    viewModel = new FormationViewModel(getActivity().getApplicationContext(), fragmentArgs.match, fragmentArgs.team, fragmentArgs.viewStyle);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(getLayoutResId(), container, false);
    if (hasLineup) {
      // The empty layout is never bound, so unbinder can stay null. onDestroyView checks for that.
      unbinder = ButterKnife.bind(this, fragmentView);

      // List.

      mRecyclerView.setHasFixedSize(true);

      // use a linear layout manager
      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
      mRecyclerView.setLayoutManager(layoutManager);

      // Divider item decoration.

      DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
      if (isMatchDayActivity()) {
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.black_list_item_divider));
      } else {
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.match_center_list_item_divider));
      }
      mRecyclerView.addItemDecoration(dividerItemDecoration);

      // Substitutions RecyclerView.

      mSubstitutionsRecyclerView.setHasFixedSize(true);
      LinearLayoutManager substitutionsLayoutManager = new LinearLayoutManager(getContext());
      mSubstitutionsRecyclerView.setLayoutManager(substitutionsLayoutManager);
      // With nested scrolling off, the substitutions list scrolls together with its parent.
      mSubstitutionsRecyclerView.setNestedScrollingEnabled(false);

      // Adapter.

      adapter = new FormationRecyclerViewAdapter(getContext(), isOwnTeam, team, viewStyle);
      mSubstitutionsRecyclerView.setAdapter(adapter);
    }

    // These fields are only set when the full layout was bound.
    if(mFormationPitchView != null) {
      mFormationPitchView.setStyle(viewStyle);
    }

    if(mPitchContainer != null) {
      // In MATCH_CENTER style the pitch container is black, and in any other style it is
      // transparent.
      if (viewStyle == ViewStyle.MATCH_CENTER) {
        mPitchContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
      } else {
        mPitchContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
      }
    }

    updatePitchWidth();

    return fragmentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // viewModel is only created when hasLineup is true.
    if (viewModel != null) {
      // Emits into the view model's destroy input so it can tear down.
      viewModel.destroyInput.onNext(null);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The display width can change on rotation, so the pitch width is recomputed.
    updatePitchWidth();
  }

  /**
   * Body of the identity filter that BooleanForwarder stands for; the flag passes on unchanged.
   */
  static void handleFlag(Boolean flag) {
  }
}

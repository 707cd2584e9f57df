/*
 * Shows the net radio screen for the current match. Once the view exists, it loads a match list in
 * the background, picks the current match and fills the date and teams labels and the radio
 * control button. A progress bar, an error text and a scroll container are switched so only one of
 * them is visible at a time. The fragment also adds window insets to the content padding, sets the
 * navigation title, shows a section banner and sends a tracking event on resume. The views are
 * bound in onCreateView, and every method that touches them depends on that binding.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.bvbandroid.bvb.views.radio.RadioControlButton;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.MatchUtils;
import de.rallalor.core.utils.preferences.APIPreferences;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Net radio section content.
 */
public class RadioFragment extends ContentFragment {

  /**
   * These views are filled by RadioFragment_ViewBinding when ButterKnife.bind runs, and stay null
   * until then.
   */
  @BindView(R.id.radioProgressBar) ProgressBar mProgressBar;
  @BindView(R.id.radioErrorText) TextView mErrorText;
  @BindView(R.id.radioScrollContainer) NestedScrollView mScrollContainerView;
  @BindView(R.id.radioContentContainer) LinearLayout mContentContainerView;
  @BindView(R.id.radioMatchDate) TextView mMatchDateView;
  @BindView(R.id.radioMatch) TextView mMatchView;
  @BindView(R.id.radioControl) RadioControlButton mRadioControlButton;

  /**
   * Set from the latest successful load, and set to null when the load fails. updateMatchViews
   * reads it.
   */
  private Match currentMatch;
  /**
   * A single German date-time format shared by every date label this fragment writes.
   */
  private DateFormat dateFormat = DateUtils.getGermanDateTimeFormat();

  @Override
  public View onCreateView(final @NonNull LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View mView;
    mView = inflater.inflate(R.layout.fragment_radio, container, false);
    // The returned unbinder is kept in the inherited field so the parent class can release these
    // views later.
    unbinder = ButterKnife.bind(this, mView);
    return mView;
  }

  /**
   * Returns null when getActivity() is null, so no request is made.
   */
  @Nullable
  private Observable<List<Match>> fetchMatches() {
    if (getActivity() != null) {
        // The preference selects which match request is used
        if (new APIPreferences(getActivity()).useNextMatchEndpoint()) {
            // The endpoint depends on a stored preference, so the same screen can query two
            // different match requests.
            return RallaLorAPIClient.getOfflineApi(getActivity()).getNextMatches();
        }
        // Otherwise it requests matches with the arguments 0 and 1.
        return RallaLorAPIClient.getOfflineApi(getActivity()).getMatches(0, 1);
    }
    return null;
  }

  /**
   * Loading runs the request on the io scheduler and handles results on the Android main thread,
   * so the view changes below happen on the UI thread.
   */
  private void loadCurrentMatch() {
    // Initial UI state
    showLoading();

    // Query current match
    fetchMatches()
        .subscribeOn(Schedulers.io())
        // Continue execution on main-thread
        .observeOn(AndroidSchedulers.mainThread())
        // Register as subscriber
        .subscribe((matches) -> {
          // Whether a current match is found in the list is decided by MatchUtils. When none is
          // found, the error text is shown instead of the content.
          currentMatch = MatchUtils.findCurrentMatch(matches);
          if (this.currentMatch == null) {
            showError();
          }
          else {
            showContent();
            updateMatchViews();
          }
        }, (e) -> {
          if (e != null) {
            L.errorWithCaller("error in loadCurrentMatch::  " + e.getLocalizedMessage());
          }
          showContent();
          this.currentMatch = null;
        });
  }

  /**
   * Each of the three state methods makes exactly one of the progress bar, error text and scroll
   * container visible. INVISIBLE keeps the space of the hidden views in the layout.
   */
  private void showLoading() {
    this.mScrollContainerView.setVisibility(View.INVISIBLE);
    this.mErrorText.setVisibility(View.INVISIBLE);
    this.mProgressBar.setVisibility(View.VISIBLE);
  }

  private void showContent() {
    this.mProgressBar.setVisibility(View.INVISIBLE);
    this.mErrorText.setVisibility(View.INVISIBLE);
    this.mScrollContainerView.setVisibility(View.VISIBLE);
  }

  private void showError() {
    this.mProgressBar.setVisibility(View.INVISIBLE);
    this.mScrollContainerView.setVisibility(View.INVISIBLE);
    this.mErrorText.setVisibility(View.VISIBLE);
  }

  /**
   * Does nothing when isAdded() is false. If getContext() or currentMatch is null, the labels are left as they
   * are, but the radio button still gets an empty teams text and is enabled.
   */
  private void updateMatchViews() {
    if (!this.isAdded()) {
      return;
    }
    // Starts empty, so the radio button receives an empty teams text when no match or context is
    // available.
    String teamsText = "";
    if (this.getContext() != null && this.currentMatch != null) {
      UserPreferences userPrefs = new UserPreferences(this.getContext());
      Locale locale = userPrefs.getApplicationLanguage();
      // The match start is converted to a Date using the user's chosen language locale before the
      // German format is applied.
      Date date = currentMatch.getStartDateTime().toCalendar(locale).getTime();
      String _date = dateFormat.format(date);

      mMatchDateView.setText(_date);

      String homeTeamName = currentMatch.getHomeTeam().getName();
      String homeVsAway = getString(R.string.netradio_match_teams);
      String awayTeamName = currentMatch.getAwayTeam().getName();
      // For example, home team A, the netradio_match_teams string S and away team B give "A S B".
      teamsText = homeTeamName + " " + homeVsAway + " " + awayTeamName;

      this.mMatchView.setText(teamsText);
    }
    this.mRadioControlButton.setTeamsText(teamsText);
    this.mRadioControlButton.setEnabled(true);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The match load starts only after super.onViewCreated, once the view is created and bound.
    loadCurrentMatch();

    // Set banners
    withAdViewHolder(adHolder -> AdUtil.showAdForSection(adHolder, AdUtil.Type.RADIO, true));
  }

  @Override
  public void configureNavigationBar(@NonNull NavigationBarView vRegion) {
    super.configureNavigationBar(vRegion);

    vRegion.setTitle(R.string.netradio_fragment_title);
  }

  /**
   * Each inset is added to the current padding, not to a fixed base. For example, a top padding of
   * 16 and a top inset of 24 give 40. The null check skips the views when they are not bound.
   */
  @Override
  public void onInsetsChanged(@NonNull Rect insets) {
    if (this.mContentContainerView != null) {
      this.mContentContainerView.setPadding(
          this.mContentContainerView.getPaddingLeft() + insets.left,
          this.mContentContainerView.getPaddingTop() + insets.top,
          this.mContentContainerView.getPaddingRight() + insets.right,
          this.mContentContainerView.getPaddingBottom() + insets.bottom
      );
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Switches to the content state on every resume, whatever the state of the load.
    this.showContent();

    // Tracking
    GoogleTracker.createTrackingMap(this.getActivity(), BVBTrackingMap.class).showNetradio();
  }

}

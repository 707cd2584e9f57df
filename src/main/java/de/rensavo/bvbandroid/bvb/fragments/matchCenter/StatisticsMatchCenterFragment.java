/*
 * Shows one of three season statistics pages for a competition inside a child frame, and lets the
 * user step between them with previous and next arrows. onCreateView reads the competition and
 * season ids from the arguments and then shows page 0. Each arrow click calls showPage, which
 * swaps in a new child fragment and updates the title and arrow states. Once the pager page is
 * entered, showPage also records a tracking hit. The ad section is chosen from the competition id
 * and refreshed on entry and on user navigation.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.EnteredPagerFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rallalor.core.common.ScrollingHeaderFragment;
import de.rallalor.core.lib.utils.tracking.TrackingUtils;

public class StatisticsMatchCenterFragment extends EnteredPagerFragment {

    /**
     * Maps a competition id to its statistics ad section: 2 and 3 each have their own type, and 4
     * and 19 share one. Every other id, including unknown ones, falls back to the Bundesliga
     * statistics type; for example 19 gives MATCH_CENTER_EL_STATISTICS.
     */
    public static AdUtil.Type adTypeFor(int competition) {
        switch (competition) {
            case 2:
                return AdUtil.Type.MATCH_CENTER_CL_STATISTICS;
            case 3:
                return AdUtil.Type.MATCH_CENTER_DFB_CUP_STATISTICS;
            case 4:
            case 19:
                return AdUtil.Type.MATCH_CENTER_EL_STATISTICS;
            default:
                return AdUtil.Type.MATCH_CENTER_BUNDESLIGA_STATISTICS;
        }
    }

    @BindView(R.id.statisticsNavigationNext)
    ImageView mNavigationNext;

    @BindView(R.id.statisticsNavigationPrevious)
    ImageView mNavigationPrevious;

    @BindView(R.id.statisticsNavigationTitle)
    TextView mNavigationTitle;

    /**
     * Starts at -1 so the first showPage(0, ...) is not skipped by the same-page guard; after that
     * it holds 0, 1 or 2.
     */
    private int currentPage = -1;
    private int competitionId;
    private int seasonId;
    private AdUtil.Type adType;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_statistics, container, false);

        this.unbinder = ButterKnife.bind(this, rootView);

        // The ids must be read before showPage runs, since it passes them to the child fragment
        // factories and adTypeFor needs the competition id.
        final BundleBuilder bundleBuilder = BundleBuilder.wrap(this.getArguments());
        this.competitionId = bundleBuilder.getTournamentId();
        this.seasonId = bundleBuilder.getSeasonId();
        this.adType = adTypeFor(this.competitionId);

        // The first page does not count as user navigation, so it gets no ad refresh. The views
        // are already bound here, which showPage needs for the arrow and title views.
        showPage(0, false);

        return rootView;

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        this.unbinder.unbind();

    }

    @OnClick(R.id.statisticsNavigationNext)
    public void onNextClicked() {
        // Page 2 is the last page, and clicks past either end are ignored.
        if (this.currentPage == 2) {
            return;
        }

        this.showPage(this.currentPage + 1, true);
    }

    @OnClick(R.id.statisticsNavigationPrevious)
    public void onPreviousClicked() {
        if (this.currentPage == 0) {
            return;
        }

        this.showPage(this.currentPage - 1, true);
    }

    @Override
    public void markEntered() {

        super.markEntered();

        this.withAdViewHolder(adViewHolder -> AdUtil.showAdForSection(adViewHolder, this.adType, true));
    }

    /**
     * Returns early for the page already shown, so repeated clicks do not rebuild the child
     * fragment. Example: on page 1, next calls showPage(2, true), which replaces the content with
     * FairnessFragment and disables the next arrow; if the page is entered, it also tracks the
     * fair play title and refreshes the ad.
     */
    private void showPage(int index, boolean trackPage) {
        if (index == this.currentPage) {
            return;
        }

        this.currentPage = index;

        ScrollingHeaderFragment contentFragment = null;
        String title = "";

        switch (index) {
            case 0:

                contentFragment = GoalgetterFragment.newInstance(this.competitionId, this.seasonId);
                title = this.getResources().getString(R.string.statistics_titles_torjaeger);

                this.mNavigationPrevious.setEnabled(false);
                this.mNavigationNext.setEnabled(true);

                break;

            case 1:

                contentFragment = ScorerFragment.newInstance(this.competitionId, this.seasonId);
                title = this.getResources().getString(R.string.statistics_titles_scorer);

                this.mNavigationPrevious.setEnabled(true);
                this.mNavigationNext.setEnabled(true);

                break;

            case 2:

                contentFragment = FairnessFragment.newInstance(this.competitionId, this.seasonId);
                title = this.getResources().getString(R.string.statistics_titles_fairplay);

                this.mNavigationPrevious.setEnabled(true);
                this.mNavigationNext.setEnabled(false);

                break;
        }

        if (contentFragment != null) {

            final FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.statisticsContentFrame, contentFragment);
            fragmentTransaction.commit();

            this.mNavigationTitle.setText(title);
            // Tracking happens only once this pager page is entered. The ad refresh is limited to
            // user navigation, since markEntered already shows the ad on entry.
            if (this.entered) {
                this.trackPage(title);

                if (trackPage) {
                    this.withAdViewHolder(adViewHolder -> AdUtil.showAdForSection(adViewHolder, this.adType, true));
                }
            }
        }
    }

    private void trackPage(String page) {
        // Sends no tracking hit while the match center still waits for season data.
        if (MatchCenterFragment.isAwaitingSeasonData()) {
            return;
        }

        final int tournamentId = BundleBuilder.wrap(this.getArguments()).getTournamentId();
        final String competition = TrackingUtils.competitionName(BvbApplication.getAppContext().getResources(), tournamentId);
        // Both the competition name and the page title are lowercased before they are sent.
        GoogleTracker.createTrackingMap(this.getActivity(), BVBTrackingMap.class).showMatchcenterPage(competition.toLowerCase(), page.toLowerCase());
    }
}

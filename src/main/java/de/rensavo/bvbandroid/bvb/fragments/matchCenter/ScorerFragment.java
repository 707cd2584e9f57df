/*
 * Unfiltered scorer list. It stores a tournament id and a season id in the fragment arguments, and
 * fills BaseScorerFragment's two hooks with an adapter built with false as its flag and a plain
 * getScorer request.
 */
package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rensavo.bvbandroid.bvb.adapter.matchCenter.ScorerAdapter;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rallalor.core.api.RallaLorAPI;
import de.rallalor.core.api.models.network.statistic.season.Scorer;
import de.rallalor.core.api.models.network.statistic.season.ScorerPlayer;

import java.util.List;

import rx.Observable;

public class ScorerFragment extends BaseScorerFragment {

    /**
     * Both ids go into the arguments rather than fields, so they survive fragment recreation.
     */
    public static ScorerFragment newInstance(int tournamentId, int seasonId) {
        BundleBuilder b    = BundleBuilder.create();
        b.withTournamentId(tournamentId);
        b.withSeasonId(seasonId);

        ScorerFragment t = new ScorerFragment();
        b.applyTo(t);
        return t;
    }

    @Override
    @NonNull
    protected ScorerAdapter createAdapter(@NonNull Context context, @NonNull List<ScorerPlayer> players) {
        // The false flag is the only difference from the club variant's adapter.
        return new ScorerAdapter(context, players, false);
    }

    @NonNull
    @Override
    protected Observable<Scorer> requestScorer(@NonNull RallaLorAPI api, int tournamentId, int seasonId) {
        return api.getScorer(tournamentId, seasonId);
    }


}

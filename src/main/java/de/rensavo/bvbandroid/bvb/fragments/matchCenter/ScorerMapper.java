package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import de.rallalor.core.api.models.network.statistic.season.Scorer;

import rx.functions.Func1;

// Hands the scorer to the fragment's callback and passes it on unchanged.
public final class ScorerMapper implements Func1{
    public static final ScorerMapper INSTANCE = new ScorerMapper();

    private ScorerMapper() {}

    @Override
    public final Object call(Object obj) {
        // The cast is unchecked. Any emitted value that is not a Scorer throws ClassCastException
        // here.
        Scorer scorer = (Scorer)obj;
        BaseScorerFragment.sortPlayersByRank(scorer);
        return scorer;
    }
}

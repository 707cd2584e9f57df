package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import de.rallalor.core.api.models.network.statistic.season.Fairness;

import rx.functions.Func1;

// Hands the fairness data to the fragment's callback and passes it on unchanged.
public final class FairnessMapper implements Func1{
    public static final FairnessMapper INSTANCE = new FairnessMapper();

    private FairnessMapper() {}

    @Override
    public final Object call(Object obj) {
        // The cast is unchecked. Any emitted value that is not a Fairness throws
        // ClassCastException here.
        Fairness fairness = (Fairness)obj;
        FairnessFragment.sortTeamsByRank(fairness);
        return fairness;
    }
}

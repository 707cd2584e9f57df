package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import de.rallalor.core.api.models.network.statistic.season.GoalGetter;

import rx.functions.Func1;

// Hands the goal getter to the fragment's callback and passes it on unchanged.
public final class GoalGetterMapper implements Func1{
    public static final GoalGetterMapper INSTANCE = new GoalGetterMapper();

    private GoalGetterMapper() {}

    @Override
    public final Object call(Object obj) {
        // The cast is unchecked. Any emitted value that is not a GoalGetter throws
        // ClassCastException here.
        GoalGetter getter = (GoalGetter)obj;
        GoalgetterBVBFragment.sortPlayersByRank(getter);
        return getter;
    }
}

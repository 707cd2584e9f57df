package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import java.util.List;

import rx.functions.Func1;

// Hands the list to the fragment's callback and passes it on unchanged.
public final class LiveTickerListMapper implements Func1{
    public static final LiveTickerListMapper INSTANCE = new LiveTickerListMapper();

    private LiveTickerListMapper() {}

    @Override
    public final Object call(Object obj) {
        // The cast is unchecked. Any emitted value that is not a List throws ClassCastException
        // here.
        List list = (List)obj;
        LiveTickerMatchCenterFragment.access$7100(list);
        return list;
    }
}

package de.rensavo.bvbandroid.bvb.fragments.matchCenter;

import java.util.Collections;
import java.util.List;

import rx.functions.Func1;

// The fragment's event-order callback: reverses the list in place and passes it on.
public final class LiveTickerListMapper implements Func1{
    public static final LiveTickerListMapper INSTANCE = new LiveTickerListMapper();

    private LiveTickerListMapper() {}

    @Override
    public final Object call(Object obj) {
        // The cast is unchecked. Any emitted value that is not a List throws ClassCastException
        // here.
        List list = (List)obj;
        Collections.reverse(list);
        return list;
    }
}

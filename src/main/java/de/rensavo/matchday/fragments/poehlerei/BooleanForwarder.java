/*
 * Shared Func1 that casts each item to Boolean, passes it to FormationFragment.handleFlag and
 * returns it unchanged for the rest of the chain.
 */
package de.rensavo.matchday.fragments.poehlerei;

import rx.functions.Func1;

public final class BooleanForwarder implements Func1 {
    public static final BooleanForwarder INSTANCE;

    static {
        INSTANCE = new BooleanForwarder();
    }

    private BooleanForwarder() {
    }

    @Override
    public final Object call(Object obj) {
        Boolean value = (Boolean) obj;
        FormationFragment.handleFlag(value);
        return value;
    }
}

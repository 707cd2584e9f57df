/*
 * Saves the match and view style of a MatchDayFragmentArguments into a Bundle and restores them,
 * both through serialization with casts back to Match and ViewStyle.
 */
package de.rensavo.matchday.models.fragmentArgs;

import android.os.Bundle;

import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rallalor.core.api.models.network.Match;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MatchDayFragmentArguments$$Icepick<T extends de.rensavo.matchday.models.fragmentArgs.MatchDayFragmentArguments>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper(
            "de.rensavo.matchday.models.fragmentArgs.MatchDayFragmentArguments$$Icepick.",
            BUNDLERS);

    @Override public void restore(T target, Bundle state) {
    // A null bundle returns before either field is set.
    if (state == null) {
        return;
    }
    target.match = (Match)H.getSerializable(state, "match");
    target.viewStyle = (ViewStyle)H.getSerializable(state, "viewStyle");
    super.restore(target, state);
  }

    /**
     * Keys are the prefix plus the field name, so the names written here are the same ones restore
     * looks up.
     */
    @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "match", target.match);
    H.putSerializable(state, "viewStyle", target.viewStyle);
  }
}

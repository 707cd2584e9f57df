/*
 * Writes the match, team and view style of a FormationFragmentArguments into a Bundle with
 * putSerializable and reads them back with matching casts, so all three types must be
 * Serializable.
 */
package de.rensavo.matchday.models.fragmentArgs;

import android.os.Bundle;

import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FormationFragmentArguments$$Icepick<T extends de.rensavo.matchday.models.fragmentArgs.FormationFragmentArguments>
        extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    /**
     * Keys are this prefix plus the field name, so these three values do not share keys with the
     * other argument classes, which use their own prefixes.
     */
    private static final Injector.Helper H = new Injector.Helper(
            "de.rensavo.matchday.models.fragmentArgs.FormationFragmentArguments$$Icepick.",
            BUNDLERS);

    @Override public void restore(T target, Bundle state) {
    // A null bundle returns before any field is touched.
    if (state == null) {
        return;
    }
    target.match = (Match)H.getSerializable(state, "match");
    target.team = (Team)H.getSerializable(state, "team");
    target.viewStyle = (ViewStyle)H.getSerializable(state, "viewStyle");
    super.restore(target, state);
  }

    @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "match", target.match);
    H.putSerializable(state, "team", target.team);
    H.putSerializable(state, "viewStyle", target.viewStyle);
  }
}

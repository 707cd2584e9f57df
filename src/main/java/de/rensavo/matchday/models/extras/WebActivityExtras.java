/*
 * Carries a url, a title and a showNavBar flag that defaults to false.
 */
package de.rensavo.matchday.models.extras;

import de.rallalor.core.common.IcicleIntentExtras;

import icepick.State;

public class WebActivityExtras extends IcicleIntentExtras {
    @State
    public String url;
    @State
    public String title;
    @State
    public boolean showNavBar;
}

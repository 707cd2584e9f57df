/*
 * Base for matchday content fragments that makes each subclass report a screen name.
 */
package de.rensavo.matchday.fragments;

import de.rensavo.bvbandroid.bvb.fragments.ContentFragment;

public abstract class MatchdayBaseContentFragment extends ContentFragment {

    abstract public String getScreenName();
}

/*
 * Builds a web fragment that is given one url.
 */
package de.rensavo.matchday.models.fragmentArgs;

import de.rensavo.matchday.fragments.WebFragment;
import de.rallalor.core.common.IcicleFragmentArguments;

import icepick.State;

public class WebFragmentArguments extends IcicleFragmentArguments {
    @State
    public String url;

    /**
     * feedUrl is stored as url, and the holder is attached to a new WebFragment through
     * withArguments.
     */
    public static WebFragment newInstance(String feedUrl) {
        WebFragmentArguments args = new WebFragmentArguments();
        args.url = feedUrl;
        WebFragment fragment = new WebFragment();
        args.withArguments(fragment);
        return fragment;
    }
}

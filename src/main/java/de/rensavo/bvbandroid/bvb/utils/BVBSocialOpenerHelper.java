/*
 * Specialises the shared social-app opener so that its web fallback intent is built by
 * IntentFactory with a title, passing the fallback URL, tab and fallback flag unchanged; all other
 * behaviour comes from the superclass.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.utils.SocialAppOpenerHelper;

public class BVBSocialOpenerHelper extends SocialAppOpenerHelper {
    public BVBSocialOpenerHelper(Context context, AppType appType, String socialIdOrName, Pair<String, String> dimensionForTracking) {
        super(context, appType, socialIdOrName, dimensionForTracking);
    }

    @Override
    protected Intent createWebIntent(String fallbackUrl, String tab, boolean useFallback) {
        return IntentFactory.createWebIntentWithTitle(context, fallbackUrl, tab, useFallback);
    }
}

package de.rensavo.bvbandroid.bvb.utils;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks, so users override only the ones they need.
 */
public class SimpleAnimationListener extends AnimatorListenerAdapter {
}

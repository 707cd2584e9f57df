package de.rensavo.bvbandroid.bvb.utils;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class AnimationUtils {
    /**
     * Add the alpha animation of a view.
     *
     * @param target       the target
     * @param alpha        the alpha
     * @param duration     the duration
     */
    public static ViewPropertyAnimator animateAlpha(final View target, float alpha,
                                                    long duration) {
        if (target == null) return null;
        final ViewPropertyAnimator animation = target.animate();
        if (animation == null) return null;
        animation.setDuration(duration).alpha(alpha).start();
        return animation;
    }

    /**
     * Fade in a view.
     *
     * @param view the object to fade in
     */
    public static void fadeIn(View view) {
        fadeTo(view, 1f);
    }

    /**
     * Fade out a view.
     *
     * @param view the object to fade out
     */
    public static void fadeOut(View view) {
        fadeTo(view, 0f);
    }

    /**
     * Generic fade animation to a view.
     *
     * @param view  the object that was animated
     * @param alpha the alpha value
     * @return the animator
     */
    public static ViewPropertyAnimator fadeTo(final View view, float alpha) {
        return animateAlpha(view, alpha, 300L);
    }
}

/*
 * Applies each integer value of a ValueAnimator as the height of a view's layout params; both
 * fields must be set before the animation starts.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    ViewGroup.LayoutParams layoutParams;
    View view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        if (value == null) {
            return;
        }
        layoutParams.height = value;
        view.setLayoutParams(layoutParams);
    }
}

package com.quasatia.sdk.utils;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAlphaHelper {
    
    public static void setViewAlpha(View view, float alpha) {
	// Legacy path fakes alpha with a zero-length animation kept after it ends. Any animation
	// already on the view must be an FixedAlphaAnimation, or the cast throws.
	if(FadeAnimation.isLegacySdk) {
	    FixedAlphaAnimation anim = (FixedAlphaAnimation) view.getAnimation();
	    if(anim == null) {
		anim = new FixedAlphaAnimation(alpha);
		view.setAnimation(anim);
	    } else {
		anim.updateAlpha(alpha);
	    }
	    
	    // Forces a redraw so the new alpha shows.
	    view.invalidate();
	} else {
	    AlphaCompat.setAlpha(view, alpha);
	}
    }

    private static final class AlphaCompat {
        @SuppressLint("NewApi")
        static void setAlpha(View lv, float a) {
            lv.setAlpha(a);
        }
    }
    
    private static class FixedAlphaAnimation extends Animation {
	
	private float alpha = 0;
	
	public FixedAlphaAnimation(float alpha) {
	    this.alpha = alpha;
	    setDuration(0);
	    setFillAfter(true);
	}
	
	@Override
	protected void applyTransformation(float t, Transformation trans) {
	    trans.setAlpha(alpha);
	}
	
	
	public void updateAlpha(float newAlpha) {
	    if(alpha == newAlpha)
		return;
	    
	    // Restarting applies the new alpha; equal values skip the restart.
	    reset();
	    alpha = newAlpha;
	}
	
    }
}

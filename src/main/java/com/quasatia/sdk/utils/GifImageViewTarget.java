/*
 * Glide ImageView target that applies a fixed loop count to animated GIF drawables before showing
 * them; other drawables, and null, go to the view unchanged.
 */
package com.quasatia.sdk.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GifImageViewTarget extends ImageViewTarget<Drawable> {
    
    private int loopCount;

    @Override
    protected void setResource(@Nullable Drawable resource) {
	
	if(resource instanceof GifDrawable)
	    ((GifDrawable)resource).setLoopCount(loopCount);
	 
	view.setImageDrawable(resource);
    }

    public GifImageViewTarget(ImageView view, int loopCount) {
	super(view);
	this.loopCount = loopCount;
    }
}

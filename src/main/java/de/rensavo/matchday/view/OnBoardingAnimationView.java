package de.rensavo.matchday.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import de.rensavo.matchday.utils.NobbyDickelController;

/**
 * Check-in overlay: above each audience button (index = Nobby ordinal: stadium, TV, on the way)
 * the matching Nobby figure rises and fades in. Figure heights come from NobbyDickelController in
 * design pixels of a 1080 px wide screen and are scaled to this view's width.
 */
public class OnBoardingAnimationView extends View {

    private final NobbyDickelController controller = new NobbyDickelController();
    private final SparseArray<View> animatedViews = new SparseArray<>();
    private final int[] ownLocation = new int[2];
    private final int[] targetLocation = new int[2];
    private float progress;

    public OnBoardingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The window whose layout passes move the buttons; the figures are redrawn after each. */
    public void setWindow(Window window) {
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this::invalidate);
    }

    public void addAnimatedView(int index, View view) {
        animatedViews.put(index, view);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getLocationInWindow(ownLocation);
        float scale = getWidth() / 1080f;
        for (int i = 0; i < animatedViews.size(); i++) {
            int index = animatedViews.keyAt(i);
            View target = animatedViews.valueAt(i);
            Drawable figure = ContextCompat.getDrawable(getContext(), controller.getIconResource(index));
            if (figure == null || target.getVisibility() != VISIBLE) {
                continue;
            }
            int height = Math.round(controller.getGeometry(index).height * scale);
            int width = figure.getIntrinsicHeight() > 0 ? height * figure.getIntrinsicWidth() / figure.getIntrinsicHeight() : height;
            target.getLocationInWindow(targetLocation);
            int left = targetLocation[0] - ownLocation[0] + (target.getWidth() - width) / 2;
            int bottom = targetLocation[1] - ownLocation[1] + Math.round((1 - progress) * height);
            figure.setBounds(left, bottom - height, left + width, bottom);
            figure.setAlpha(Math.round(progress * 255));
            figure.draw(canvas);
        }
    }
}

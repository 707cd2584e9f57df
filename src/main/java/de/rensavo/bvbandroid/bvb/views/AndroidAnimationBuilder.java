package de.rensavo.bvbandroid.bvb.views;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Builds a view-property animation in steps: the properties of one step animate together, and
 * then() or commit() closes a step so that the next one starts when it ends. Like any
 * ViewPropertyAnimator, a step takes over the properties that an earlier animation of the view is
 * still running.
 */
public class AndroidAnimationBuilder {

    private static class Step {
        final List<Consumer<ViewPropertyAnimator>> changes = new ArrayList<>();
        long duration = 300;
        long startDelay;
    }

    private final View view;
    private final List<Step> steps = new ArrayList<>();
    private Step current;

    public AndroidAnimationBuilder(View view) {
        this.view = view;
    }

    private AndroidAnimationBuilder change(Consumer<ViewPropertyAnimator> change) {
        step().changes.add(change);
        return this;
    }

    private Step step() {
        if (current == null) {
            current = new Step();
        }
        return current;
    }

    public AndroidAnimationBuilder scaleX(float value) {
        return change(animator -> animator.scaleX(value));
    }

    public AndroidAnimationBuilder scaleY(float value) {
        return change(animator -> animator.scaleY(value));
    }

    public AndroidAnimationBuilder alpha(float value) {
        return change(animator -> animator.alpha(value));
    }

    /** Back to the view's layout values: no translation, rotation or scaling, fully opaque. */
    public AndroidAnimationBuilder animateToOriginal() {
        return change(animator -> animator.translationX(0).translationY(0).rotation(0).scaleX(1).scaleY(1).alpha(1));
    }

    public AndroidAnimationBuilder duration(int millis) {
        step().duration = millis;
        return this;
    }

    public AndroidAnimationBuilder setDuration(int millis) {
        return duration(millis);
    }

    public AndroidAnimationBuilder setStartDelay(int millis) {
        step().startDelay = millis;
        return this;
    }

    public AndroidAnimationBuilder commit() {
        if (current != null) {
            steps.add(current);
            current = null;
        }
        return this;
    }

    public AndroidAnimationBuilder then() {
        return commit();
    }

    /** Runs the steps one after another. */
    public void start() {
        commit();
        run(new ArrayList<>(steps), 0);
        steps.clear();
    }

    private void run(List<Step> sequence, int index) {
        if (index >= sequence.size()) {
            return;
        }
        Step step = sequence.get(index);
        ViewPropertyAnimator animator = view.animate().setDuration(step.duration).setStartDelay(step.startDelay);
        for (Consumer<ViewPropertyAnimator> change : step.changes) {
            change.accept(animator);
        }
        animator.withEndAction(() -> run(sequence, index + 1)).start();
    }
}

/*
 * Shows a panel of switches, one per fan-map place category, and stores which ones are on as a
 * single integer bit mask in user preferences. On attach the switches are bound, each is paired
 * with its category flag, and each is set from the stored mask. Pressing the close button writes
 * the mask back, hides the panel (with a shrinking circular animation where the platform supports
 * it) and notifies the listener. The flag map is filled only in onAttachedToWindow, so saving or
 * restoring before attachment sees no switches. The panel consumes every touch so nothing behind
 * it receives input.
 */
package de.rensavo.bvbandroid.bvb.views.fanmap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.models.network.places.Place;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class FanMapCategoryFilterView extends ConstraintLayout {

    @BindView(R.id.switch_bvb_fanshop)
    Switch fanShopSwitch;
    @BindView(R.id.switch_park_and_ride)
    Switch parkAndRideSwitch;
    @BindView(R.id.switch_parking)
    Switch parkingSwitch;
    @BindView(R.id.switch_subway)
    Switch subwaySwitch;
    @BindView(R.id.switch_public_space)
    Switch publicSpaceSwitch;
    @BindView(R.id.switch_stadium)
    Switch stadiumSwitch;
    @BindView(R.id.switch_bvb_fanclub)
    Switch fanclubSwitch;
    @BindView(R.id.switch_bvb_event)
    Switch eventSwitch;

    private Unbinder unbinder;
    private UserPreferences userPreferences;
    private View inflatedView;

    /**
     * Pairs each bound switch with its category flag; it is filled on attach and read by both the
     * save loop and the restore loop.
     */
    HashMap<Switch, Integer> switchFlags = new HashMap<>();
    /**
     * Holds a single listener, replaced by each setter call; while it is null nobody is told when
     * the panel closes.
     */
    private CategorySelectedUpdateListener updateListener;

    public FanMapCategoryFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        userPreferences = new UserPreferences(context);

        // When a root is given, inflate attaches the layout to this view and returns that root, so
        // inflatedView is this view itself; the close button is wired here, before ButterKnife
        // binding happens on attach.
        inflatedView = ViewGroup.inflate(getContext(), R.layout.fan_map_category_filter, this);
        inflatedView.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
    }

    private void savePreferences() {

        // Each checked switch's flag is XORed into the mask; with distinct single-bit flags this
        // sets those bits, e.g. checked flags 1 and 4 give 5. With no map entries the mask stays
        // 0.
        int mask = 0;
        for (Map.Entry<Switch, Integer> entry : switchFlags.entrySet()) {
            Switch s = entry.getKey();
            Integer flag = entry.getValue();
            if (s.isChecked()) {
                mask = mask ^ flag;
            }
        }

        userPreferences.setFanMapCategorySelection(mask);
    }

    private void restoreSwitchStates() {

        int mask = userPreferences.getFanMapCategorySelection();

        for (Map.Entry<Switch, Integer> entry : switchFlags.entrySet()) {
            Switch s = entry.getKey();
            int flag = entry.getValue();

            // A switch is on only if every bit of its flag is set: mask 5 turns flag 4 on (5 & 4 =
            // 4) and leaves flag 2 off (5 & 2 = 0).
            s.setChecked((mask & flag) == flag);
        }
    }

    private void onCloseClicked(View view) {

        // Saving happens before hiding, so the stored mask matches the switches at the moment of
        // closing.
        savePreferences();

        View parent = getRootView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reveal centres on the close button's midpoint, and the radius shrinks from the
            // larger root dimension to 0, so the whole panel is covered when the animation starts.
            int cx = view.getLeft() + (view.getWidth() / 2);
            int cy = (view.getTop() + view.getHeight() / 2);
            float max = Math.max(parent.getHeight(), parent.getWidth());
            Animator animator = ViewAnimationUtils.createCircularReveal(inflatedView, cx, cy, max, 0);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set only when the animation ends, so the panel stays visible while
                    // it shrinks.
                    inflatedView.setVisibility(View.GONE);
                }
            });

            animator.start();
        } else {
            inflatedView.setVisibility(View.GONE);
        }

        // The listener is called right away, not after the animation, so it reads the new mask
        // while the panel may still be animating.
        if(updateListener != null){
            updateListener.onCategoriesUpdated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding here rather than in the constructor means the switch fields are null until the
        // view is attached.
        unbinder = ButterKnife.bind(this, inflatedView);

        // Each category is one bit of the stored selection mask
        switchFlags.put(fanShopSwitch, Place.BVB_FAN_SHOP);
        switchFlags.put(parkAndRideSwitch, Place.PARK_AND_RIDE);
        switchFlags.put(parkingSwitch, Place.PARKING);
        switchFlags.put(subwaySwitch, Place.SUBWAY);
        switchFlags.put(publicSpaceSwitch, Place.PUBLIC_SPACE);
        switchFlags.put(stadiumSwitch, Place.STADIUM);
        switchFlags.put(fanclubSwitch, Place.BVB_FAN_CLUB);
        switchFlags.put(eventSwitch, Place.BVB_EVENT);

        restoreSwitchStates();
    }

    @Override
    protected void onDetachedFromWindow() {
        unbinder.unbind();
        super.onDetachedFromWindow();
    }

    /**
     * The MotionEvent is accepted and consumed in this method.
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is turned into a click and reported as handled, so touches never reach views
        // underneath.
        return performClick();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void setCategorySelectedUpdateListener(CategorySelectedUpdateListener newListener){
        updateListener = newListener;
    };

    public interface CategorySelectedUpdateListener{
        void onCategoriesUpdated();
    }
}

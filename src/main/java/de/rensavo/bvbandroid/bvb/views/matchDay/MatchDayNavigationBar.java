/*
 * Steps an integer position with previous and next arrows and reports each step to a listener. The
 * owner supplies the position through setCurrentPosition and the listener through
 * setSelectionListener; until both are set, arrow clicks do nothing. Each click hides the title
 * and subtitle, moves the position by one, refreshes the arrow states and then calls the listener.
 * updateArrows always leaves the next arrow disabled, so the owner re-enables it with
 * setNextArrowEnabled.
 */
package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import de.rensavo.bvbandroid.bvb.R;

public class MatchDayNavigationBar extends RelativeLayout {

    //region Fields

    @BindView(R.id.matchDayNextPreviousImageView) ImageView mPreviousArrow;
    @BindView(R.id.matchDayNextArrowImageView) ImageView mNextArrow;
    @BindView(R.id.matchDayTitleView) TextView mTitle;
    @BindView(R.id.matchDaySubTitleView) TextView mSubtitle;

    /**
     * Null means no position yet; updateArrows and both click handlers then return early.
     */
    private Integer currentPosition;
    private MatchDayNavigationBarSelectionListener selectionListener;

    //endregion

    //region Constructors

    public MatchDayNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //endregion

    //region Methods

    private void hideTitles() {
        mTitle.setVisibility(INVISIBLE);
        mSubtitle.setVisibility(INVISIBLE);
    }

    private void updateArrows() {
        if (currentPosition == null) {
            return;
        }

        // The previous arrow is enabled only above 1, e.g. stepping back from 2 to 1 disables it.
        if (currentPosition > 1) {
            mPreviousArrow.setEnabled(true);
        } else {
            mPreviousArrow.setEnabled(false);
        }

        // Next is disabled after every update; only setNextArrowEnabled turns it on again.
        mNextArrow.setEnabled(false);
    }

    @OnClick(R.id.matchDayNextArrowImageView)
    public void nextArrowClicked() {
        if (selectionListener == null || currentPosition == null) {
            return;
        }

        hideTitles();

        // The Integer is unboxed, incremented and reboxed; the null check above keeps this from
        // throwing.
        currentPosition++;

        updateArrows();

        // The listener gets the already updated value, e.g. 3 after a next click at 2.
        selectionListener.onSelectionChanged(currentPosition);
    }

    @OnClick(R.id.matchDayNextPreviousImageView)
    public void previousArrowClicked() {
        if (selectionListener == null || currentPosition == null) {
            return;
        }

        hideTitles();

        // Same unboxing as in nextArrowClicked; a click at 2 reports 1 and disables the previous
        // arrow.
        currentPosition--;

        updateArrows();

        selectionListener.onSelectionChanged(currentPosition);
    }

    /**
     * Accepts null, which leaves both arrows in their current state and makes clicks do nothing.
     */
    public void setCurrentPosition(Integer currentPosition) {
        this.currentPosition = currentPosition;
        updateArrows();
    }

    public void setNextArrowEnabled(boolean enabled) {
        // The enabled state set here lasts only until the next updateArrows call.
        mNextArrow.setEnabled(enabled);
    }

    public void setSelectionListener(MatchDayNavigationBarSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    //endregion

    //region Embedded Classes

    public interface MatchDayNavigationBarSelectionListener {

        /**
         * Wird aufgerufen, wenn die Navigationsleiste ein Klick vom Benutzer beobachtet hat.
         *
         * @param position Die neue Position zu der navigiert wurde.
         */
        void onSelectionChanged(Integer position);

    }

    //endregion
}

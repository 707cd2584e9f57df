/*
 * Shows a goal event. On each attach it binds the lazily created view model's score, team name,
 * inner comment, club flag and elapsed minutes to the layout chosen by style. There are two
 * alternative containers, mContainerGoalAppClub and mContainerOpponent; the club flag shows
 * exactly one of them, and the score is written into both. Share clicks push the view model into
 * selfSubject, which is also handed to ShareableImageFactory.
 */
package de.rensavo.matchday.view.activityStream.events;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.matchday.utils.ShareableImageFactory;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView;
import de.rensavo.matchday.viewmodels.poelerei.events.GoalEventActivityItemViewModel;
import de.rallalor.core.rx.RxBindView;

import rx.android.view.ViewObservable;

public class GoalEventActivityItemView extends AbstractActivityItemView<GoalEventActivityItemViewModel> {

    @BindView(R.id.timeElapsedTextView)
    protected TextView mTimeElapsedTextView;

    @BindView(R.id.resultTextView)
    protected TextView mResultTextView;

    @BindView(R.id.resultOpponentTextView)
    protected TextView mResultOpponentTextView;

    @BindView(R.id.containerGoalAppClub)
    protected LinearLayout mContainerGoalAppClub;

    @BindView(R.id.innerCommentTextView)
    protected TextView mInnerCommentTextView;

    @BindView(R.id.containerOpponent)
    protected LinearLayout mContainerOpponent;

    @BindView(R.id.titleOpponentTextView)
    protected TextView mTitleOpponentTextView;

    @BindView(R.id.shareContentContainer)
    protected LinearLayout mContentContainer;


    public GoalEventActivityItemView(Context context, Style style) {
        super(context, style);
    }

    /**
     * true shows mContainerGoalAppClub and hides mContainerOpponent, false does the reverse, so
     * exactly one of the two is visible after each emission.
     */
    private void updateContainerVisibility(boolean goalFlag) {
        mContainerOpponent.setVisibility(goalFlag ? View.GONE : View.VISIBLE);
        mContainerGoalAppClub.setVisibility(goalFlag ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getContentLayoutId() {
        if (style == Style.WAS_PASSIERT_MATCH_CENTER) {
            return R.layout.md_event_goal_activity_item_view_match_center;
        } else {
            return R.layout.md_event_goal_activity_item_view;
        }
    }

    private GoalEventActivityItemViewModel itemViewModel;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The inherited comment line is hidden; comment text goes to mInnerCommentTextView
        // instead.
        mCommentTextView.setVisibility(View.GONE);

        RxBindView
                .untilViewDetachedOnMain(this, getItemViewModel().scoreText)
                .subscribe(score -> {
                    mResultTextView.setText(score);
                    mResultOpponentTextView.setText(score);
                });

        RxBindView
                .untilViewDetached(this, getItemViewModel().teamText)
                .subscribe(mTitleOpponentTextView::setText);

        RxBindView
                .untilViewDetached(this, getItemViewModel().comment3)
                .subscribe(mInnerCommentTextView::setText);

        RxBindView
                .untilViewDetached(this, getItemViewModel().clubFlag)
                .subscribe(this::updateContainerVisibility);

        RxBindView
                .untilViewDetachedOnMain(this, getItemViewModel().minutesText)
                .subscribe(mTimeElapsedTextView::setText);

        RxBindView
                .untilViewDetachedOnMain(this, getItemViewModel().hasMinutes)
                .map(hasMinutes -> hasMinutes ? View.VISIBLE : View.GONE)
                .subscribe(mTimeElapsedTextView::setVisibility);

        RxBindView
            .untilViewDetachedOnMain(this, ViewObservable.clicks(mShareButton))
            .subscribe(onClickEvent -> getItemViewModel().selfSubject.onNext(getItemViewModel()));

        ShareableImageFactory.shareActivityItem(this, getContext(), R.string.md_goalevent_sharing_filename, getItemViewModel().selfSubject);
    }

    @Override
    public GoalEventActivityItemViewModel getItemViewModel() {
        // Created once from the context and the inherited match; later calls, including those
        // inside the click lambda, return that same instance and therefore the same selfSubject.
        if (itemViewModel == null) {
            itemViewModel = new GoalEventActivityItemViewModel(getContext(), match);
        }

        return itemViewModel;
    }
}

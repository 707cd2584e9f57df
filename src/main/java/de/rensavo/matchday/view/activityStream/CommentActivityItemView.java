/*
 * Activity item for a comment. It picks a match-center or default content layout and hides the
 * base comment line. When attached, it instead binds the view model's comment text, minute label
 * and minute visibility to its own views, then registers the share handler on the selected stream.
 * Its view model is created on first request from the current match.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.matchday.utils.ShareableImageFactory;
import de.rensavo.matchday.viewmodels.poelerei.CommentActivityItemViewModel;
import de.rallalor.core.rx.RxBindView;

import rx.android.schedulers.AndroidSchedulers;

public class CommentActivityItemView extends AbstractActivityItemView<CommentActivityItemViewModel>
{
    private CommentActivityItemViewModel viewModel;

    @BindView(R.id.innerCommentTextView)
    TextView mInnerCommentTextView;

    @BindView(R.id.timeElapsedTextView)
    TextView mTimeElapsedTextView;

    public CommentActivityItemView(Context context, Style style)
    {
        super(context, style);
    }

    @Override
    public int getContentLayoutId()
    {
        if (this.style == Style.WAS_PASSIERT_MATCH_CENTER)
            return R.layout.md_comment_activity_item_view_match_center;
        else
            return R.layout.md_comment_activity_item_view;
    }

    @Override
    public void reset()
    {
        super.reset();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The base class has just bound commentTextView; this item shows its text through
        // mInnerCommentTextView instead.
        this.mCommentTextView.setVisibility(GONE);

        RxBindView
                .untilViewDetached(this, getItemViewModel().commentText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mInnerCommentTextView::setText);

        RxBindView
                .untilViewDetachedOnMain(this, getItemViewModel().minutesLabel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mTimeElapsedTextView::setText);

        // A hasMinutes value of true shows the elapsed-time label, and false removes it from the
        // layout with GONE.
        RxBindView
                .untilViewDetachedOnMain(this, getItemViewModel().hasMinutes)
                .map(hasMinutes -> hasMinutes ? VISIBLE : GONE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mTimeElapsedTextView::setVisibility);

        // The base share click emits into selected, which this handler consumes.
        ShareableImageFactory.shareActivityItem(this, getContext(), R.string.general_share, getItemViewModel().selected);
    }

    @Override
    public CommentActivityItemViewModel getItemViewModel()
    {
        // Built once with the match current at the first call, so setMatch must come before this.
        if (viewModel == null) {
            viewModel = new CommentActivityItemViewModel(getContext(), match);
        }

        return viewModel;
    }
}

/*
 * Renders a substitution event in the activity stream. The layout depends on the item's style. On
 * each attach it wires the view model's observables into the text and image views: comment, player
 * names, uniform numbers, the minute label and its visibility, and a club flag that chooses which
 * team image to show. A share-button click pushes the view model into its selfSubject, and
 * ShareableImageFactory is handed that same subject. The view model is created lazily from the
 * inherited match on the first getItemViewModel call, so match must be set before the view is
 * attached.
 */
package de.rensavo.matchday.view.activityStream.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.matchday.utils.ShareableImageFactory;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView;
import de.rensavo.matchday.viewmodels.poelerei.events.SubstitutionEventActivityItemViewModel;
import de.rallalor.core.rx.RxBindView;

import rx.android.view.ViewObservable;

public class SubstitutionEventActivityItemView extends AbstractActivityItemView<SubstitutionEventActivityItemViewModel> {

    private SubstitutionEventActivityItemViewModel itemViewModel;

    @BindView(R.id.innerCommentTextView)
    protected TextView mInnerCommentTextView;

    @BindView(R.id.timeElapsedTextView)
    protected TextView mTimeElapsedTextView;

    @BindView(R.id.replacingPlayerUniformNumber)
    protected TextView mReplacePlayerUniformNumber;

    @BindView(R.id.originalPlayerUniformNumber)
    protected TextView mOriginalPlayerUniformNumber;

    @BindView(R.id.replacePlayerTextView)
    protected TextView mReplacePlayerTextView;

    @BindView(R.id.originalPlayerTextView)
    protected TextView mOriginalPlayerTextView;

    @BindView(R.id.imageSubstitutionAppTeam)
    protected ImageView mImageSubstitutionAppTeam;

    @BindView(R.id.imageSubstitutionOpponent)
    protected ImageView mImageSubstitutionOpponent;

    @BindView(R.id.shareContentContainer)
    protected LinearLayout mContentContainer;

    public SubstitutionEventActivityItemView(final Context context, final Style style) {
        super(context, style);
    }

    /**
     * Keeps exactly one of the two team images visible. For example, clubFlag true shows the
     * app-team image and removes the opponent image from layout with GONE; false does the reverse.
     */
    private void updateTeamImageVisibility(boolean clubFlag) {
        mImageSubstitutionOpponent.setVisibility(clubFlag ? View.GONE : View.VISIBLE);
        mImageSubstitutionAppTeam.setVisibility(clubFlag ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getContentLayoutId() {
        // Only the WAS_PASSIERT_MATCH_CENTER style gets the match-center layout; every other
        // style, including any added later, falls back to the default substitution layout.
        if (style == Style.WAS_PASSIERT_MATCH_CENTER) {
            return R.layout.md_event_substitution_activity_item_view_match_center;
        }
        return R.layout.md_event_substitution_activity_item_view;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Hide the inherited comment view; the comment is shown in the inner comment view instead.
        mCommentTextView.setVisibility(GONE);

        // All subscriptions below are created anew on every attach and are tied to this view
        // through RxBindView. Each one calls getItemViewModel, so they all share the same lazily
        // created view model.
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().comment).subscribe(mInnerCommentTextView::setText);
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().originalPlayer).subscribe(mOriginalPlayerTextView::setText);
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().replacingPlayer).subscribe(mReplacePlayerTextView::setText);

        // The "%d" format uses the default locale, which is why the DefaultLocale lint warning is
        // suppressed on this method; a value of 9 becomes "9".
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().originalUniformNumber).subscribe(integer -> mOriginalPlayerUniformNumber.setText(String.format("%d", integer)));
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().replacingUniformNumber).subscribe(integer -> mReplacePlayerUniformNumber.setText(String.format("%d", integer)));

        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().minutesText).subscribe(mTimeElapsedTextView::setText);
        // When hasMinutes is false the minute label becomes GONE rather than INVISIBLE, so it
        // takes up no space in the row.
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().hasMinutes).map((b) -> b ? VISIBLE : GONE).subscribe(mTimeElapsedTextView::setVisibility);

        RxBindView.untilViewDetached(this, getItemViewModel().clubFlag).subscribe(this::updateTeamImageVisibility);

        // Each click emits the view model itself into selfSubject. That is the subject passed to
        // ShareableImageFactory on the next line, together with this view and the sharing filename
        // resource.
        RxBindView.untilViewDetachedOnMain(this, ViewObservable.clicks(mShareButton)).subscribe((onClickEvent) -> getItemViewModel().selfSubject.onNext(getItemViewModel()));
        ShareableImageFactory.shareActivityItem(this, getContext(), R.string.md_substitution_sharing_filename, getItemViewModel().selfSubject);
    }

    @Override
    public SubstitutionEventActivityItemViewModel getItemViewModel() {
        // The view model is built once and cached. It uses whatever match holds at the time of the
        // first call, so a later change to match does not rebuild it.
        if (itemViewModel == null) {
            itemViewModel = new SubstitutionEventActivityItemViewModel(getContext(), match);
        }

        return itemViewModel;
    }
}

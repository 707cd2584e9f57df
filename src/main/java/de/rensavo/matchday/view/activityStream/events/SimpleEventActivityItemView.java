/*
 * Shows a simple event with an optional icon, an inner comment and an elapsed-minutes label. The
 * layout and the icon tint depend on style. On each attach the lazily created view model's streams
 * feed the icon resource, its visibility, the comment and the minutes, and share clicks push the
 * view model into selfSubject, the same subject handed to ShareableImageFactory. The icon,
 * minutes-visibility and share subscriptions log errors through L.
 */
package de.rensavo.matchday.view.activityStream.events;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.matchday.utils.ShareableImageFactory;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView;
import de.rensavo.matchday.viewmodels.poelerei.events.SimpleEventActivityItemViewModel;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;

import rx.android.view.ViewObservable;

public class SimpleEventActivityItemView extends AbstractActivityItemView<SimpleEventActivityItemViewModel> {

    @BindView(R.id.timeElapsedTextView)
    TextView mTimeElapsedTextView;

    @BindView(R.id.simpleImageView)
    ImageView mSimpleImageView;

    @BindView(R.id.innerCommentTextView)
    TextView mInnerCommentTextView;

    @BindView(R.id.shareContentContainer)
    protected LinearLayout mContentContainer;

    public SimpleEventActivityItemView(Context context, Style style) {
        super(context, style);
    }

    @Override
    public int getContentLayoutId() {
        if (style == Style.WAS_PASSIERT_MATCH_CENTER) {
            return R.layout.md_event_simple_activity_item_view_match_center;
        } else {
            return R.layout.md_event_simple_activity_item_view;
        }
    }

    @Override
    protected void initLayout() {
        // Runs after the base setup, because mSimpleImageView must already be set when the tint is
        // applied.
        super.initLayout();

        // SRC_ATOP keeps the icon's shape but replaces its color: black for
        // WAS_PASSIERT_MATCH_DAY, white for every other style. The filter stays on the ImageView,
        // so icons set later by setImageResource are tinted too.
        if (style == Style.WAS_PASSIERT_MATCH_DAY) {
            mSimpleImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        } else {
            mSimpleImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void reset() {
        super.reset();

    }

    private SimpleEventActivityItemViewModel itemViewModel;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mCommentTextView.setVisibility(View.GONE);
        RxBindView.untilViewDetached(this, getItemViewModel().comment4)
                .subscribe(mInnerCommentTextView::setText);

        // Errors on this stream are logged rather than raised as an unhandled Rx error, and the
        // icon last set stays in place.
        RxBindView.untilViewDetached(this, getItemViewModel().iconResId)
                .subscribe(mSimpleImageView::setImageResource, e -> L.error("error", e));

        // When hasEventIcon is false the image view is hidden entirely, whatever icon resource it
        // holds.
        RxBindView.untilViewDetached(this, getItemViewModel().hasEventIcon)
                .subscribe(hasEventIcon -> mSimpleImageView.setVisibility(hasEventIcon ? View.VISIBLE : View.GONE));

        RxBindView
                .untilViewDetachedOnMain(this, getItemViewModel().minutesText)
                .subscribe(mTimeElapsedTextView::setText);

        RxBindView
                .untilViewDetachedOnMain(this, getItemViewModel().hasMinutes)
                .map(hasMinutes -> hasMinutes ? View.VISIBLE : View.GONE)
                .subscribe(mTimeElapsedTextView::setVisibility, e -> L.error("error", e));

        RxBindView
            .untilViewDetachedOnMain(this, ViewObservable.clicks(mShareButton))
            .subscribe(onClickEvent -> getItemViewModel().selfSubject.onNext(getItemViewModel()), e -> L.error("error", e));

        ShareableImageFactory.shareActivityItem(this, getContext(), R.string.md_cardevent_sharing_filename, getItemViewModel().selfSubject);
    }

    @Override
    public SimpleEventActivityItemViewModel getItemViewModel() {
        if (itemViewModel == null) {
            // Built on the first call from the context and the inherited match and reused
            // afterwards, so the click handler and the share factory use the same selfSubject.
            itemViewModel = new SimpleEventActivityItemViewModel(getContext(), match);
        }

        return itemViewModel;
    }
}

/*
 * Shows a card event in the activity stream. It picks one of two layouts by style, then on each
 * attach to the window it binds the lazily created view model's streams to the title, content
 * text, elapsed-minutes label and card icon. The card type also decides which CardEventDrawable is
 * set behind the item, once layout has given the container a size. Share button clicks push the
 * view model into its selectionSubject, the same subject handed to ShareableImageFactory, so
 * sharing is driven from that stream.
 */
package de.rensavo.matchday.view.activityStream.events;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.matchday.utils.ShareableImageFactory;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView;
import de.rensavo.matchday.viewmodels.poelerei.events.CardEventActivityItemViewModel;
import de.rallalor.core.rx.RxBindView;

import rx.android.view.ViewObservable;

public class CardEventActivityItemView extends AbstractActivityItemView<CardEventActivityItemViewModel> {

    @BindView(R.id.timeElapsedTextView)
    protected TextView mTimeElapsedTextView;

    @BindView(R.id.cardSmallIcon)
    protected ImageView mCardSmallIcon;

    @BindView(R.id.titleTextView)
    protected TextView mTitleTextView;

    @BindView(R.id.contentTextView)
    protected TextView mContentTextView;

    @BindView(R.id.shareContentContainer)
    protected LinearLayout mContentContainer;

    public CardEventActivityItemView(Context context, Style style) {
        super(context, style);
    }

    @Override
    public int getContentLayoutId() {
        // Only WAS_PASSIERT_MATCH_CENTER gets the match-center layout; every other style uses the
        // default one.
        if (style == Style.WAS_PASSIERT_MATCH_CENTER) {
            return R.layout.md_event_card_activity_item_view_match_center;
        } else {
            return R.layout.md_event_card_activity_item_view;
        }
    }


    @Override
    public void reset() {
        super.reset();
    }

    private CardEventActivityItemViewModel itemViewModel;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // onAttachedToWindow runs on every attach, so these view changes and all the subscriptions
        // below are made again each time the item is attached.
        mCommentTextView.setVisibility(View.GONE);
        mContentContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        mShareContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.contentContainerView).setBackgroundColor(getResources().getColor(R.color.transparent));

        // Each card type emission sets the title at once, but the drawable and small icon wait for
        // the next layout pass of mBackgroundImageContainerView, because CardEventDrawable fixes
        // its triangle paths from the rect it is built with and so needs the container's real
        // size.
        RxBindView
            .untilViewDetached(this, getItemViewModel().cardType)
            .subscribe(cardType -> {
                mTitleTextView.setText(CardEventActivityItemViewModel.textForCardType(getContext(), cardType));
                mBackgroundImageContainerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removed first so the listener acts once per emission; otherwise every
                        // later layout change would build and set another drawable.
                        mBackgroundImageContainerView.removeOnLayoutChangeListener(this);
                        Rect rect = new Rect();
                        // CardEventDrawable uses only the right and bottom of this rect, e.g. an
                        // unscrolled 300 by 120 view gives paths that reach x=300 and y=120.
                        mBackgroundImageContainerView.getDrawingRect(rect);
                        mBackgroundImageContainerView.setBackgroundDrawable(new CardEventDrawable(getContext(), cardType, rect));
                        mCardSmallIcon.setImageResource(CardEventActivityItemViewModel.drawableForCardType(cardType));
                        // Requests a redraw so the new background and icon show without waiting
                        // for some other invalidation.
                        mBackgroundImageContainerView.invalidate();
                    }
                });
            });

        RxBindView
                .untilViewDetached(this, getItemViewModel().comment2)
                .subscribe(mContentTextView::setText);

        RxBindView
                .untilViewDetachedOnMain(this, getItemViewModel().minutesText)
                .subscribe(mTimeElapsedTextView::setText);

        RxBindView
                .untilViewDetachedOnMain(this, getItemViewModel().hasMinutes)
                .map(hasMinutes -> hasMinutes ? View.VISIBLE : View.GONE)
                .subscribe(mTimeElapsedTextView::setVisibility);

        // A click pushes the view model itself into selectionSubject; nothing from the click event
        // is passed on.
        RxBindView
            .untilViewDetachedOnMain(this, ViewObservable.clicks(mShareButton))
            .subscribe(onClickEvent -> getItemViewModel().selectionSubject.onNext(getItemViewModel()));

        // Gets the same selectionSubject the click handler writes to, which holds only because
        // getItemViewModel returns one cached instance.
        ShareableImageFactory.shareActivityItem(this, getContext(), R.string.md_cardevent_sharing_filename, getItemViewModel().selectionSubject);
    }

    @Override
    public CardEventActivityItemViewModel getItemViewModel() {
        // Created on first use from the context and the inherited match, then reused, so every
        // subscription and the share path see one view model; a later change of match does not
        // replace an existing instance.
        if (itemViewModel == null) {
            itemViewModel = new CardEventActivityItemViewModel(getContext(), match);
        }

        return itemViewModel;
    }
}

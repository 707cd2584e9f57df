/*
 * A full-width list item that shows one page component as either HTML text or an image, driven by
 * streams from a PageComponentItemViewModel it creates itself. Subscriptions are made on each
 * attach and dropped on detach, so the view reacts only while it is in a window. The type stream
 * controls which child is visible and the text font. The text and imageUri streams fill the
 * children. Image clicks go back into the view model, and any intents the view model emits start
 * activities.
 */
package de.rensavo.bvbandroid.bvb.views.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.matchday.viewmodels.pages.PageComponentItemViewModel;
import de.rallalor.core.api.models.network.matchday.PageComponent;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;

import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.subscriptions.CompositeSubscription;

public class PrivacyLevelItemView extends FrameLayout {
    @BindView(R.id.page_text)
    TextView mTextView;
    @BindView(R.id.page_image)
    ImageView mImageView;

    /**
     * Holds the subscriptions made in onAttachedToWindow. clear() on detach unsubscribes them but
     * keeps the composite usable, so a later re-attach can add new ones.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PageComponentItemViewModel viewModel;

    public PrivacyLevelItemView(Context context) {
        this(context, null);
    }

    public PageComponentItemViewModel getViewModel() {
        return viewModel;
    }

    public PrivacyLevelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyLevelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.page_component_item_view, this);
        ButterKnife.bind(this);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The view model is created once per view and outlives attach and detach cycles. Callers
        // reach it through getViewModel to push data in.
        viewModel = new PageComponentItemViewModel(getContext());
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This and the next subscription map the same type into opposite visibilities. GALLERY
        // shows the image and hides the text; every other type shows the text and hides the image.
        subscriptions.add(getViewModel().type
                .map(pageComponentType -> pageComponentType == PageComponent.Type.GALLERY ? GONE : VISIBLE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mTextView::setVisibility, e -> L.e(e, "onAttachedToWindow")));

        subscriptions.add(getViewModel().type
                .map(pageComponentType -> pageComponentType == PageComponent.Type.GALLERY ? VISIBLE : GONE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mImageView::setVisibility, e -> L.e(e, "onAttachedToWindow")));

        // Text is parsed as HTML so links and markup render. On an error the text is cleared
        // rather than logged.
        subscriptions.add(getViewModel().text
                .observeOn(AndroidSchedulers.mainThread())
                .map(Html::fromHtml)
                .subscribe(mTextView::setText, e -> mTextView.setText(null)));

        subscriptions.add(getViewModel().imageUri
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    Glide.with(mImageView).load(uri).into(mImageView);
                }, e -> L.e(e, "onAttachedToWindow")));

        // A TEXT type gets din_regular and any other type gets din_condensed. The font is resolved
        // inside map, before observeOn, so loading happens on the thread the type emits on. Color
        // and 14sp size are reapplied on each emission.
        subscriptions.add(getViewModel().type
                .map(type -> {
                    final int fontRes = type == PageComponent.Type.TEXT ? R.font.din_regular : R.font.din_condensed;
                    return ResourcesCompat.getFont(getContext(), fontRes);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(typeface -> {
                    mTextView.setTextColor(Color.WHITE);
                    mTextView.setTypeface(typeface);
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }, e -> L.e(e, "onAttachedToWindow")));

        // These two subscriptions go through RxBindView until detach instead of the composite.
        // Image taps feed the view model's clicks subject, and each intent the view model emits
        // starts an activity from this view's context.
        RxBindView.untilViewDetachedOnMain(this, ViewObservable.clicks(mImageView)).subscribe(event -> getViewModel().clicks.onNext(event), e -> L.e(e, "onAttachedToWindow"));
        RxBindView.untilViewDetachedOnMain(this, getViewModel().intent).subscribe(intent -> getContext().startActivity(intent), e -> L.e(e, "onAttachedToWindow"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        subscriptions.clear();
    }
}

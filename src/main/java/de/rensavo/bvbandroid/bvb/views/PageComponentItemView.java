/*
 * Renders one page component as either HTML text or a gallery image, driven by a view model that
 * the view creates and owns. The constructor inflates and binds the layout. onAttachedToWindow
 * then subscribes to the model's type, text and image streams to switch visibility, font and
 * content on the main thread. Image taps are pushed into the model's clicks subject, and intents
 * the model emits are started as activities. onDetachedFromWindow drops the stream subscriptions
 * held in the composite.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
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

public class PageComponentItemView extends FrameLayout {

    // Views ====================================================================

    @BindView(R.id.page_image)
    ImageView mImageView;

    @BindView(R.id.page_text)
    TextView mTextView;

    // Attributes ===============================================================

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private PageComponentItemViewModel viewModel;


    // Constructors =============================================================

    public PageComponentItemView(Context context) {
        this(context, null);
    }

    public PageComponentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageComponentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FrameLayout.inflate(getContext(), R.layout.page_component_item_view, this);
        ButterKnife.bind(this);

        // Lets links inside the HTML text react to taps.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        viewModel = new PageComponentItemViewModel(getContext());

        // Default layout params: full parent width, height wrapping the content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // Properties ===============================================================

    public PageComponentItemViewModel getViewModel() {
        return viewModel;
    }

    // Inherited methods ========================================================

    @SuppressWarnings({"deprecation", "NullableProblems"})
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Text and image visibility both come from the same type stream: a GALLERY component shows
        // only the image, and any other type shows only the text.
        subscriptions.add(getViewModel().type
                                .map(it -> it == PageComponent.Type.GALLERY ? View.GONE : View.VISIBLE)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(mTextView::setVisibility, e -> L.e(e, "onAttachedToWindow"))
        );

        subscriptions.add(getViewModel().type
                                .map(it -> it == PageComponent.Type.GALLERY ? View.VISIBLE : View.GONE)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(mImageView::setVisibility, e -> L.e(e, "onAttachedToWindow"))
        );

        // HTML parsing runs after the switch to the main thread; an error in the text stream
        // clears the text instead of logging.
        subscriptions.add(getViewModel().text
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(Html::fromHtml)
                                .subscribe(mTextView::setText, e -> mTextView.setText(null))
        );

        // Each new URI starts a Glide load into the image view, with the request tied to that
        // view.
        subscriptions.add(getViewModel().imageUri
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(uri -> Glide.with(mImageView).load(uri).into(mImageView), e -> L.e(e, "onAttachedToWindow"))
        );

        // The font is resolved before observeOn, on whichever thread emits the type. TEXT gets the
        // regular face and every other type the condensed one, both at 14sp.
        subscriptions.add(getViewModel().type
                                .map(type -> {
                                    int font = type == PageComponent.Type.TEXT ? R.font.din_regular : R.font.din_condensed;
                                    return ResourcesCompat.getFont(getContext(), font);
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(typeface -> {
                                    mTextView.setTypeface(typeface);
                                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                }, e -> L.e(e, "onAttachedToWindow"))
        );

        // These two subscriptions are not added to the composite, so the clear on detach does not
        // touch them; their lifetime is set by RxBindView.untilViewDetachedOnMain.
        RxBindView.untilViewDetachedOnMain(this, ViewObservable.clicks(mImageView))
                .subscribe(e -> getViewModel().clicks.onNext(e), e -> L.e(e, "onAttachedToWindow"));

        RxBindView.untilViewDetachedOnMain(this, getViewModel().intent)
                .subscribe(i -> getContext().startActivity(i), e -> L.e(e, "onAttachedToWindow"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the five composite subscriptions and keeps the container usable for the next
        // attach.
        subscriptions.clear();
    }
}

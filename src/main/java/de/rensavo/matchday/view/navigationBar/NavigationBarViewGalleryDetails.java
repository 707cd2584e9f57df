package de.rensavo.matchday.view.navigationBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.bvb.android.R;
import de.rallalor.core.utils.DeviceUtils;
import de.rallalor.core.rx.RxBindView;

import rx.android.view.ViewObservable;
import rx.subjects.PublishSubject;

/**
 * The UI component for showing a navigation bar in the gallery details.
 *
 */
public class NavigationBarViewGalleryDetails extends RelativeLayout
{

    // The text view
    @BindView(R.id.textView)
    protected NavigationBarTextView mTextView;

    // The share button
    @BindView(R.id.navigationBarShareButton)
    protected ImageButton mShareButton;

    // The fettich button
    @BindView(R.id.navigationBarFettichButton)
    protected Button mFettichButton;

    /**
     * Created with the instance, so these subjects are non-null even in the layout editor.
     */
    public final PublishSubject<Void> fettichClicks = PublishSubject.create();
    public final PublishSubject<Void> shareClicks = PublishSubject.create();

    /**
     * Constructor.
     */
    public NavigationBarViewGalleryDetails(final Context context, final AttributeSet attrs)
    {

        this(context, attrs, 0);
    }

    /**
     * Constructor.
     */
    public NavigationBarViewGalleryDetails(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {

        super(context, attrs, defStyleAttr);
        // The layout must be inflated before binding, because the binding looks up these views
        // inside it.
        inflate(getContext(), R.layout.md_navigation_bar_gallery_details, this);
        ButterKnife.bind(this);

        // Prevent the widget clipping children
        setClipChildren(false);
        setClipToPadding(false);

        // Set the padding on the top
        setPadding(0, DeviceUtils.dpToPx(getContext(), 12F), 0, 0);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Subscriptions are added on every attach and end at detach. Each click emits null,
        // because both subjects carry Void.
        RxBindView.untilViewDetached(this, ViewObservable.clicks(mShareButton))
                .subscribe(onClickEvent -> shareClicks.onNext(null));

        RxBindView.untilViewDetached(this, ViewObservable.clicks(mFettichButton))
                .subscribe(onClickEvent -> fettichClicks.onNext(null));
    }

    /**
     * Sets the resource id for the text view's text.
     */
    public void setNavigationBarText(final int textRes)
    {

        // Only a resource-id setter exists here. Unlike NavigationBarView, there is no String
        // setter.
        mTextView.setText(textRes);
    }
}

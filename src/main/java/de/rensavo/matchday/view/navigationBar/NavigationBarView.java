package de.rensavo.matchday.view.navigationBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.bvb.android.R;
import de.rallalor.core.utils.DeviceUtils;
import de.rallalor.core.rx.RxBindView;

import rx.android.view.ViewObservable;
import rx.subjects.PublishSubject;

/**
 * The UI component for showing a navigation bar.
 *
 */
public class NavigationBarView extends FrameLayout
{

    // The text view
    @BindView(R.id.textView)
    protected NavigationBarTextView mTextView;

    // The close button
    @BindView(R.id.navigationBarCloseButton)
    protected ImageButton mCloseButton;

    /**
     * Stays null in the layout editor. Otherwise it is created in the constructor.
     */
    public PublishSubject<Void> closeClicks;

    /**
     * Constructor.
     */
    public NavigationBarView(final Context context, final AttributeSet attrs)
    {

        this(context, attrs, 0);
    }

    /**
     * Constructor.
     */
    public NavigationBarView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {

        super(context, attrs, defStyleAttr);
        // The layout must be inflated before binding, because the binding looks up views inside
        // it.
        inflate(getContext(), R.layout.md_navigation_bar, this);
        ButterKnife.bind(this);

        // Prevent the widget clipping children
        setClipChildren(false);
        setClipToPadding(false);

        // Set the padding on the top
        setPadding(0, DeviceUtils.dpToPx(getContext(), 12F), 0, 0);

        // Created only outside the layout editor.
        if (this.closeClicks == null && !isInEditMode())
        {
            this.closeClicks = PublishSubject.create();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // A subscription is added on every attach and ends at detach. Each click emits null,
        // because the subject carries Void.
        RxBindView.untilViewDetached(this, ViewObservable.clicks(mCloseButton))
                .subscribe(onClickEvent -> closeClicks.onNext(null));
    }

    /**
     * Sets the resource id for the text view's text.
     */
    public void setNavigationBarText(final int textRes)
    {

        // Expects a string resource id.
        mTextView.setText(textRes);
    }

    /**
     * Sets the text for the text view.
     */
    public void setNavigationBarText(final String text)
    {

        mTextView.setText(text);
    }
}

/*
 * Base view for activity stream items. The constructor inflates a style-dependent base layout plus
 * a content layout chosen by the subclass, binds the child views with ButterKnife and applies the
 * share-row setting, all before any subclass constructor body runs. On attach it feeds share
 * clicks and the view model's comment and date streams into the views. reset() unsubscribes the
 * subscriptions list and pushes null into every view model subject. setMatch() supplies the match
 * for lazily built view models and the audience read on share clicks.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.viewmodels.poelerei.AbstractActivityItemViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;
import de.rallalor.core.rx.RxItemView;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.view.ViewObservable;
import rx.subjects.BehaviorSubject;

public abstract  class AbstractActivityItemView<TViewModel extends AbstractActivityItemViewModel<?>> extends LinearLayout implements RxItemView
{
    /**
     * Picks the layouts: WAS_PASSIERT_MATCH_DAY selects the alternative base layout in initLayout,
     * and subclasses compare against WAS_PASSIERT_MATCH_CENTER to choose their content layout.
     * DEFAULT uses neither variant.
     */
    public enum Style {
        DEFAULT,
        WAS_PASSIERT_MATCH_DAY,
        WAS_PASSIERT_MATCH_CENTER
    }

    public enum ShareContainerConfiguration {
        SHARE_CONTAINER_CONFIGURATION_INVISIBLE,
        SHARE_CONTAINER_CONFIGURATION_ONE_CELL,
        SHARE_CONTAINER_CONFIGURATION_TWO_CELLS
    }

    /**
     * Applied only by updateShareContainer, which runs once inside initLayout during construction,
     * so changing this value later does not alter the visibility of the optional share buttons.
     */
    protected ShareContainerConfiguration shareContainerConfiguration = ShareContainerConfiguration.SHARE_CONTAINER_CONFIGURATION_INVISIBLE;

    @BindView(R.id.commentTextView)
    protected TextView mCommentTextView;

    @BindView(R.id.postedAtTextView)
    protected TextView mPostedAtTextView;

    @BindView(R.id.itemShareButton)
    protected Button mShareButton;

    @BindView(R.id.itemShareContainer)
    protected LinearLayout mShareContainer;

    @BindView(R.id.backgroundImageContainerView)
    public View mBackgroundImageContainerView;

    @BindView(R.id.shareOptionalContainer)
    protected View mOptionalShareContainer;

    @BindView(R.id.shareButtonOptional1)
    protected TextView mShareButtonOptional1;

    @BindView(R.id.shareButtonOptional2)
    protected TextView mShareButtonOptional2;

    protected UserPreferences.Audience audience;
    protected Match match;

    protected Style style = Style.DEFAULT;

    protected ArrayList<Subscription> subscriptions = new ArrayList<>();

    public AbstractActivityItemView(Context context, Style style)
    {
        this(context, null, 0, style);
        this.style = style;
    }

    public AbstractActivityItemView(Context context, AttributeSet attrs, int defStyleAttr, Style style)
    {
        super(context, attrs, defStyleAttr);
        // Must precede initLayout, because both the base layout choice and getContentLayoutId read
        // style. Subclass field initializers run only after this constructor returns, so subclass
        // @BindView fields must stay without initializers or they would overwrite what
        // ButterKnife.bind set here.
        this.style = style;
        this.initLayout();
    }

    private void updateShareContainer() {
        switch(shareContainerConfiguration){
            case SHARE_CONTAINER_CONFIGURATION_INVISIBLE: {
                mOptionalShareContainer.setVisibility(View.GONE);
                break;
            }
            case SHARE_CONTAINER_CONFIGURATION_ONE_CELL: {
                mOptionalShareContainer.setVisibility(View.VISIBLE);
                mShareButtonOptional1.setVisibility(View.VISIBLE);
                mShareButtonOptional2.setVisibility(View.GONE);
                break;
            }
            case SHARE_CONTAINER_CONFIGURATION_TWO_CELLS: {
                mOptionalShareContainer.setVisibility(View.VISIBLE);
                mShareButtonOptional1.setVisibility(View.VISIBLE);
                mShareButtonOptional2.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Returns the layout inflated into contentContainerView, or -1 to hide that container. It is
     * called during construction, before subclass fields are initialized, so it can rely only on
     * style.
     */
    abstract public int getContentLayoutId();

    protected void initLayout() {
        if (style == Style.WAS_PASSIERT_MATCH_DAY)
            inflate(getContext(), R.layout.md_base_activity_item_layout_was_passiert, this);
        else
            inflate(getContext(), R.layout.md_base_activity_item_layout, this);
        setOrientation(LinearLayout.VERTICAL);

        int layout = getContentLayoutId();
        // Without contentContainerView in the base layout no content is inflated, and required
        // bindings of subclass content views would then fail.
        ViewGroup contentContainerView = ((ViewGroup) this.findViewById(R.id.contentContainerView));
        if (contentContainerView != null)
        {
            if (layout != -1)
                inflate(getContext(), this.getContentLayoutId(), contentContainerView);
            else
                contentContainerView.setVisibility(GONE);
        }

        // Binding comes after both inflations so the subclass's content views are found.
        // updateShareContainer follows it because it uses the bound optional share views.
        ButterKnife.bind(this);
        updateShareContainer();
    }

    @CallSuper
    public void reset()
    {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }

        TViewModel viewModel = getItemViewModel();

        // Observers still subscribed receive null; the comment visibility mapping, for instance,
        // turns it into GONE.
        for (BehaviorSubject subject : viewModel.subjects) {
            subject.onNext(null);
        }
    }

    public void setMatch(@NonNull Match match)
    {
        this.match = match;
        this.audience = new UserPreferences(getContext()).getAudience(this.match);
    }

    @Override
    abstract public TViewModel getItemViewModel();

    static void logAttachError(Throwable e) {
        L.e(e, "onAttachedToWindow");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A share button click logs a share event, then pushes the view model itself into its
        // selected subject, which subclasses hand to their share handlers.
        RxBindView
                .untilViewDetachedOnMain(this, ViewObservable.clicks((mShareButton)))
                .map(event -> {
                    // TextUtils.isEmpty covers both null and empty tracking names, so only a named
                    // audience is tracked. The selected emission below happens either way.
                    if (!TextUtils.isEmpty(this.audience.getTrackingName())) {
                        GoogleTracker
                                .createTrackingMap(getContext(), BVBTrackingMap.class)
                                .shareItem(this.audience.getTrackingName(), this.getClass().getSimpleName());
                    }
                    return null;
                })
                .subscribe(
                        v -> getItemViewModel().selected.onNext(getItemViewModel()),
                        e -> L.e(e, "onAttachedToWindow")
                );

        RxBindView
                .untilViewDetached(this, getItemViewModel().comment)
                .subscribe(mCommentTextView::setText,
                        AbstractActivityItemView::logAttachError
                );
        RxBindView
                .untilViewDetached(this, getItemViewModel().comment
                                .map(str -> {
                            // Hides the comment line when there is nothing to show: null and ""
                            // give GONE, while "Goal" gives VISIBLE.
                            if (str == null)
                                return GONE;
                            return str.isEmpty() ? GONE : VISIBLE;
                        })
                )
                .subscribe(mCommentTextView::setVisibility,
                        e -> L.e(e, "onAttachedToWindow")
                );
        RxBindView
                .untilViewDetachedOnMain(this, getItemViewModel().dateText)
                .subscribe(mPostedAtTextView::setText,
                        e -> L.e(e, "onAttachedToWindow")
                );
    }
}

/*
 * Shows a teaser image card: tapping the image starts the selfie screen built by IntentFactory,
 * and the image resource comes from the lazily created view model's imageRes stream.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.widget.ImageView;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.matchday.utils.IntentFactory;
import de.rensavo.matchday.viewmodels.poelerei.TeaserImageActivityItemViewModel;
import de.rallalor.core.logger.AppLogger;
import de.rallalor.core.rx.RxBindView;

import rx.Subscription;
import rx.android.view.ViewObservable;

public class TeaserImageActivityItemView extends AbstractActivityItemView<TeaserImageActivityItemViewModel> {

    private TeaserImageActivityItemViewModel viewModel;

    @BindView(R.id.teaser_image)
    protected ImageView teaserImage;

    public TeaserImageActivityItemView(final Context context, Style style) {
        super(context, style);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The click subscription goes into the superclass subscriptions collection, while the
        // image binding below is tied to this view through RxBindView; both are set up anew on
        // every attach.
        Subscription subscription = ViewObservable.clicks(teaserImage).subscribe(event -> getContext().startActivity(IntentFactory.createSelfieIntent(getContext())));
        subscriptions.add(subscription);

        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().imageRes)
                .subscribe(teaserImage::setImageResource, throwable -> AppLogger.error(throwable, "onAttachedToWindow"));
    }

    @Override
    public TeaserImageActivityItemViewModel getItemViewModel() {
        // Created once, on the first call, from the context and match at that moment, then reused.
        if (viewModel == null) {
            viewModel = new TeaserImageActivityItemViewModel(getContext(), match);
        }
        return viewModel;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.md_teaser_image_activity_item_view;
    }
}

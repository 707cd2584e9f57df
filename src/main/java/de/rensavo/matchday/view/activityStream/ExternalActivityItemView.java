/*
 * Activity item for external content. When attached, it turns clicks on the whole item into events
 * on the view model's clicks subject and shows the name as title. It loads or hides the image
 * depending on the URI, and starts any intent the view model emits for opening or sharing. The
 * content layout depends on whether the style is WAS_PASSIERT_MATCH_CENTER, and the view model is
 * created lazily from the current match.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.matchday.viewmodels.poelerei.ExternalActivityItemViewModel;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;

import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.schedulers.Schedulers;

public class ExternalActivityItemView extends AbstractActivityItemView<ExternalActivityItemViewModel>
{
    private ExternalActivityItemViewModel viewModel;

    @BindView(R.id.imageView)
    protected ImageView mContentImageView;

    @BindView(R.id.titleText)
    protected TextView mTitleText;

    public ExternalActivityItemView(Context context, Style style)
    {
        super(context, style);
    }

    @Override
    public int getContentLayoutId()
    {
        if (this.style == Style.WAS_PASSIERT_MATCH_CENTER)
            return R.layout.md_external_activity_item_view_match_center;
        else
            return R.layout.md_external_activity_item_view;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // The click is forwarded as null; only the fact of the click is passed on.
        RxBindView.untilViewDetachedOnMain(this, ViewObservable.clicks(this)).subscribe(
                v -> getItemViewModel().clicks.onNext(null),
                e -> L.error("error", e)
        );

        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().nameText)
                .subscribe(mTitleText::setText, e -> L.error("error", e));

        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().imageUri)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        uri -> {
                            // A null URI hides the image with GONE so it takes no space; any other
                            // URI makes it visible and hands loading to GlideUtils.
                            if (uri != null) {
                                mContentImageView.setVisibility(View.VISIBLE);
                                GlideUtils.loadUriImage(uri, mContentImageView);
                            } else {
                                mContentImageView.setVisibility(View.GONE);
                            }
                        }
                );

        // Both intents are started with the view's own context.
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().openIntent)
                .subscribe(intent -> getContext().startActivity(intent), e -> L.error("error", e));

        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().shareIntent)
                .subscribe(intent -> getContext().startActivity(intent), e -> L.error("error", e));
    }

    @Override
    public ExternalActivityItemViewModel getItemViewModel()
    {
        // Created once, with the match set at that moment.
        if (viewModel == null) {
            viewModel = new ExternalActivityItemViewModel(getContext(), match);
        }

        return viewModel;
    }
}

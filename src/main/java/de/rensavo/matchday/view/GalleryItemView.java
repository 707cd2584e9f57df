/*
 * Shows a square gallery thumbnail bound to a view model that is created lazily. Once attached, it
 * loads the model's preview image with Glide and tints it with the model's color, and it reports
 * pressed changes back to the model's selectedInput.
 */
package de.rensavo.matchday.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import de.rensavo.bvbandroid.bvb.views.SquareImageView;
import de.rensavo.matchday.viewmodels.poelerei.GalleryItemViewModel;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;
import de.rallalor.core.rx.RxItemView;

public class GalleryItemView extends SquareImageView implements RxItemView<GalleryItemViewModel> {

    private GalleryItemViewModel viewModel;

    public GalleryItemView(Context context) {
        this(context, null);
    }

    public GalleryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Crops to fill, so the image covers the whole square.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onAttachedToWindow() {
        // Both bindings below end when the view detaches, and each new uri emitted replaces the
        // loaded image.
        super.onAttachedToWindow();

        // set the preview image
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().previewUri).subscribe(
                uri ->
                        Glide.with(this).load(uri).into(this),
                error -> L.errorStack("error", error));

        // tint the image with the color filter
        RxBindView.untilViewDetachedOnMain(this, getItemViewModel().backgroundColor).subscribe(
                color -> {
                    // SRC_ATOP lays the color only over the image's opaque pixels.
                    setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                },
                error -> L.errorStack("error", error));

    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Uses the field directly, so getItemViewModel must have created the model before a press
        // arrives.
        viewModel.selectedInput.onNext(pressed);
    }

    @Override
    public GalleryItemViewModel getItemViewModel() {
        // Created on the first request and reused afterwards, so every binding on this view shares
        // one model.
        if (viewModel == null) {
            viewModel = new GalleryItemViewModel(getContext());
        }
        return viewModel;
    }
}

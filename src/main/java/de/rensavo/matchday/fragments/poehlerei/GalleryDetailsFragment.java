/*
 * Shows a single gallery image with its title. onCreateView binds the views, sets the bold font,
 * restores the image from the arguments, creates the view model and sends it that image.
 * onViewStarted then subscribes to the view model's title and image URI streams. It depends on the
 * view model created in onCreateView. A URI whose path ends in ".gif" (any case) goes to a Fresco
 * drawee with autoplaying animation, and any other URI is loaded by Glide into the zoomable photo
 * view.
 */
package de.rensavo.matchday.fragments.poehlerei;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.chrisbanes.photoview.PhotoView;
import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.matchday.models.fragmentArgs.GalleryDetailsFragmentArguments;
import de.rensavo.matchday.viewmodels.poelerei.GalleryDetailsFragmentViewModel;
import de.rallalor.core.common.ScrollingHeaderFragment;
import de.rallalor.core.logger.L;

import icepick.Icepick;

public class GalleryDetailsFragment extends ScrollingHeaderFragment {

  // View bindings.

  @BindView(R.id.galleryDetailsText)
  TextView mTextView;

  @BindView(R.id.galleryDetailsPhotoGif)
  SimpleDraweeView mPhotoViewGif;

  @BindView(R.id.galleryDetailsPhoto)
  PhotoView mPhotoView;

  // Objects.

  private GalleryDetailsFragmentViewModel viewModel;

  // ================================================== Public Methods ================================================================= //

  @Override
  protected void onViewStarted() {
    // The title stream sets the text view directly.
    viewModel.titleText.compose(RxLifecycle.bindFragment(lifecycleEvents())).subscribe(mTextView::setText, throwable -> L.e(throwable, "onBindObservables: "));

    // The path is lowercased before the check, so "photo.GIF" also takes this branch.
    viewModel.imageUri.compose(RxLifecycle.bindFragment(lifecycleEvents())).filter(uri -> uri.getPath().toLowerCase().endsWith(".gif")).map(uri -> {
      AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri);
      builder.setAutoPlayAnimations(true);
      // The builder is held as AbstractDraweeControllerBuilder, so it is cast back to the pipeline
      // builder to call build().
      return ((PipelineDraweeControllerBuilder) builder).build();
    }).subscribe(mPhotoViewGif::setController, throwable -> L.e(throwable, "onBindObservables: "));

    // The exact opposite of the previous filter, so each URI goes to exactly one of the two views.
    viewModel.imageUri.compose(RxLifecycle.bindFragment(lifecycleEvents())).filter(uri -> !uri.getPath().toLowerCase().endsWith(".gif")).subscribe(uri -> {
      Glide.with(mPhotoView).load(uri).into(mPhotoView);
    }, throwable -> L.e(throwable, "onBindObservables: "));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.md_gallery_details_fragment, container, false);

    unbinder = ButterKnife.bind(this, fragmentView);

    // The DIN bold font resource is applied to the title text.
    Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.din_bold);
    mTextView.setTypeface(typeface);

    GalleryDetailsFragmentArguments fragmentArguments = new GalleryDetailsFragmentArguments();
    Icepick.restoreInstanceState(fragmentArguments, getArguments());

    viewModel = new GalleryDetailsFragmentViewModel(getActivity().getApplicationContext());
    // The image is pushed into the view model before onViewStarted subscribes to its outputs.
    viewModel.events.onNext(fragmentArguments.image);

    return fragmentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // No null check is needed, because onCreateView always binds.
    unbinder.unbind();
  }
}

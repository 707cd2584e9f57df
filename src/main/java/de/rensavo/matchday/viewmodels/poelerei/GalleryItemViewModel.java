/*
 * Drives one gallery thumbnail. Each bound image yields the Uri of its preview-size URL, and each
 * selection change yields a background colour.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.net.Uri;

import de.bvb.android.R;
import de.rallalor.core.api.models.network.matchday.GalleryImage;
import de.rallalor.core.rx.RxItemViewModel;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class GalleryItemViewModel extends RxItemViewModel<GalleryImage> {

    /**
     * Outputs
     */

    public final BehaviorSubject<Uri> previewUri = BehaviorSubject.create();

    public final BehaviorSubject<Integer> backgroundColor = BehaviorSubject.create();

    /**
     * Inputs
     */

    public final PublishSubject<Boolean> selectedInput = PublishSubject.create();

    /**
     * Constructor
     *
     * @param context The context
     */
    public GalleryItemViewModel(final Context context) {
        super(context);

        events.map(galleryImage -> galleryImage.size.previewUrl).map(Uri::parse).subscribe(previewUri::onNext);

        // Selected items get the transparent_broom colour and unselected ones plain transparent.
        // The resource id is resolved to a colour int before it is emitted.
        selectedInput.map(isSelected -> isSelected ? R.color.transparent_broom : R.color.transparent).map(c -> this.getContext().getResources().getColor(c)).subscribe(backgroundColor::onNext);
    }
}

/*
 * Maps each gallery image arriving on the item events stream to two outputs: its title, and its
 * image URL parsed into a Uri. Both are held as latest values for the view to bind.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.net.Uri;

import de.rallalor.core.api.models.network.matchday.GalleryImage;
import de.rallalor.core.rx.RxItemViewModel;

import rx.subjects.BehaviorSubject;

public class GalleryDetailsFragmentViewModel extends RxItemViewModel<GalleryImage> {

    /**
     * Outputs
     */

    public final BehaviorSubject<String> titleText = BehaviorSubject.create();

    public final BehaviorSubject<Uri> imageUri = BehaviorSubject.create();

    /**
     * Constructor
     *
     * @param context The context
     */
    public GalleryDetailsFragmentViewModel(final Context context) {
        super(context);

        events.map((i) -> i.imageUrl).map(Uri::parse).subscribe(imageUri::onNext);

        events.map((i) -> i.title).subscribe(titleText::onNext);
    }
}

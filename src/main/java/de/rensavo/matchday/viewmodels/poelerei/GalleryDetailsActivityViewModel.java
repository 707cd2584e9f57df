/*
 * Turns the selected page position of a gallery detail screen into a share intent for that image,
 * and relays close requests to the view.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.content.Intent;

import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.api.models.network.matchday.GalleryImage;
import de.rallalor.core.rx.RxViewModel;

import java.util.ArrayList;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class GalleryDetailsActivityViewModel extends RxViewModel {

    /**
     * Outputs
     */

    public final PublishSubject<Intent> intentOutput = PublishSubject.create();

    public final BehaviorSubject<Void> closeOutput = BehaviorSubject.create();

    /**
     * Inputs
     */

    public final BehaviorSubject<Integer> positionInput = BehaviorSubject.create();

    public final BehaviorSubject<Void> closeInput = BehaviorSubject.create();

    /**
     * Constructor
     *
     * @param context The context
     */
    public GalleryDetailsActivityViewModel(final Context context, ArrayList<GalleryImage> images) {
        // intentOutput is a PublishSubject, so an intent produced before the view subscribes is
        // not replayed.
        super(context);

        // The position is an index into images. Each new position emits that image's share intent
        // on intentOutput.
        positionInput.map(images::get).map(i -> IntentFactory.createShareImageIntent(this.getContext(), i)).subscribe(intentOutput::onNext);

        // Both ends are BehaviorSubjects, so a subscriber that attaches to closeOutput after a
        // close request still receives it.
        closeInput.subscribe(this.closeOutput::onNext);
    }
}

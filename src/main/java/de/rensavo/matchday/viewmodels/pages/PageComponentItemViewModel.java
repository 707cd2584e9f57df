/*
 * Turns one PageComponent into observable display values for a list item: its type, the first
 * image's URI, its text and, when the first image has a landing page URL, a web Intent emitted on
 * every click. All outputs are BehaviorSubjects, so a view that subscribes after setComponent
 * still receives the last value. The state hooks are empty, so nothing is restored or saved.
 */
package de.rensavo.matchday.viewmodels.pages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.rensavo.common.AbstractContextViewModel;
import de.rensavo.matchday.utils.IntentFactory;
import de.rallalor.core.api.models.network.matchday.PageComponent;
import de.rallalor.core.logger.L;

import java.util.List;

import rx.Observable;
import rx.android.view.OnClickEvent;
import rx.subjects.BehaviorSubject;

public class PageComponentItemViewModel extends AbstractContextViewModel {
    private PageComponent component;
    public BehaviorSubject<String> text = BehaviorSubject.create();
    public BehaviorSubject<Uri> imageUri = BehaviorSubject.create();
    public BehaviorSubject<OnClickEvent> clicks = BehaviorSubject.create();
    public BehaviorSubject<Intent> intent = BehaviorSubject.create();
    public BehaviorSubject<PageComponent.Type> type = BehaviorSubject.create();

    public PageComponentItemViewModel(Context context) {
        super(context);
    }

    @Override
    public void onViewCreated(Bundle state) {

    }

    @Override
    public void onSaveState(Bundle state) {

    }

    public void setComponent(PageComponent component) {
        // Only the first component is bound and later calls are ignored, so a reused item keeps
        // its first component and the click chain is subscribed once.
        if (this.component == null) {
            this.component = component;
            type.onNext(component.type);

            List<PageComponent.Image> images = this.component.images;
            if (images != null && !images.isEmpty()) {
                // take(1) keeps only the first image, and flatMap(just) passes each image through
                // unchanged; a parse error goes to the error handler instead of being thrown.
                Observable.from(this.component.images)
                        .flatMap(Observable::just)
                        .take(1)
                        .map(image -> Uri.parse(image.url))
                        .subscribe(imageUri::onNext, e -> L.error(e, "setComponent"));

                if (!this.component.images.get(0).externalLandingPageUrl.isEmpty()) {
                    // Each click becomes a fresh web Intent for the first image's landing page,
                    // pushed into intent for the view to start.
                    clicks.map(event -> IntentFactory.createWebIntent(getContext(), this.component.images.get(0).externalLandingPageUrl))
                            .subscribe(webIntent -> intent.onNext(webIntent), e -> L.error(e, "setComponent"));
                }
            } else {
                // Emitting null still gives imageUri a value, so a view bound to it can clear the
                // image when the component has none.
                imageUri.onNext(null);
            }

            // Both branches emit originalText itself, so a null text reaches text subscribers as
            // null.
            String originalText = this.component.originalText;
            if (originalText != null) {
                text.onNext(originalText);
            } else {
                text.onNext(null);
            }
        }
    }
}

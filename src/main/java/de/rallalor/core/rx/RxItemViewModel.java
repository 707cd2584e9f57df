/*
 * View model for one list item; the list adapter pushes the bound model into events on each bind.
 */
package de.rallalor.core.rx;

import android.content.Context;

import rx.subjects.PublishSubject;

public class RxItemViewModel<TModel> extends RxViewModel {

    public final PublishSubject<TModel> events = PublishSubject.create();

    public RxItemViewModel(Context context) {
        super(context);
    }
}

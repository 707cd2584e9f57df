/*
 * Runs a loading step supplied by the caller for a given input and exposes its progress as three
 * replaying streams: a loading flag, the latest result and the latest error. The step itself comes
 * from the LoadingImplementation passed to the constructor; this class handles threads and state.
 */
package de.rensavo.matchday.viewmodels;

import android.content.Context;
import android.os.Bundle;

import de.rensavo.common.AbstractContextViewModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class NetworkLoadingViewModel<I, M> extends AbstractContextViewModel {

    public BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.create(false);
    public BehaviorSubject<M> resultSubject = BehaviorSubject.create();
    public BehaviorSubject<Throwable> errorSubject = BehaviorSubject.create();

    private LoadingImplementation<I, M> loader;

    public NetworkLoadingViewModel(Context context, LoadingImplementation<I, M> implementation) {
        super(context);
        this.loader = implementation;
    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {

    }

    /**
     * Sets the flag before subscribing, so observers see true at once. The work runs on an IO
     * thread and its results arrive on the main thread. Each result, or the error, clears the
     * flag; a step that completes without emitting leaves it true. Every call starts its own
     * subscription.
     */
    public void load(I input) {
        loadingSubject.onNext(true);
        this.loader.load(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            loadingSubject.onNext(false);
                            resultSubject.onNext(result);
                        }, error -> {
                            loadingSubject.onNext(false);
                            errorSubject.onNext(error);
                        }
                );
    }

    public interface LoadingImplementation<I, M> {
        Observable<M> load(I input);
    }
}

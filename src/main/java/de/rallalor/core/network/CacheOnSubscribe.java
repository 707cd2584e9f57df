/*
 * Base for single-use observables that give a response observable to the subscriber and also write
 * every value it emits into DataStorage. A subclass's createResponse emits the observable itself
 * and returns it with its cache key. next then subscribes to that observable separately on the io
 * scheduler, stores each result, and signals that no further observables follow.
 */
package de.rallalor.core.network;

import android.content.Context;

import de.rallalor.core.logger.L;

import rx.Observable;
import rx.Observer;
import rx.exceptions.OnCompletedFailedException;
import rx.exceptions.OnErrorFailedException;
import rx.exceptions.OnErrorNotImplementedException;
import rx.observables.AsyncOnSubscribe;
import rx.schedulers.Schedulers;

public abstract class CacheOnSubscribe<E, T>
        extends AsyncOnSubscribe<E, T> {

    /**
     * Used to create a DataStorage for every stored value.
     */
    Context context;

    CacheOnSubscribe(Context context) {
        this.context = context;
    }

    @Override
    protected E generateState() {
        return null;
    }

    @Override
    public E next(E state, long requested, Observer<Observable<? extends T>> observer) {
        ResponseWrapper<T> responseWrapper = createResponse(observer);
        // A null wrapper skips caching, but the stream is still completed below.
        if (responseWrapper != null) {
            // store every emitted response in the cache under the wrapper's key
            responseWrapper.observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(t ->
                                new DataStorage(context).put(responseWrapper.cacheKey, t, t.getClass()), error -> {
                        // Errors from the caching subscription are forwarded to the subscriber;
                        // anything thrown while doing so is caught and logged rather than
                        // rethrown.
                        try {
                            observer.onError(error);
                        } catch (OnCompletedFailedException |
                                OnErrorFailedException |
                                OnErrorNotImplementedException e) {
                            L.errorWithCaller("error:  " + e);
                        } catch (Throwable e) {
                            L.errorWithCaller("error message: " + error.getMessage());
                        }
                    });
        }
        // Completing here means createResponse runs once per subscription.
        observer.onCompleted();
        return state;
    }

    /**
     * Implementations must emit their observable to the observer themselves; the returned wrapper
     * only drives caching.
     */
    public abstract ResponseWrapper<T> createResponse(Observer<Observable<? extends T>> observer);
}

package de.rallalor.core.network;

import android.content.Context;

import de.rallalor.core.logger.L;

import retrofit2.HttpException;

import rx.Observable;
import rx.Observer;
import rx.observables.AsyncOnSubscribe;
import rx.schedulers.Schedulers;

/**
 * Each subscription does one pass of next. It either fetches and stores the network result, or
 * replays the cached one when offline, then completes.
 */
public abstract class NetworkOnSubscribe<E, T> extends AsyncOnSubscribe<E, T> {
    Context context;

    NetworkOnSubscribe(Context context) {
        this.context = context;
    }

    @Override
    protected E generateState() {
        // No state is carried between passes; next returns whatever it receives.
        return null;
    }

    @Override
    public E next(E state, long requested, Observer<Observable<? extends T>> observer) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            ResponseWrapper<T> fetch = fetch(observer);

            if (fetch != null) {
                // store the fetched response so it can be served while offline
                fetch.observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(next -> {
                    new DataStorage(context).put(fetch.cacheKey, next, next.getClass());
                }, throwable -> {
                    // A 404 is only logged. Other HTTP errors and non-HTTP failures also fire
                    // reloadSignal.
                    if (throwable instanceof HttpException) {
                        if (((HttpException) throwable).code() != 404) {
                            RallaLorOfflineAPI.reloadSignal.onNext(null);
                        }
                    } else {
                        RallaLorOfflineAPI.reloadSignal.onNext(null);
                    }
                    L.e("NOS", throwable.getLocalizedMessage());
                });
            }
        } else {
            // Signals the reload before the cached value is replayed.
            RallaLorOfflineAPI.reloadSignal.onNext(null);
            loadFromCache(observer);
        }

        // Sent in both branches, so the outer stream ends after this single pass.
        observer.onCompleted();
        return state;
    }

    public abstract ResponseWrapper<T> fetch(Observer<Observable<? extends T>> observer);

    public abstract void loadFromCache(Observer<Observable<? extends T>> observer);
}

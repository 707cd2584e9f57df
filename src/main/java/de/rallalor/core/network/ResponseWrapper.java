/*
 * Pairs a live request Observable with the cache key its results are stored under.
 */
package de.rallalor.core.network;

import rx.Observable;

class ResponseWrapper<T> {
    public Observable<T> observable;
    public String cacheKey;

    ResponseWrapper(Observable<T> observable, String cacheKey) {
        this.observable = observable;
        this.cacheKey = cacheKey;
    }
}

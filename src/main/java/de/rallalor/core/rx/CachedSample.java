/*
 * Applies the cached sampling operator to a source, so every sampler tick re-emits the source's
 * latest item.
 */
package de.rallalor.core.rx;

import rx.Observable;

public class CachedSample {
    public static <U, T> Observable<T> sampleWith(Observable<T> source, Observable<U> sampler) {
        return source.lift(new OperatorCachedSampleWithObservable<T, U>(sampler));
    }
}

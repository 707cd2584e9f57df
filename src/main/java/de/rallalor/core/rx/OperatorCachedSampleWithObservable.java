/*
 * Re-emits the latest source item on each tick of a sampler Observable, and keeps that item after
 * emitting it so repeated ticks repeat it. Source items only update a shared AtomicReference,
 * which sampler ticks read. A terminal event from either stream ends the downstream.
 */
package de.rallalor.core.rx;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.observers.SerializedSubscriber;

public class OperatorCachedSampleWithObservable<T, U> implements Observable.Operator<T, T> {

    /**
     * Singleton no Value indicator
     */
    final static Object NO_VALUE = new Object();

    /**
     * The stored sampler.
     */
    final Observable<U> sampler;

    /**
     * Constructor to store the sample Observable.
     *
     * @param sampler the sampler Observable
     */
    public OperatorCachedSampleWithObservable(Observable<U> sampler) {
        this.sampler = sampler;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> t) {
        // Serialized because sampler ticks and source terminal events may arrive on different
        // threads.
        SerializedSubscriber<T> s = new SerializedSubscriber<T>(t);
        // NO_VALUE marks that no source item has arrived yet, so ticks before the first item emit
        // nothing.
        final AtomicReference<Object> latest = new AtomicReference<Object>(NO_VALUE);

        Subscriber<U> result = new Subscriber<U>(t) {
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(U t) {
                Object localValue = latest.get();
                // Example: the source emits 1 and the sampler ticks twice, so the downstream
                // receives 1 and then 1 again.
                if (localValue != NO_VALUE) {
                    s.onNext((T) localValue);
                }
            }

            @Override
            public void onCompleted() {
                s.onCompleted();
                // Built on the downstream's subscription list, so this unsubscribe also ends the
                // source side.
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                s.onError(e);
                unsubscribe();
            }

        };

        Subscriber<T> s2 = new Subscriber<T>(t) {
            @Override
            public void onNext(T t) {
                latest.set(t);
            }

            @Override
            public void onCompleted() {
                s.onCompleted();
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                s.onError(e);
                unsubscribe();
            }

        };

        // The sampler is subscribed as soon as the operator is applied, before the returned
        // subscriber sees any source item.
        sampler.unsafeSubscribe(result);

        return s2;
    }
}

/*
 * Ends a source Observable when a given View is detached from its window. A custom OnSubscribe
 * registers an attach-state listener that also serves as its Subscription. On the first detach it
 * emits the view once, completes and removes itself, and takeUntil turns that emission into
 * completion of the source. The two public methods differ only in the scheduler used for delivery.
 */
package de.rallalor.core.rx;

import android.view.View;

import androidx.annotation.NonNull;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxBindView {

    /**
     * Mirrors the source until the view detaches from its window,
     * using the Android main thread scheduler.
     */
    @Deprecated
    public static <T> Observable<T> untilViewDetachedOnMain(@NonNull View view, @NonNull Observable<T> source) {
        return source
                .takeUntil(Observable.create(new OnSubscribeViewDetachedFromWindowFirst(view)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mirrors the source until the view detaches from its window.
     *
     * @see #untilViewDetachedOnMain(View, Observable)
     */
    @Deprecated
    public static <T> Observable<T> untilViewDetached(@NonNull View view, @NonNull Observable<T> source) {
        return source
                .takeUntil(Observable.create(new OnSubscribeViewDetachedFromWindowFirst(view)))
                .observeOn(Schedulers.immediate());
    }

    /**
     * Only a detach that happens after subscription triggers it; attach callbacks are ignored.
     */
    private static class OnSubscribeViewDetachedFromWindowFirst implements Observable.OnSubscribe<View> {

        private final View view;

        public OnSubscribeViewDetachedFromWindowFirst(View view) {
            this.view = view;
        }

        @Override
        public void call(Subscriber<? super View> subscriber) {
            SubscriptionAdapter subscription = new SubscriptionAdapter(subscriber, view);
            // Registering it as a subscription removes the listener when the takeUntil chain
            // unsubscribes, for example after the source completes first.
            subscriber.add(subscription);
            view.addOnAttachStateChangeListener(subscription);
        }

        private static class SubscriptionAdapter implements View.OnAttachStateChangeListener, Subscription {

            private View view;
            private Subscriber<? super View> subscriber;

            public SubscriptionAdapter(Subscriber<? super View> subscriber, View view) {
                this.subscriber = subscriber;
                this.view = view;
            }

            @Override
            public boolean isUnsubscribed() {
                // view is nulled in unsubscribe, so this check is both the
                // detached-or-unsubscribed flag and the guard that makes teardown run once.
                return view == null;
            }

            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (!isUnsubscribed()) {
                    // Kept in a local because unsubscribe nulls the subscriber field before the
                    // events are sent.
                    final Observer<? super View> n = subscriber;
                    unsubscribe();
                    n.onNext(view);
                    n.onCompleted();
                }
            }

            @Override
            public void unsubscribe() {
                if (!isUnsubscribed()) {
                    view.removeOnAttachStateChangeListener(this);
                    view = null;
                    subscriber = null;
                }
            }

        }
    }
}

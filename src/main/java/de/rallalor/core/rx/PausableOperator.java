/*
 * Gates a stream with a Boolean toggle Observable. Items pass while the toggle's last value is
 * true or before it has emitted anything, and are dropped while it is false. Toggle values only
 * update a shared AtomicReference that is read on each item. Completion or error of either stream
 * ends the downstream.
 */
package de.rallalor.core.rx;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.observers.SerializedSubscriber;

public class PausableOperator<TInput, TToggle extends Observable<Boolean>>
        implements Observable.Operator<TInput, TInput> {

    private final TToggle toggle;

    public PausableOperator(TToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public Subscriber<? super TInput> call(Subscriber<? super TInput> subscriber) {
        // Starts null, so items flow until the toggle emits its first value.
        final AtomicReference<Boolean> state = new AtomicReference<>();
        final SerializedSubscriber serialized = new SerializedSubscriber(subscriber);

        Subscriber<TInput> items = new Subscriber<TInput>(subscriber) {
            @Override
            public void onCompleted() {
                serialized.onCompleted();
                unsubscribe();
            }

            @Override
            public void onError(Throwable throwable) {
                serialized.onError(throwable);
                unsubscribe();
            }

            @Override
            public void onNext(TInput next) {
                Boolean currentValue = state.get();
                // Example: after the toggle emits false, items are dropped; after it emits true,
                // later items pass again. Dropped items are not replayed.
                if (currentValue == null || currentValue) {
                    serialized.onNext(next);
                }
            }
        };
        BooleanSubscriber booleans = new BooleanSubscriber(state, serialized);
        // The toggle subscriber has its own subscription list, so adding it here ends the toggle
        // subscription when the downstream unsubscribes.
        subscriber.add(booleans);
        toggle.unsafeSubscribe(booleans);
        return items;
    }

    private static class BooleanSubscriber extends Subscriber<Boolean> {

        private final AtomicReference<Boolean> state;
        private final SerializedSubscriber downstream;

        BooleanSubscriber(AtomicReference<Boolean> state, SerializedSubscriber downstream) {
            this.state = state;
            this.downstream = downstream;
        }

        @Override
        public void onNext(Boolean next) {
            state.set(next);
        }

        @Override
        public void onCompleted() {
            downstream.onCompleted();
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
            unsubscribe();
        }
    }
}

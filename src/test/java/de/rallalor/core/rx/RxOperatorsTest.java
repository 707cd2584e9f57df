/*
 * Tests two RxJava 1 operators with subjects driven by hand. CachedSample emits the latest source
 * item on every tick of a second stream. PausableOperator passes source items only while its
 * Boolean stream allows it.
 */
package de.rallalor.core.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/** The operators behind the stream's pausable polling and the item views' click intents. */
public class RxOperatorsTest {

    @Test
    public void cachedSampleRepeatsTheLatestItemOnEveryTick() {
        PublishSubject<String> items = PublishSubject.create();
        PublishSubject<Void> clicks = PublishSubject.create();
        List<String> out = new ArrayList<>();
        List<Boolean> completed = new ArrayList<>();
        CachedSample.sampleWith(items, clicks).subscribe(out::add, e -> { }, () -> completed.add(true));

        // A tick before any item emits nothing. Two ticks after "a" emit it twice, and of "b" and
        // "c" only the latest is sampled.
        clicks.onNext(null);
        items.onNext("a");
        clicks.onNext(null);
        clicks.onNext(null);
        items.onNext("b");
        items.onNext("c");
        clicks.onNext(null);
        assertEquals(Arrays.asList("a", "a", "c"), out);

        // Completing the tick stream completes the sampled stream.
        clicks.onCompleted();
        assertEquals(Arrays.asList(true), completed);
    }

    @Test
    public void pausableOperatorDropsItemsWhilePaused() {
        PublishSubject<Integer> source = PublishSubject.create();
        BehaviorSubject<Boolean> running = BehaviorSubject.create();
        List<Integer> out = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        source.lift(new PausableOperator<Integer, Observable<Boolean>>(running)).subscribe(out::add, errors::add);

        // Before the toggle has emitted anything, items pass. Item 2 arrives while paused and is
        // dropped, not buffered, so it never appears after resuming.
        source.onNext(1);
        running.onNext(false);
        source.onNext(2);
        running.onNext(true);
        source.onNext(3);
        assertEquals(Arrays.asList(1, 3), out);

        // An error on the toggle stream reaches the subscriber's error handler.
        running.onError(new IllegalStateException("toggle failed"));
        assertTrue(errors.get(0) instanceof IllegalStateException);
    }
}

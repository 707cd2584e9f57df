/*
 * Activity base that publishes its lifecycle callbacks as events on a BehaviorSubject, so a late
 * subscriber first receives the most recent event. Setup callbacks emit after calling super and
 * teardown callbacks emit before it. That way subscribers see a teardown event while the activity
 * is still in its earlier state.
 */
package de.rallalor.core.rx;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.subjects.BehaviorSubject;

public abstract class RxActivity extends FragmentActivity {

    private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    public Observable<LifecycleEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
        // Runs after START is emitted, so work started in the hook already sees START as the
        // latest event.
        onStartHook();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        super.onStop();
    }

    /**
     * Called at the end of {@link #onStart()}, after the START event was emitted.
     */
    protected abstract void onStartHook();
}

/*
 * AppCompat activity base that publishes its lifecycle callbacks as ActivityEvent values on two
 * BehaviorSubjects, and internalSubject always receives each event just before the public one.
 * Setup callbacks emit after super and teardown callbacks emit before it. onStartHook runs after
 * both START emissions. Subclasses supply wrapContext, which decides the base context the activity
 * is attached with.
 */
package de.rallalor.core.rx;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class RxAppCompatActivity extends AppCompatActivity {

    /**
     * Called from attachBaseContext, which runs before onCreate, so an implementation cannot rely
     * on anything set up in onCreate.
     */
    protected abstract Context wrapContext(Context context);

    /**
     * Backs lifecycle(); being a BehaviorSubject, it hands a new subscriber the latest event
     * first.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private final BehaviorSubject<ActivityEvent> internalSubject = BehaviorSubject.create();

    /**
     * Returns an Observable that emits activity events.
     */
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    protected final void attachBaseContext(Context newBase) {
        // Final, so every attached base context goes through wrapContext.
        super.attachBaseContext(wrapContext(newBase));
    }

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        internalSubject.onNext(ActivityEvent.CREATE);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @CallSuper
    protected void onDestroy() {
        internalSubject.onNext(ActivityEvent.DESTROY);
        // Emitted before super.onDestroy so subscribers can release resources while the activity
        // is still intact.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    protected void onPause() {
        internalSubject.onNext(ActivityEvent.PAUSE);
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        internalSubject.onNext(ActivityEvent.RESUME);
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        internalSubject.onNext(ActivityEvent.START);
        lifecycleSubject.onNext(ActivityEvent.START);
        onStartHook();
    }

    @Override
    @CallSuper
    protected void onStop() {
        internalSubject.onNext(ActivityEvent.STOP);
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * Called at the end of {@link #onStart()}, after the START events were emitted.
     */
    protected abstract void onStartHook();
}

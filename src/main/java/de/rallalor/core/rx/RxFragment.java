/*
 * Fragment base that publishes each lifecycle callback twice, as a LifecycleEvent and as a
 * FragmentEvent, on two BehaviorSubjects exposed by lifecycle() and lifecycleEvents(). Setup
 * callbacks (attach, create, view created, start, resume) emit after super, and teardown callbacks
 * emit before it. onViewStarted runs after both START events. withActivity gives subclasses a
 * guarded way to use the host activity.
 */
package de.rallalor.core.rx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.subjects.BehaviorSubject;

public abstract class RxFragment extends Fragment {

    /**
     * Both subjects receive events from the same callbacks, LifecycleEvent first; a late
     * subscriber gets only the most recent event of each.
     */
    private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();
    private final BehaviorSubject<FragmentEvent> fragmentLifecycleSubject = BehaviorSubject.create();

    protected Unbinder unbinder;

    @Override
    @CallSuper
    public void onDestroyView() {
        // Emitted before super.onDestroyView so subscribers can release view references while the
        // view still exists.
        lifecycleSubject.onNext(LifecycleEvent.DESTROY_VIEW);
        fragmentLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onStop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        fragmentLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(LifecycleEvent.CREATE_VIEW);
        fragmentLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    /**
     * Run a func with a not finishing activity
     *
     * @param func the function to run with the activity
     */
    protected final void withActivity(@NonNull ActivityFunction func) {
        Activity activity = getActivity();
        // Returns without calling func when the fragment has no host activity or that activity is
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        func.run(activity);
    }

    /**
     * Subclass hook called at the end of onStart, after START was emitted on both subjects.
     */
    protected abstract void onViewStarted();

    public interface ActivityFunction {
        void run(@NonNull Activity activity);
    }

    /**
     * Unlike lifecycleEvents(), not final, so a subclass may override it.
     */
    public Observable<LifecycleEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /**
     * Returns an Observable that emits the lifecycle events of the fragment.
     */
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> lifecycleEvents() {
        return fragmentLifecycleSubject.asObservable();
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        // Uses the Activity-based onAttach overload and emits ATTACH only after super, so
        // subscribers see an already attached fragment.
        super.onAttach(activity);
        lifecycleSubject.onNext(LifecycleEvent.ATTACH);
        fragmentLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    @SuppressWarnings("nullness")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
        fragmentLifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @CallSuper
    public void onDestroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        fragmentLifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        lifecycleSubject.onNext(LifecycleEvent.DETACH);
        fragmentLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    @CallSuper
    public void onPause() {
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        fragmentLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
        fragmentLifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
        fragmentLifecycleSubject.onNext(FragmentEvent.START);
        onViewStarted();
    }
}

// Replacement of rxandroid 0.24's rx.android.app.AppObservable, whose bindFragment accepts only
// android.app and support-v4 fragments: this one binds androidx fragments the same way. It shadows
// the served jar's class (stubs compile into target/classes, which precede the jar on the class path).
package rx.android.app;

import androidx.fragment.app.Fragment;

import rx.Observable;
import rx.android.internal.Assertions;
import rx.android.schedulers.AndroidSchedulers;

public final class AppObservable {

    private AppObservable() {
    }

    /**
     * Delivers the source on the main thread for as long as the fragment is added to a non-finishing
     * activity; the first item that arrives later unsubscribes instead.
     */
    public static <T> Observable<T> bindFragment(Object fragment, Observable<T> source) {
        Assertions.assertUiThread();
        if (!(fragment instanceof Fragment)) {
            throw new IllegalArgumentException("Target fragment is not an androidx Fragment");
        }
        return source.observeOn(AndroidSchedulers.mainThread())
                .lift(new OperatorConditionalBinding<T, Fragment>((Fragment) fragment,
                        f -> f.isAdded() && !f.getActivity().isFinishing()));
    }
}

/*
 * Builds one shared "load failed" snackbar with a retry action and passes the retry click on to
 * registered reload listeners. Listeners sit behind weak references in a static list that is
 * synchronized on itself, so screens that are garbage collected drop out. showLoadFailed registers
 * a listener and shows the snackbar if it is not already visible. A retry click posts one job per
 * live listener to a main-thread handler, then posts a last job that clears every listener and
 * forgets the snackbar; since the handler runs posts in order, listeners receive the snackbar
 * before it is forgotten.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import de.rensavo.bvbandroid.bvb.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SnackbarUtils {

    /**
     * Created lazily by getHandler on the main looper, so reload jobs run on the UI thread
     * whichever thread calls notifyReloadListeners.
     */
    private static Handler handler;
    /**
     * Weak so the snackbar and its view can be collected; it is empty at start and is reset to
     * empty after a dismiss or a retry, so getOrCreateLoadFailedSnackbar then builds a new one.
     */
    @NonNull
    private static WeakReference<Snackbar> currentSnackbar = new WeakReference<>(null);
    private static final List<WeakReference<OnReloadListener>> reloadListeners = new ArrayList<>();

    public static void addReloadListener(@NonNull OnReloadListener listener) {
        synchronized (reloadListeners) {
            // The duplicate check uses equals on each live entry, so registering the same listener
            // twice keeps a single entry.
            for (WeakReference<OnReloadListener> reloadListenerRef : reloadListeners) {
                OnReloadListener reloadListener = reloadListenerRef.get();
                if (listener.equals(reloadListener)) {
                    return;
                }
            }
            reloadListeners.add(new WeakReference<>(listener));
        }
    }

    @CheckResult
    public static Snackbar makeSnackbar(@NonNull View view, @StringRes int textId, int duration) {
        Snackbar snackbar = Snackbar.make(view, textId, duration);
        applyTextColor(snackbar);
        return snackbar;
    }

    @CheckResult
    public static Snackbar makeSnackbarWithAction(final View view,
                                                  @StringRes int textId,
                                                  int duration,
                                                  @StringRes int actionTextId,
                                                  View.OnClickListener onClickListener) {
        Snackbar snackbar = makeSnackbar(view, textId, duration);
        snackbar.setAction(actionTextId, onClickListener);
        return snackbar;
    }

    public static void dismissCurrent() {
        dismissSnackbar();
    }

    public static void dismissAndRemoveListener(OnReloadListener reloadListener) {
        dismissCurrent();
        removeReloadListener(reloadListener);
    }

    @NonNull
    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Nullable
    public static Snackbar getCurrentSnackbar() {
        return currentSnackbar.get();
    }

    private static void notifyReloadListeners() {
        synchronized (reloadListeners) {
            // Walks backwards so that remove(i) does not shift the indices still to be visited;
            // collected entries are pruned here as well.
            for (int i = (reloadListeners.size() - 1); i >= 0; i -= 1) {
                OnReloadListener reloadListener = reloadListeners.get(i).get();
                if (reloadListener == null) {
                    reloadListeners.remove(i);
                } else {
                    // The job keeps its own weak reference and reads the current snackbar when it
                    // runs, so a listener collected or a snackbar dismissed between post and run
                    // is skipped.
                    OnReloadNotifyJob reloadNotifyJob = new OnReloadNotifyJob(reloadListener);
                    getHandler().post(reloadNotifyJob);
                }
            }
        }
        // Posted after the per-listener jobs, so it runs after them; after a retry, each screen
        // must call showLoadFailed again to hear the next retry.
        getHandler().post(() -> {
            reloadListeners.clear();
            currentSnackbar = new WeakReference<>(null);
        });
    }

    public static void removeReloadListener(OnReloadListener reloadListener) {
        synchronized (reloadListeners) {
            for (int i = (reloadListeners.size() - 1); i >= 0; i -= 1) {
                OnReloadListener listener = reloadListeners.get(i).get();
                // Matches by identity (==), unlike the equals check in addReloadListener, and also
                // drops entries whose referent was collected.
                if (listener == null || listener == reloadListener) {
                    reloadListeners.remove(i);
                }
            }
        }
    }

    public interface OnReloadListener {
        void onReload(Snackbar snackbarInstance);
    }

    //region Methods

    private static void dismissSnackbar() {
        Snackbar snackbar = getCurrentSnackbar();
        if (snackbar != null) {
            // The reference is reset after dismiss() so the next getOrCreateLoadFailedSnackbar builds a
            // fresh one.
            snackbar.dismiss();
            currentSnackbar = new WeakReference<>(null);
        }
    }

    @CheckResult
    public static Snackbar getOrCreateLoadFailedSnackbar(View view) {
        // A cached snackbar is returned even if a different view is passed; the view is only used
        // when a new one is built.
        Snackbar snackbar = currentSnackbar.get();
        if (snackbar != null) {
            return snackbar;
        }
        // The indefinite duration keeps it visible until retry is tapped or dismissCurrent is
        // called; the action click triggers notifyReloadListeners.
        snackbar = makeSnackbarWithAction(view, R.string.general_load_failed, Snackbar.LENGTH_INDEFINITE,
                R.string.general_retry, v -> notifyReloadListeners());
        currentSnackbar = new WeakReference<>(snackbar);
        return snackbar;
    }


    public static void showLoadFailed(View view, OnReloadListener reloadListener) {
        // When isShown() is true this registers the listener and returns early.
        if (getOrCreateLoadFailedSnackbar(view).isShown()) {
            addReloadListener(reloadListener);
            return;
        }
        // This call returns the instance cached by the call above, so show() acts on that same
        // snackbar.
        getOrCreateLoadFailedSnackbar(view).show();
        addReloadListener(reloadListener);
    }

    //endregion

    //region Private

    private static void applyTextColor(Snackbar snackbar) {
        // Finds the message TextView inside the snackbar layout and colors it with R.color.broom.
        TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(ContextCompat.getColor(snackbarTextView.getContext(), R.color.broom));
    }

    //endregion

    //region Inner Classes

    private static class OnReloadNotifyJob implements Runnable {

        private final WeakReference<OnReloadListener> listenerRef;

        public OnReloadNotifyJob(OnReloadListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void run() {
            // Both values are re-read at run time because the snackbar may have been dismissed
            // after this job was posted.
            OnReloadListener listener = listenerRef.get();
            Snackbar snackbar = getCurrentSnackbar();
            if (listener == null || snackbar == null) {
                return;
            }
            listener.onReload(snackbar);
        }
    }

    //endregion
}

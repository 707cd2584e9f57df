/*
 * When a RecyclerView stops scrolling, counts how many visible positions hold a match with an
 * ASSUMED time quality. Each idle event starts a fresh Rx chain: positions are looked up on an io
 * thread, and the count is delivered on the Android main thread to show or dismiss one snackbar.
 * That snackbar is created lazily and kept in a field. The RecyclerView must use a
 * LinearLayoutManager, because the layout manager is cast to that type.
 */
package de.rensavo.bvbandroid.bvb.adapter.listener;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.HasMatchAdapter;
import de.rensavo.bvbandroid.bvb.utils.SnackbarUtils;
import de.rallalor.core.api.models.network.Match;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows a snackbar while any of the currently visible matches has only an assumed date, hides it otherwise.
 */
public class SnackbarScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Gives the match at each adapter position; a null result is dropped by the filter below.
     */
    private final HasMatchAdapter matchAdapter;
    /**
     * Created on the first idle event and reused afterwards, so show and dismiss always act on the
     * same instance.
     */
    private Snackbar snackbar;

    public SnackbarScrollListener(HasMatchAdapter matchAdapter) {
        this.matchAdapter = matchAdapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (this.snackbar == null) {
                this.snackbar = SnackbarUtils.makeSnackbar(recyclerView, R.string.match_date_not_scheduled, Snackbar.LENGTH_INDEFINITE);
            }
            // Any other layout manager type makes this cast throw ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // count includes both ends, e.g. 3 and 7 give 5.
            int count = last - first + 1;
            // count() emits exactly one value even when no match passes the filter, so a scroll to
            // rows without assumed dates still reaches the dismiss branch; observeOn moves that
            // value to the main thread before the snackbar is touched.
            Observable.range(first, count)   // all visible matches
                    .subscribeOn(Schedulers.io())
                    .map(matchAdapter::getItem)
                    .filter(item -> item != null && item.timeQuality == Match.TimeQuality.ASSUMED)  // only assumed matches
                    .count()    // count
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        Log.d("SnackbarScrollListener", "count: " + String.valueOf(integer));
                        // A positive count shows the snackbar, a count of zero dismisses it.
                        if (integer > 0) {
                            snackbar.show();
                        } else {
                            snackbar.dismiss();
                        }
                    });
        }

    }

}

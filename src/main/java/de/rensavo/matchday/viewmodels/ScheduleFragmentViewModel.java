/*
 * Fetches one video by id and reports the outcome through two streams the fragment listens on: the
 * video, or a bare error signal.
 */
package de.rensavo.matchday.viewmodels;

import android.content.Context;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.rx.RxViewModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ScheduleFragmentViewModel extends RxViewModel {

    public ScheduleFragmentViewModel(Context context) {
        super(context);
    }

    public final PublishSubject<Video> videoSubject = PublishSubject.create();
    public final PublishSubject<Void> errorSubject = PublishSubject.create();

    /**
     * A null id throws at once, before any request. Otherwise the id is sent as its decimal
     * string, so 42 becomes "42". The request runs on an IO thread and answers on the main thread.
     * Any failure emits null on the error stream, and the error itself is not passed on.
     */
    public void loadVideo(Long id) {
        if (id == null) {
            throw new IllegalArgumentException("Missing video ID");
        }
        RallaLorAPIClient.getApi(getContext())
                .getVideo(String.valueOf(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        video -> {
                            if (video != null) {
                                videoSubject.onNext(video);
                            } else {
                                videoSubject.onNext(null);
                            }
                        },
                        error -> errorSubject.onNext(null));
    }
}

/*
 * Exposes the marker list through a NetworkOnSubscribe that supplies both a network fetch and a
 * cache read under the key "markers", which is the key CacheProvider.getMarkers reads.
 */
package de.rallalor.core.network;

import android.content.Context;

import de.rallalor.core.api.GeoMobileAPI;
import de.rallalor.core.api.GeoMobileAPIFactory;
import de.rallalor.core.api.models.network.matchday.GeoMobileMarker;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class GeoMobileInterceptor implements GeoMobileAPI {

    protected Context context;

    @Override
    public Observable<List<GeoMobileMarker>> getMarkers() {
        return Observable.create(
                new NetworkOnSubscribe<Object, List<GeoMobileMarker>>(context) {
                    @Override
                    public ResponseWrapper<List<GeoMobileMarker>> fetch(Observer<Observable<? extends List<GeoMobileMarker>>> observer) {
                        // Emits the API observable to the subscriber and returns it with its cache
                        // key for the base class.
                        Observable<List<GeoMobileMarker>> markers = GeoMobileAPIFactory.getInstance().getMarkers();
                        observer.onNext(markers);
                        return new ResponseWrapper<>(markers, CacheKeyEnum.markers.name());
                    }

                    @Override
                    public void loadFromCache(Observer<Observable<? extends List<GeoMobileMarker>>> observer) {
                        // Emits whatever is cached, which is null when nothing is stored or the
                        // stored entry cannot be parsed.
                        observer.onNext(Observable.just(CacheProvider.getMarkers(context)));
                    }
                });
    }
}

/*
 * Retrofit interface for one GET that returns the markers as a list, emitted through an RxJava
 * Observable.
 */
package de.rallalor.core.api;

import de.rallalor.core.api.models.network.matchday.GeoMobileMarker;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

/**
 * API for loading map markers.
 */
public interface GeoMobileAPI {
  @GET("markers") Observable<List<GeoMobileMarker>> getMarkers();
}

package de.rensavo.matchday.viewmodels.service;

import android.content.Context;

import de.rensavo.matchday.activities.MatchDayActivity;
import de.rensavo.matchday.adapter.compass.ServiceCompassAdapter;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxViewModel;
import de.rallalor.core.utils.MatchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Response;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class ServiceViewModel extends RxViewModel {

    // Outputs

    public final BehaviorSubject<List<ServiceCompassAdapter.ServiceCompassPage>> compassPages = BehaviorSubject.create();

    public final BehaviorSubject<Match> match = BehaviorSubject.create();

    /**
     * These flags start false, so the pages depending on them stay hidden until they are set.
     */
    public BehaviorSubject<Boolean> galleryEnabled = BehaviorSubject.create(false);

    public BehaviorSubject<Boolean> campaignHasContent = BehaviorSubject.create(false);

    public BehaviorSubject<Boolean> isStadiumAudience = BehaviorSubject.create(false);

    public BehaviorSubject<Boolean> hasRoofCover = BehaviorSubject.create(false);

    public ServiceViewModel(Context context, Match match) {
        super(context);

        // This runs first so the audience and roof flags hold their values before setupPages2
        // subscribes.
        loadMatchState(context, match);

        //Setup pages and notify
        setupPages2();

        //Notify
        this.match.onNext(match);
    }

    private void loadMatchState(Context context, Match match) {
        //check audience
        UserPreferences.Audience audience = new UserPreferences(context).getAudience(match);
        isStadiumAudience.onNext(audience == UserPreferences.Audience.STADIUM);

        //check cover
        hasRoofCover.onNext(MatchUtils.hasRoofCover(match));

        //check if campaign has content
        RallaLorAPIClient.getApi(getContext()).getCampaign("matchday_aktion")
                .filter(loginResponse -> loginResponse.code() == 200)
                .map(Response::headers)
                .map((Headers headers) -> {
                    // Non-200 responses emit nothing, so campaignHasContent stays false. The
                    // header name is matched ignoring case, as HTTP/2 sends it in lower case. A
                    // missing header counts as 0, and a non-numeric value goes to the error handler.
                    int num = 0;
                    for (String name : headers.names()) {
                        if ("Content-Length".equalsIgnoreCase(name))
                            num = Integer.parseInt(headers.get(name));
                    }

                    return num;
                })
                .filter(contentLength -> contentLength > 0)
                .subscribeOn(Schedulers.io())
                .subscribe(contentLength -> {
                    // This is only ever set to true, and nothing resets it to false.
                    campaignHasContent.onNext(true);
                }, e -> {
                    L.e(e, "ERROR: campaignHasContent(): ");
                });
    }

    private void updateGalleryState() {
        //Update gallery state
        boolean galleryIsEnabled = MatchDayActivity.isStadiumWifi();
        // The wifi state is read once per setupPages2 call, so later changes are not picked up
        // until it runs again.
        galleryEnabled.onNext(galleryIsEnabled);
    }

    public void setupPages2() {
        //update gallery state
        updateGalleryState();

        //Update pages, based on the booleans and the match.
        Observable.combineLatest(galleryEnabled, campaignHasContent, isStadiumAudience, match, hasRoofCover, (galleryEnabled, campaignHasContent, isStadiumAudience, match, hasRoofCover) -> {
            List<ServiceCompassAdapter.ServiceCompassPage> compassPages = new ArrayList<>();
            // Starts from every page in enum order and removes those that do not apply. Removing a
            // page that is already absent does nothing.
            compassPages.addAll(Arrays.asList(ServiceCompassAdapter.ServiceCompassPage.values()));

            //Show / hide image gallery
            if (!galleryEnabled)
                compassPages.remove(ServiceCompassAdapter.ServiceCompassPage.GALLERY);

            //Hide campaign page if value is false
            if (!campaignHasContent)
                compassPages.remove(ServiceCompassAdapter.ServiceCompassPage.CAMPAIGN);

            //Hide tab if there is no roof cover or the audience is not in the stadium
            if (!hasRoofCover || !isStadiumAudience)
                compassPages.remove(ServiceCompassAdapter.ServiceCompassPage.STADIONDECKEL);

            //Hide/show parts according to audience
            if (!isStadiumAudience) {
                compassPages.remove(ServiceCompassAdapter.ServiceCompassPage.BLOWN_AWAY);
            } else {
                // Stadium audiences never get CAMPAIGN, whatever campaignHasContent says. For
                // example, a stadium audience with roof cover and no gallery gets every page
                // except GALLERY and CAMPAIGN.
                compassPages.remove(ServiceCompassAdapter.ServiceCompassPage.CAMPAIGN);
            }

            return compassPages;
        }).subscribe(compassPages::onNext, e -> {
            L.e(e, "ERROR: setupPages(): ");
        });
    }
}

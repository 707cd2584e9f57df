/*
 * Declares the screens and actions the app reports to analytics, one method per event, with no
 * implementation of its own. GoogleTracker.createTrackingMap returns a proxy of this interface,
 * and its calls go to TrackingMapInvocationHelper. For a path method, the helper reads the
 * @TrackingPath template, swaps each {placeholder} for the argument whose @TrackingParameter has
 * the same name, and hands the result to GoogleTracker.trackPath. The @TrackingClick method has no
 * path and goes to GoogleTracker.trackClick instead. Placeholders must appear in the same order as
 * the parameters, because the helper checks them by position when a method is called.
 */
package de.rensavo.bvbandroid.bvb.utils.tracking;

import androidx.annotation.NonNull;

/**
 * Map of all necessary tracker paths
 */
public interface BVBTrackingMap {

    // Splash
    @TrackingPath("/normal/splash")
    void showSplash();

    @TrackingPath("/feiertag/splash")
    void showHolidaySplash();

    // Feiertagsseite
    @TrackingPath("/feiertag/{audience}/was passiert/{itemtype}/share")
    void shareItem(@TrackingParameter("audience") String audience, @TrackingParameter("itemtype") String itemtype);

    /**
     * GoogleTrackerUtils.trackAudienceMatchday calls this with galleryName "Matchday". The three
     * placeholders are checked against the three parameters in this order, so reordering either
     * side throws IllegalArgumentException when the method is called.
     */
    @TrackingPath("/feiertag/{audience}/bilder/{galleryName}/{imageNumber}")
    void showGalleryImage(@TrackingParameter("audience") String audience, @TrackingParameter("galleryName") String galleryName, @TrackingParameter("imageNumber") String imageNumber);

    @TrackingPath("/feiertag/{audience}/service/{section}")
    void showService(@TrackingParameter("audience") String audience, @TrackingParameter("section") String section);

    @TrackingPath("/feiertag/stadion/sperrbildschirm")
    void showStadiumLockScreen();

    @TrackingPath("/feiertag/checkin")
    void showCheckin();

    // Sidemenu
    @TrackingPath("/normal/start/index")
    void showStartIndex();

    @TrackingPath("/normal/einstellungen")
    void showSettings();

    @TrackingPath("/normal/einstellungen/lizenzen/index")
    void showLicenses();

    @TrackingPath("/normal/impressum/")
    void showImprint();

    @TrackingPath("/normal/datenschutz")
    void showPrivacy();

    // Startseite
    @TrackingPath("/normal/tippspiel/{url}")
    void showTippspiel(@TrackingParameter("url") String url);

    /**
     * The path text holds a non-ASCII character written as a Java Unicode escape, and it reaches
     * the analytics event unchanged.
     */
    @TrackingPath("/normal/start/spiele\u00fcbersicht")
    void showMatchOverview();
    // News
    @TrackingPath("/normal/news/index")
    void showNewsIndex();

    @TrackingPath("/normal/news/alle")
    void trackAllStream();

    @TrackingPath("/normal/news/social")
    void showNewsSocial();

    @TrackingPath("/normal/news/social/einstellungen")
    void showNewsSocialSettings();

    // @normal/news/kabine
    @TrackingPath("/normal/news/kabine")
    void showKabine();

    @TrackingPath("/normal/news/kabine/einstellungen")
    void showKabineSettings();

    /**
     * The argument is inserted verbatim with no escaping, so a headline that contains a slash adds
     * extra path segments.
     */
    @TrackingPath("/normal/{headline}")
    void showHeadline(@TrackingParameter("headline") String headline);

    // Medien
    @TrackingPath("/normal/100%read/{headline}")
    void showReadArticle100(@TrackingParameter("headline") String headline);

    /**
     * The percent sign is literal path text, because only {word} groups count as placeholders.
     */
    @TrackingPath("/normal/50%read/{headline}")
    void showReadArticle50(@TrackingParameter("headline") String headline);

    @TrackingPath("/normal/medien/videos/{headline}")
    void showVideo(@TrackingParameter("headline") String headline);

    // Kader
    @TrackingPath("/normal/kader/index")
    void showSquadIndex();

    @TrackingPath("/normal/fanshop/{url}")
    void openFanshop(@TrackingParameter("url") String url);

    @TrackingPath("/normal/social_media/{url}")
    void showSocialMedia(@TrackingParameter("url") String url);

    /**
     * The underscore in the name still matches, since the placeholder pattern accepts word
     * characters.
     */
    @TrackingPath("/normal/kader/{player_name}")
    void showPlayer(@TrackingParameter("player_name") String player_name);

    // Push
    @TrackingPath("/normal/push_notification/{title}/{simpleName}")
    void trackPushNotification(@TrackingParameter("title") String title, @TrackingParameter("simpleName") String simpleName);

    @TrackingPath("/normal/{referer}/teilen/{title}")
    void shareArticle(@TrackingParameter("referer") String referer, @TrackingParameter("title") String title);

    // Matchcenter
    @TrackingPath("/normal/matchcenter/{tournament}/{title}")
    void showMatchcenterPage(@TrackingParameter("tournament") String tournament,
                             @TrackingParameter("title") String title);

    @TrackingPath("/normal/matchcenter/{tournament}/spieltag")
    void showMatchday(@TrackingParameter("tournament") String tournament);

    @TrackingPath("/normal/matchcenter/{tournament}/index")
    void showMatchIndex(@TrackingParameter("tournament") String tournament);

    @TrackingPath("/normal/matchcenter/{tournament}/spielplan")
    void showMatchSchedule(@TrackingParameter("tournament") String tournament);

    @TrackingPath("/normal/matchcenter/{tournament}/tabelle")
    void showTable(@TrackingParameter("tournament") String tournament);

    @TrackingPath("/normal/matchcenter/{tournament}/liveticker")
    void showLiveticker(@TrackingParameter("tournament") String tournament);

    /**
     * Here the placeholders come after fixed segments, but validation compares only placeholder
     * order, so tournament must stay the first parameter and spiel_info the second.
     */
    @TrackingPath("/normal/matchcenter/liveticker/einstellungen/{tournament}/{spiel_info}")
    void showLivetickerSettings(@TrackingParameter("tournament") String tournament,
                                @TrackingParameter("spiel_info") String spiel_info);

    @TrackingPath("/normal/matchcenter/{tournament}/spielstatistik")
    void showMatchStatistics(@TrackingParameter("tournament") String tournament);

    /**
     * The trailing slash is part of the tracked path, as in the imprint path, so removing it
     * changes the reported value.
     */
    @TrackingPath("/normal/matchcenter/relegation/liveticker/")
    void showRelegationLiveticker();

    @TrackingPath("/normal/matchcenter/freundschaftsspiel/liveticker")
    void showFriendlyLiveticker();

    // Miscellaneous
    @TrackingPath("/normal/settings/smartoptout")
    void showSmartOptOut();

    /**
     * This method has no path. The handler demands exactly three arguments and forwards them as
     * category, action and label, in that order.
     */
    @TrackingClick
    void trackClick(@NonNull String category, @NonNull String action, @NonNull String label);

    @TrackingPath("/normal/netradio")
    void showNetradio();

    @TrackingPath("/normal/medien/videos/index")
    void showVideosIndex();

    /**
     * Spaces are sent as written, because the path is never URL-encoded.
     */
    @TrackingPath("/normal/umfragen/alert answer later")
    void answerSurveyLater();

    @TrackingPath("/normal/umfragen/alert answer yes")
    void answerSurveyYes();

    @TrackingPath("/normal/umfragen/alert answer no")
    void answerSurveyNo();

    @TrackingPath("/normal/umfragen/alert shown")
    void showSurveyShown();

    @TrackingPath("/normal/kalender/kalenderansicht/{date}")
    void showCalendarDay(@TrackingParameter("date") String date);

    @TrackingPath("/normal/kalender/listenansicht")
    void showListView();

    /**
     * This is a generic two-segment path. A null argument leaves its placeholder text in the
     * reported path, because the failing replace is only logged.
     */
    @TrackingPath("/normal/{referer}/{payload}")
    void trackReferral(@TrackingParameter("referer") String referer, @TrackingParameter("payload") String payload);
}

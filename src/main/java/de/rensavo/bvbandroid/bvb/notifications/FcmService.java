/*
 * Receives FCM messages, offers each one first to the Quasatia SDK, and sends the rest through
 * handlePushData. There the "u" JSON payload is parsed into an FcmPushEnvelope, repeats are
 * dropped by a title-and-message key, and the envelope tag together with the user's FcmPreferences
 * toggles and audience decides what is shown. News pushes with an id load the article and its
 * first teaser image before showing. Goal and highlight pushes load the tournament, then the
 * season schedule, to build a deep-link bundle, and a failure there falls back to a plain
 * notification. The only shared state is the static key set, which lasts as long as the process
 * and is never emptied here.
 */
package de.rensavo.bvbandroid.bvb.notifications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quasatia.sdk.QuasatiaSDKFactory;

import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.events.MatchDayEvent;
import de.rensavo.bvbandroid.bvb.notifications.models.DataDeserializer;
import de.rensavo.bvbandroid.bvb.notifications.models.Match;
import de.rensavo.bvbandroid.bvb.notifications.models.News;
import de.rensavo.bvbandroid.bvb.notifications.models.PushNotificationData;
import de.rensavo.bvbandroid.bvb.notifications.models.FcmPushEnvelope;
import de.rensavo.bvbandroid.bvb.utils.NotificationUtil;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.TeaserImage;
import de.rallalor.core.api.models.network.Tournament;
import de.rallalor.core.logger.L;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles FCM messages the Quasatia SDK does not consume. It filters them by tag and user
 * settings and shows the matching notification, first loading deep-link data where the payload
 * allows.
 */
public class FcmService extends FirebaseMessagingService {

    // Cache of previously received push messages' identifier, to discard repetitions in realtime
    private static Set<String> processedPushKeys = new HashSet<>();

    /**
     * The steps run in a fixed order: require "u", parse it, record the repeat key, then check the
     * tag and the settings. The key is stored before the tag and settings checks, so a message
     * dropped for a missing tag or a disabled setting still blocks a later one with the same title
     * and message.
     */
    @SuppressLint("WrongConstant")
    private void handlePushData(Map<String, String> dataRaw) throws NullPointerException {

        final Context context = getApplicationContext();
        // This is built before the "u" check so the discard logs can print the title and message.
        // Its title, message and sound feed every notification shown below.
        PushNotificationData pushData = new PushNotificationData(context, dataRaw);

        if (!dataRaw.containsKey("u")) {
            L.info(this, "Discarding received push message: No \"u\" data payload. " + pushData);
            return;
        }

        // Parse the data payload into the envelope object
        final String data = dataRaw.get("u");
        Gson gson = buildGson();
        // The tag read below and the News or Match casts on getData() both come from this parse,
        // so the deserializer registered in buildGson decides which data type each tag yields.
        FcmPushEnvelope envelope = gson.fromJson(data, FcmPushEnvelope.class);

        // Discard already processed messages
        String pushKey = pushData.title + "," + pushData.message;
        // Example: two pushes titled "Goal" with message "1:0" both give the key "Goal,1:0". The
        // second is dropped even if its tag differs, because the tag is not part of the key.
        if (processedPushKeys.contains(pushKey)) {
            L.info(this, "Discarding received push message: Received/processed previously : " + pushData);
            return;
        } else {
            processedPushKeys.add(pushKey);
        }

        // appContext is used only to read settings and the audience. Notifications and API calls
        // below use the service's own application context.
        Context appContext = BvbApplication.getAppContext();
        if (appContext == null) {
            L.error(this, "NO AppContext available! Fallback to given context of the receiver.");
            appContext = context.getApplicationContext();
        }

        if (envelope.getTag() == null) {
            L.error(this, "No push tag received. Breaking handling message.");
            return;
        }

        // Both values are read once here. matchDayEnabled and the stored audience ordinal gate
        // every MATCHDAY case, while the other cases read their own toggle. isEnabled returns true
        // for a key never written, so a setting the user never touched counts as on.
        int audience = new UserPreferences(appContext).getAudienceOrdinal();
        boolean matchDayEnabled = FcmPreferences.create(appContext).isEnabled(PushSetting.MATCH_DAY_ENABLED);

        // Switch between tags and set parameters as appropriate
        switch (envelope.getTag()) {

            // Breaking news shares the regular news toggle, channel and handling.
            case PushTag.NEWS:
            case PushTag.NEWS_BREAKING:
                if (!FcmPreferences.create(appContext).isEnabled(PushSetting.NEWS_ENABLED)) {
                    // This kind of push notification has been deactivated by the user in the preferences. Therefore we don't show it.
                    L.info(this, "NEWS pushes deactivated. Not showing notification: " + pushData);
                    return;
                }

                News newsData = (News) envelope.getData(); // same for both tags
                // A news id of 0 is treated the same as missing data: a plain news notification
                // without deep-link extras is shown right away, with no network call.
                if (newsData == null || newsData.getNewsId() == 0) {
                    L.warn(this, "Got news push without data payload. Showing simple push without deep linking.");
                    NotificationUtil.showSimpleNotification(context, NotificationUtil.Channel.NEWS, 1,
                            pushData.title, pushData.message, pushData.sound, 0);
                } else {
                    L.info(this, "Got news push with data payload. Loading data...");
                    // Nothing is shown here; the notification appears only once the article has
                    // loaded.
                    loadNews(context, pushData, newsData);
                }
                break;

            case PushTag.MATCH_GOALS:
                if (!FcmPreferences.create(appContext).isEnabled(PushSetting.MATCH_GOALS_ENABLED)) {
                    // This kind of push notification has been deactivated by the user in the preferences. Therefore we don't show it.
                    L.info(this, "MATCH_GOALS pushes deactivated. Not showing notification: " + pushData);
                    return;
                }

                // After the check above, the first operand is always true, so the outcome depends
                // only on the highlights toggle. Example: goals on and highlights on gives no goal
                // alert, while goals on and highlights off shows it. Because unset toggles read as
                // true, a fresh install shows no goal alerts.
                if (FcmPreferences.create(appContext).isEnabled(PushSetting.MATCH_GOALS_ENABLED)
                        && FcmPreferences.create(appContext).isEnabled(PushSetting.MATCH_HIGHLIGHTS_ENABLED)) {
                    // Goals and highlights both enabled: skip the goals notification
                    return;
                }

                // The tournament, season and match ids passed on are the keys that
                // loadTournamentAndShow and loadMatchAndShow look up in turn.
                Match matchGoalsData = (Match) envelope.getData();
                loadTournamentAndShow(context, NotificationUtil.Channel.GOAL_ALERT, pushData,
                        matchGoalsData.getTournamentId(), matchGoalsData.getSeasonId(), matchGoalsData.getMatchId());
                break;

            case PushTag.MATCH_HIGHLIGHTS:
                if (!FcmPreferences.create(appContext).isEnabled(PushSetting.MATCH_HIGHLIGHTS_ENABLED)) {
                    // This kind of push notification has been deactivated by the user in the preferences. Therefore we don't show it.
                    L.info(this, "MATCH_HIGHLIGHTS pushes deactivated. Not showing notification: " + pushData);
                    return;
                }

                Match matchHighlightsData = (Match) envelope.getData();
                loadTournamentAndShow(context, NotificationUtil.Channel.HIGHLIGHTS, pushData,
                        matchHighlightsData.getTournamentId(), matchHighlightsData.getSeasonId(), matchHighlightsData.getMatchId());
                break;

            case PushTag.MATCHDAY_START:
                if (matchDayEnabled) {
                    showMatchdayNotification(context, pushData);
                } else {
                    L.info(this, "MATCHDAY pushes deactivated. Not showing notification: " + pushData);
                }
                // The event is posted whether or not the notification is shown, so EventBus
                // subscribers hear of a matchday start even when matchday pushes are turned off.
                EventBus.getDefault().post(new MatchDayEvent());
                break;

            // Activity pushes check only the matchday toggle, not the audience.
            case PushTag.MATCHDAY_ACTIVITY:
                if (matchDayEnabled) {
                    showMatchdayNotification(context, pushData);
                } else {
                    L.info(this, "MATCHDAY_HOME pushes deactivated. Not showing notification: " + pushData);
                }
                break;

            // The three audience-specific tags show only when the stored audience ordinal equals
            // the matching UserPreferences.Audience value. For any other audience the push is
            // logged as deactivated.
            case PushTag.MATCHDAY_ON_THE_WAY:
                if (matchDayEnabled && audience == UserPreferences.Audience.ON_THE_GO.ordinal()) {
                    showMatchdayNotification(context, pushData);
                } else {
                    L.info(this, "MATCHDAY_ON_THE_WAY pushes deactivated. Not showing notification: " + pushData);
                }
                break;

            case PushTag.MATCHDAY_STADIUM:
                if (matchDayEnabled && audience == UserPreferences.Audience.STADIUM.ordinal()) {
                    showMatchdayNotification(context, pushData);
                } else {
                    L.info(this, "MATCHDAY_STADIUM pushes deactivated. Not showing notification: " + pushData);
                }
                break;

            case PushTag.MATCHDAY_HOME:
                if (matchDayEnabled && audience == UserPreferences.Audience.ON_SCREEN.ordinal()) {
                    showMatchdayNotification(context, pushData);
                } else {
                    L.info(this, "MATCHDAY_HOME pushes deactivated. Not showing notification: " + pushData);
                }
                break;

            // Unknown tags are ignored without a log, although their repeat key has already been
            // recorded.
            default:
                break;
        }
    }

    /**
     * Fetches the article on the io scheduler and continues on the main thread. On error the
     * failure is only logged and no notification is shown, whereas the match paths fall back to a
     * plain one.
     */
    private void loadNews(@NonNull Context context, @NonNull PushNotificationData pushData, @NonNull News newsData) {

        RallaLorAPIClient.getApi(context)
                .getNews(newsData.getNewsId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(news -> {

                    L.info(FcmService.this, "... news for push loaded: " + news);

                    // Fetch notification image and render notification
                    loadNewsImage(context, news, pushData);

                }, e -> {
                    L.error(e, "loadNewsAndShowNotification");
                });
    }

    /**
     * Only the first teaser image is used. With a null or empty list, the notification is shown at
     * once without an image.
     */
    private void loadNewsImage(@NonNull Context context,
                               @NonNull final de.rallalor.core.api.models.network.News news,
                               @NonNull final PushNotificationData pushData) {

        List<TeaserImage> images = news.getTeaser().getImages();
        if (images == null || images.isEmpty()) {
            showNewsNotification(context, news, pushData, null);
            return;
        }

        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(images.get(0).getUrlString(context));
        // Both callbacks show the notification, so the push appears whether or not the image
        // loads.
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                showNewsNotification(context, news, pushData, resource);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                showNewsNotification(context, news, pushData, null);
                // Returning true marks the failure as handled, so Glide does not pass it on to the
                // target.
                return true;
            }
        });
        // submit() starts the load without blocking. The listener above is what shows the
        // notification, and the returned future is not kept.
        request.submit();
    }

    /**
     * Downloads the full tournament list and picks the entry with tournamentId, whose name is
     * needed for the deep-link extras built in loadMatchAndShow. Any error, including a missing
     * tournament, ends in the plain fallback notification on the same channel.
     */
    private void loadTournamentAndShow(@NonNull Context context,
                                       @NonNull final NotificationUtil.Channel channel,
                                       @NonNull final PushNotificationData pushData,
                                       final int tournamentId,
                                       final int seasonId,
                                       final int matchId) {

        RallaLorAPIClient.getApi(context)
                .getTournaments()
                .observeOn(Schedulers.computation())
                .map(tournaments -> {
                    // The first tournament with a matching id wins; null signals that none was
                    // found.
                    for (Tournament t : tournaments) {
                        if (t.id == tournamentId) {
                            return t;
                        }
                    }
                    return null;
                })
                .filter(tournament -> {
                    if (tournament == null) {
                        // Throwing here instead of returning false turns a missing tournament into
                        // onError, which shows the fallback. Filtering it out silently would show
                        // nothing at all.
                        throw new IllegalStateException("Tournament (" + tournamentId + ") not found");
                    }
                    return tournament != null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(tournament -> {

                    L.info(FcmService.this, "... tournament (" + tournamentId + ") for push loaded: " + tournament);
                    loadMatchAndShow(context, channel, tournamentId, tournament.getTournamentName(context), seasonId, pushData, matchId);

                }, e -> {
                    L.error(e, "Tournament loading failed. Fallback: Just show the notification without deeplinking.");
                    showFallbackNotification(context, channel, pushData);
                });
    }

    /**
     * Looks the match up in the season schedule and, if it is found, shows a notification whose
     * extras let the app open that match.
     */
    private void loadMatchAndShow(@NonNull Context context,
                                  @NonNull final NotificationUtil.Channel channel,
                                  final int tournamentId,
                                  final String tournamentName,
                                  final int seasonId,
                                  final PushNotificationData pushData,
                                  final int matchId) {
        // The schedule request passes "2" as its third argument, and only the first division's
        // first round is searched.
        RallaLorAPIClient.getApi(context)
                .getSeasonSchedule(tournamentId, seasonId, String.valueOf(2))
                .observeOn(Schedulers.computation())
                .map(season -> {
                    de.rallalor.core.api.models.network.Match target = null;

                    // The loop does not stop early, so if several matches share matchId the last
                    // one found is kept. An empty divisions or rounds list makes get(0) throw,
                    // which reaches the error handler and the fallback.
                    for (de.rallalor.core.api.models.network.Match m : season.divisions.get(0).rounds.get(0).matches) {
                        if (matchId == m.id) {
                            target = m;
                        }
                    }
                    return target;
                })
                .filter(match -> {
                    if (match == null) {
                        // As with tournaments, a missing match is thrown so that onError shows the
                        // fallback instead of nothing.
                        throw new IllegalStateException("Match (" + matchId + ") not found");
                    }
                    return match != null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(match -> {

                    L.info(FcmService.this, "... match (" + matchId + ") for push loaded: " + match);
                    // The extras carry the tournament id, season id, tournament name and the whole
                    // Match object, which putSerializable requires to be Serializable.
                    Bundle data = new Bundle();
                    data.putInt("de.rensavo.bvbandroid.bvb.extraTournamentId", tournamentId);
                    data.putInt("de.rensavo.bvbandroid.bvb.extraSeasonId", seasonId);
                    data.putString("de.rensavo.bvbandroid.bvb.extraTournamentName", tournamentName);
                    data.putSerializable("de.rensavo.bvbandroid.bvb.extraMatch", match);

                    // Unlike the news path, no image is passed.
                    NotificationUtil.showNotification(context, channel, null, 2,
                            pushData.title, pushData.message, pushData.sound, 2, data);
                }, e -> {
                    L.error(e, "Match loading failed for matchID (" + matchId + "). Fallback: Just show the notification without deeplinking.");
                    showFallbackNotification(context, channel, pushData);
                });
    }

    /**
     * loadNewsImage calls this in three places: with a loaded bitmap, or with a null image after a
     * failed load or when there are no images. The whole article goes into the extras.
     */
    private void showNewsNotification(@NonNull Context context,
                                      @NonNull final de.rallalor.core.api.models.network.News news,
                                      @NonNull final PushNotificationData pushData,
                                      @Nullable final Bitmap image) {

        // Create bundle for extras
        Bundle data = new Bundle();
        data.putSerializable("de.rensavo.bvbandroid.bvb.extraNews", news);

        NotificationUtil.showNotification(context, NotificationUtil.Channel.NEWS, image, 1,
                pushData.title, pushData.message, pushData.sound, 1, data);
    }

    /**
     * Shows a plain notification without extras on the given channel. It is used when loading
     * fails and for every matchday push.
     */
    private void showFallbackNotification(@NonNull Context context,
                                          @NonNull final NotificationUtil.Channel channel,
                                          @NonNull final PushNotificationData pushData) {

        NotificationUtil.showSimpleNotification(context, channel, 1, pushData.title, pushData.message, pushData.sound, 3);
    }

    private void showMatchdayNotification(@NonNull Context context,
                                          @NonNull final PushNotificationData pushData) {
        // Matchday pushes load nothing and always show the plain notification on the matchday
        // channel.
        showFallbackNotification(context, NotificationUtil.Channel.MATCHDAY, pushData);
    }

    /**
     * Built anew for every message, with DataDeserializer registered for the envelope.
     */
    private static Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        // FcmService casts getData() to News or Match according to the tag, so this deserializer
        // must produce the type that each tag expects.
        builder.registerTypeAdapter(FcmPushEnvelope.class, new DataDeserializer());
        builder.serializeNulls();
        return builder.create();
    }

    /**
     * Messages the SDK reports as handled never reach the repeat cache or the settings checks. The
     * loads started from handlePushData finish after this method has returned.
     */
    @Override
    public void onMessageReceived(final RemoteMessage message) {
        // The Quasatia SDK gets the message first. Only messages it does not handle reach
        // handlePushData.
        boolean handled = QuasatiaSDKFactory.getInstance().handleMessage(this, message);

        if (!handled) {
            super.onMessageReceived(message);
            handlePushData(message.getData());
        }
    }
}

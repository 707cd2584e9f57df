/*
 * Registers notification channels and posts notifications; tapping one sends a broadcast to
 * NotificationActionReceiver, which then opens MainActivity. Channel ids, names and sound
 * importance come from the Channel enum, and on Android O and later createNotificationChannels
 * should run before posting. showNotification builds the text and style, stores navigation extras
 * in the broadcast intent, applies the user's sound preference, posts under the given id and
 * records a tracking event. showSimpleNotification makes the same call without a large icon or
 * extra bundle.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.logger.L;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

public class NotificationUtil {

    private NotificationUtil() {}

    public static void createNotificationChannels(@NonNull Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O onward. Nothing is created if the manager is
        // unavailable.
        if (notificationManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Channels with shouldPlaySound get default importance and the others get low importance;
        // only RADIO is low.
        List<NotificationChannel> notificationChannels = Arrays.stream(Channel.values())
                .map(channel -> new NotificationChannel(
                    channel.id,
                    context.getString(channel.nameResId),
                    channel.shouldPlaySound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW
        )).collect(Collectors.toList());
        // List positions match enum ordinals because the list is built from Channel.values() in
        // order. This index therefore selects the ALERT_19_09 channel and gives it the app's raw
        // alarm sound.
        notificationChannels.get(Channel.ALERT_19_09.ordinal()).setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.bvb_1909_alarm), Notification.AUDIO_ATTRIBUTES_DEFAULT);

        notificationManager.createNotificationChannels(notificationChannels);
    }

    public static void showSimpleNotification(@NonNull final Context context,
                                              @NonNull final Channel channel,
                                              final int notificationId,
                                              @NonNull final String title,
                                              @NonNull final String message,
                                              @Nullable final Uri sound,
                                              int whereTo) {

        // Passes no large icon and no extra bundle, so the launcher icon and a new bundle are
        // used.
        showNotification(
                context,
                channel,
                null,
                notificationId,
                title,
                message,
                sound,
                whereTo,
                null
        );
    }

    public static void showNotification(@NonNull final Context context,
                                        @NonNull final Channel channel,
                                        @Nullable Bitmap largeIcon,
                                        final int notificationId,
                                        @NonNull final String title,
                                        @NonNull final String message,
                                        @Nullable final Uri sound,
                                        int whereTo,
                                        @Nullable Bundle extraBundle) {

        L.info(NotificationUtil.class.getSimpleName(), "Push message processing finished. Creating user-facing curtain notification: " + title + "/" + message);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.id);

        builder.setSmallIcon(R.drawable.ic_bvb_logo_notification);
        // When no icon is given, the launcher mipmap is decoded and used as the large icon.
        builder.setLargeIcon(largeIcon == null ? BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher) : largeIcon);

        // With an empty message, the channel name becomes the title and the given title becomes
        // the body, so the expanded view still shows text.
        if (TextUtils.isEmpty(message)) {
            builder.setContentTitle(context.getString(channel.nameResId));
            builder.setContentText(title);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(title);

            builder.setStyle(bigStyle);
        } else {
            builder.setContentTitle(title);
            builder.setContentText(message);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(message);

            builder.setStyle(bigStyle);
        }

        builder.setWhen(Calendar.getInstance().getTimeInMillis());
        // Tapping the notification removes it from the shade.
        builder.setAutoCancel(true);

        // A passed bundle is written into directly, so the caller's bundle gains these three keys.
        Bundle extras = extraBundle != null ? extraBundle : new Bundle();
        extras.putInt("de.rensavo.bvbandroid.bvb.extraNavigateTo", whereTo);
        extras.putBoolean("de.rensavo.bvbandroid.bvb.extraStartedFromNotification", true);
        extras.putInt("notification_id", notificationId);

        // The request code is the notification id, so FLAG_CANCEL_CURRENT only cancels the
        // PendingIntent of an earlier notification with the same id (extras are ignored when matching).
        final int requestCode = notificationId;
        Intent broadcastIntent = new Intent(context, NotificationActionReceiver.class);
        broadcastIntent.setAction("de.rensavo.bvb.notification_opened");
        broadcastIntent.putExtras(extras);

        // The broadcast carries the navigation target, the started-from-notification flag and the
        // id. FLAG_IMMUTABLE stops later senders from changing it.
        builder.setContentIntent(PendingIntent.getBroadcast(context, requestCode, broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification notification = builder.build();

        final UserPreferences userPreferences = new UserPreferences(context);

        // With sound enabled, a null sound falls back to the default sound and otherwise the given
        // URI is used. With sound disabled, neither is set.
        if (userPreferences.isPlaySound()) {
            if (sound == null) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                notification.sound = sound;
            }
        }

        // Notifying with an id that is already in use replaces that notification.
        if (null != notificationManager) {
            notificationManager.notify(notificationId, notification);
        } else {
            L.warnWithCaller("Wasn't able to show notification, since notificationManager was null");
        }

        // Tracking runs even when the manager was missing and nothing was shown.
        GoogleTracker.createTrackingMap(context, BVBTrackingMap.class).trackPushNotification(message, NotificationUtil.class.getSimpleName());
    }

    /**
     * Each constant pairs a channel id with a string resource for its user-visible name.
     */
    public enum Channel {
        NEWS("bvb_news", R.string.general_news_fragment_title),
        GOAL_ALERT("bvb_goal_alert", R.string.settings_push_match_goals),
        HIGHLIGHTS("bvb_highlights", R.string.settings_push_match_highlights),
        MATCHDAY("bvb_matchday", R.string.settings_push_match_matchday),
        ALERT_19_09("bvb_19_09", R.string.settings_push_19_09),
        RADIO("bvb_radio", R.string.netradio_notification_channel_title, false);

        @NonNull
        public final String id;
        @StringRes
        public final int nameResId;
        /**
         * Defaults to true. Only the three-argument constructor sets it, and only RADIO uses that
         * constructor.
         */
        public boolean shouldPlaySound = true;

        Channel(@NonNull String id, @StringRes int nameResId) {
            this.id = id;
            this.nameResId = nameResId;
        }

        Channel(@NonNull String id, @StringRes int nameResId, boolean shouldPlaySound) {
            this.id = id;
            this.nameResId = nameResId;
            this.shouldPlaySound = shouldPlaySound;
        }
    }

}

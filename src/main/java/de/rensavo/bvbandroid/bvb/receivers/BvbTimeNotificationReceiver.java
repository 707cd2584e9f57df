/*
 * Shows a daily local notification at a time of day that depends on the language, and keeps it
 * recurring through a one-shot exact alarm that this receiver handles itself. scheduleAlarm and
 * cancelAlarm build the same broadcast PendingIntent, so either one can replace or remove an alarm
 * set earlier. Each delivery shows the notification, tracks it, and then schedules the next day's
 * alarm or cancels it, depending on the user preference.
 */
package de.rensavo.bvbandroid.bvb.receivers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.bvbandroid.bvb.utils.NotificationUtil;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.matchday.models.preferences.UserPreferences;

import java.util.Calendar;
import java.util.Date;

public class BvbTimeNotificationReceiver extends BroadcastReceiver {

    /**
     * Time of day for the alarm; hour is applied as HOUR_OF_DAY, so it is read on a 0–23 scale.
     */
    public static class BVBAlarmTime {
        final int hour;
        final int minute;
        final int second;

        public BVBAlarmTime(int hour, int minute, int second) {
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }
    }

    /**
     * Shared by scheduling and cancelling. With the same request code and intent, AlarmManager
     * replaces an earlier alarm instead of adding a second one.
     */
    private static final int BVB_ALARM_REQUEST_CODE = 832;

    public static void cancelAlarm(Context context) {
        Intent targetIntent = new Intent(context, BvbTimeNotificationReceiver.class);
        targetIntent.setPackage(context.getPackageName());

        // FLAG_UPDATE_CURRENT creates the PendingIntent if none exists, so calling this when
        // nothing is scheduled just cancels nothing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, BVB_ALARM_REQUEST_CODE, targetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void scheduleAlarm(Context context) {
        // The time is looked up from the stored application language at every scheduling, so a
        // language change takes effect with the next scheduled alarm.
        BvbTimeNotificationReceiver.BVBAlarmTime alarmTime = LanguageUtils.getAlarmTime(new UserPreferences(context).getApplicationLanguage());

        Date now = new Date();
        Calendar targetAlarm = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);
        targetAlarm.setTime(now);

        // Set target time for the alarm.
        targetAlarm.set(Calendar.HOUR_OF_DAY, alarmTime.hour);
        targetAlarm.set(Calendar.MINUTE, alarmTime.minute);
        targetAlarm.set(Calendar.SECOND, alarmTime.second);
        targetAlarm.set(Calendar.MILLISECOND, 0);

        // Check if the target time was already reached. If yes, add one day.
        if (!targetAlarm.after(nowCalendar)) {
            targetAlarm.add(Calendar.DATE, 1);
        }

        // Setup PendingIntent.
        Intent targetIntent = new Intent(context, BvbTimeNotificationReceiver.class);
        targetIntent.setPackage(context.getPackageName());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, BVB_ALARM_REQUEST_CODE, targetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            // From Marshmallow, setExactAndAllowWhileIdle also fires during Doze. From KitKat,
            // plain set may be deferred or batched, so setExact is used there; only older releases
            // fall back to set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, targetAlarm.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetAlarm.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, targetAlarm.getTimeInMillis(), pendingIntent);
            }
        }
    }

    public static void setAlarmEnabled(Context context, boolean isEnabled) {
        if (isEnabled) {
            scheduleAlarm(context);
        } else {
            cancelAlarm(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = context.getResources().getString(R.string.push_message_1909);
        String message = context.getResources().getString(R.string.general_1909_only_time);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131820551");

            NotificationUtil.showSimpleNotification(context, NotificationUtil.Channel.ALERT_19_09, 4, title, message, soundUri, 0);

            // Tracking
            BVBTrackingMap t = GoogleTracker.createTrackingMap(context, BVBTrackingMap.class);
            // The title text is tracked, with this receiver's class name as the source.
            t.trackPushNotification(title, BvbTimeNotificationReceiver.class.getSimpleName());

            // Re-schedule the notification for the next day, if it is still enabled.
            setAlarmEnabled(context, new UserPreferences(context).isAlarm1909Enabled());
        }
    }
}

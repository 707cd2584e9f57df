/*
 * Builds the pressage notification on the manager's handler after NotificationTask has synced
 * fallback images, then passes it to the task's callback, which decides whether to post it or use
 * it for a foreground service. The custom content view comes from the first source that fits: a
 * per-pressage fallback image pair on disk, then the app's default background drawables with the
 * pressage name, then a channel-wide image pair. If none fits, only the plain title and text
 * remain. Sound and vibration are played through the manager instead of the channel. Failures
 * while picking images are logged, and the notification is still built.
 */
package com.quasatia.sdk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.quasatia.sdk.R;
import com.quasatia.sdk.StoragePaths;
import com.quasatia.sdk.service.QuasatiaService;

import java.io.File;

class NotificationBuildTask implements Runnable {
    final NotificationTask task;

    NotificationBuildTask(NotificationTask notificationTask) {
        this.task = notificationTask;
    }

    @Override
    public void run() {
        try {
            String notiText;
            RemoteViews contentView;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.task.context, "quasatia_sdk_notification");
            builder.setContentTitle(this.task.manager.getAppName(this.task.context));
            // A null name falls back to the fixed text New pressage; the default layout below uses
            // the same rule.
            if (this.task.pressage.name == null) {
                notiText = "New pressage";
            } else {
                notiText = this.task.pressage.name;
            }
            builder.setContentText(notiText);
            // Auto-cancel is set only when no chat head will follow: no overlay permission, no
            // logo, or an immediate show. Otherwise tapping the notification leaves it in place.
            if (!OverlayPermissionUtil.canDrawOverlays(this.task.context.getApplicationContext()) || this.task.pressage.logoName == null || this.task.showImmediately) {
                builder.setAutoCancel(true);
            }
            // The code treats an id of 0 as a resource the host app lacks, and uses the SDK's own
            // icon instead.
            int small_icon = ResourceIds.getDrawableId(this.task.context, "pressage_notification");
            if (small_icon == 0) {
                small_icon = R.drawable.ic_action_event;
            }
            int fallback_bg = ResourceIds.getDrawableId(this.task.context, "default_pressage_bg");
            int fallback_bg_square = ResourceIds.getDrawableId(this.task.context, "default_pressage_bg_square");
            int textColor = ResourceIds.getColorId(this.task.context, "pressageTextColor");
            try {
                String rootPath = StoragePaths.channelCachePath(this.task.context, this.task.pressage.groupId);
                // Files are named after logoName: logo x gives fallbacks/fallback_x.png and
                // fallbacks/fallback_banner_x.png under the channel cache path.
                File photo = new File(rootPath + "/fallbacks/fallback_" + this.task.pressage.logoName  + ".png");
                File photo_banner = new File(rootPath + "/fallbacks/fallback_banner_" + this.task.pressage.logoName  + ".png");

                // dynamic fallback given?
                if(this.task.pressage.dynamicFallback) {
                    // A dynamic fallback uses files keyed by pressageId instead; these are deleted
                    // once they have been used below.
                    photo = new File(rootPath + "/fallbacks/fallback_" + this.task.pressage.pressageId + ".png");
                    photo_banner = new File(rootPath + "/fallbacks/fallback_banner_" + this.task.pressage.pressageId + ".png");
                }

                // Both images must exist; if only one does, the code moves on to the next source.
                if (photo.exists() && photo_banner.exists()) {
                    Bitmap b0 = BitmapFactory.decodeFile(photo.getAbsolutePath());
                    Bitmap b1 = BitmapFactory.decodeFile(photo_banner.getAbsolutePath());
                    contentView = new RemoteViews(this.task.context.getPackageName(), R.layout.fallback);
                    contentView.setImageViewBitmap(R.id.fallback_image, b0);
                    contentView.setImageViewBitmap(R.id.fallback_banner, b1);
                    builder.setCustomContentView(contentView);

                    // remove dynamic files if given
                    if(this.task.pressage.dynamicFallback) {
                        // Deleted after being decoded into bitmaps, so this view still gets them.
                        // A later rebuild of the same pressage will not find these files and uses
                        // the later sources.
                        photo.delete();
                        photo_banner.delete();
                    }
                } else if (fallback_bg != 0 && fallback_bg_square != 0) {
                    String str;

                    contentView = new RemoteViews(this.task.context.getPackageName(), R.layout.fallback_default);
                    contentView.setImageViewResource(R.id.fallback_image, fallback_bg);
                    contentView.setImageViewResource(R.id.fallback_banner, fallback_bg_square);

                    if (this.task.pressage.name == null) {
                        str = "New pressage";
                    } else {
                        str = this.task.pressage.name;
                    }
                    contentView.setTextViewText(R.id.fallback_message, str);

                    // The text color is applied only when the host app defines pressageTextColor;
                    // otherwise the layout's own color stays.
                    if (textColor != 0) {
                        contentView.setTextColor(R.id.fallback_message, this.task.context.getResources().getColor(textColor));
                    }
                    builder.setCustomContentView(contentView);
                } else {
                    // channel-wide fallback images with fixed names
                    photo = new File(rootPath + "/fallback.png");
                    // Last source: fixed file names shared by every pressage in the channel. If
                    // either file is missing, no custom view is set.
                    photo_banner = new File(rootPath + "/fallback_banner.png");

                    if(photo.exists() && photo_banner.exists()) {
                        Bitmap b0 = BitmapFactory.decodeFile(photo.getAbsolutePath());
                        Bitmap b1 = BitmapFactory.decodeFile(photo_banner.getAbsolutePath());
                        contentView = new RemoteViews(this.task.context.getPackageName(), R.layout.fallback);
                        contentView.setImageViewBitmap(R.id.fallback_image, b0);
                        contentView.setImageViewBitmap(R.id.fallback_banner, b1);
                        builder.setCustomContentView(contentView);
                    }
                }
            } catch (Throwable e2) {
                // Catching Throwable also covers out-of-memory errors from decoding large bitmaps,
                // so the notification is still built without a custom view.
                e2.printStackTrace();
                EventLogger.logPressageError(this.task.context.getApplicationContext(), "error_showNotiImage", this.task.pressage, e2);
            }
            builder.setSmallIcon(small_icon);
            int colorId = ResourceIds.getColorId(this.task.context, "noti_color");
            // A positive check skips ids that were not found (0).
            if (colorId > 0) {
                builder.setColor(ContextCompat.getColor(this.task.context, colorId));
            }
            int soundId = ResourceIds.getRawId(this.task.context, "quasatia_noti_sound");
            // The app-specific raw resource is tried first, then the default name.
            if (soundId == 0) {
                soundId = ResourceIds.getRawId(this.task.context, "default_quasatia_noti_sound");
            }
            if (soundId > 0) {
                PressageManager manager = this.task.manager;
                // Plays the sound (in normal ringer mode) and vibrates now, at build time,
                // including builds whose callback throws the notification away.
                manager.playAlert(this.task.context, soundId);
            }
            builder.setVisibility(1);
            Intent intent = new Intent(this.task.context, QuasatiaService.class);
            intent.setAction("com.quasatia.sdk.service.ACTION_SHOW");
            intent.putExtra("pressage", this.task.pressage);
            // Tapping sends ACTION_SHOW with the pressage to QuasatiaService; dismissing sends
            // ACTION_DELETE, set up below.
            builder.setContentIntent(PendingIntent.getService(this.task.context, 2, intent, 268435456 | PendingIntent.FLAG_IMMUTABLE));
            Intent deleteIntent = new Intent(this.task.context, QuasatiaService.class);
            deleteIntent.setAction("com.quasatia.sdk.service.ACTION_DELETE");
            deleteIntent.putExtra("pressage", this.task.pressage);
            builder.setDeleteIntent(PendingIntent.getService(this.task.context, 1, deleteIntent, 268435456 | PendingIntent.FLAG_IMMUTABLE));
            NotificationManager mNotificationManager = (NotificationManager) this.task.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26, so older devices skip channel setup.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel("quasatia_sdk_notification", "Acme Notification", 4);
                // the custom sound is played separately, so the channel must stay silent
                if (soundId > 0) {
                    channel.setSound(null, null);
                }
                mNotificationManager.createNotificationChannel(channel);
                builder.setChannelId("quasatia_sdk_notification");
            }
            Notification notification = builder.build();

            // The callback receives the finished notification on the handler's thread; posting it
            // or using it for the foreground is the callback's job.
            this.task.callback.onNotificationReady(notification);
        } catch (Throwable e3) {
            // On any failure, error_createNotification2 is logged and the callback is not called,
            // so nothing is posted.
            e3.printStackTrace();
            EventLogger.logPressageError(this.task.context, "error_createNotification2", this.task.pressage, e3);
        }
    }
}

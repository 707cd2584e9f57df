/*
 * Process-wide entry point for pressages. It receives push intents, decrypts or downloads pressage
 * data, builds and posts notifications, and starts the chat head overlay or the precall save. Work
 * runs on short-lived threads, and UI steps are posted to a Handler bound to the thread that first
 * loads this class. currentPressage holds the last pressage notified, which lets handleIntent and
 * PushReceiveTask drop repeats. activate and deactivate control an active window of at most one
 * hour; DownloadTask checks it to store po pressages instead of showing them.
 */
package com.quasatia.sdk.utils;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Base64;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Pressage Manager Singleton to provide pressage functionality
 */
public class PressageManager {
	/**
	 * Created eagerly during class loading, so the handler below binds to the Looper of the thread
	 * that first touches this class; that thread must have a Looper or the handler's construction
	 * throws.
	 */
	private static PressageManager INSTANCE = new PressageManager();

	private PressageManager() {
	}

	/**
	 * hidden is true after activate; isActive clears it once an hour has passed since hiddenAt.
	 */
	private boolean hidden = false;
	private long hiddenAt = 0;

    /**
     * The task classes post their UI steps here, for example ChatHeadTask, NotificationBuildTask
     * and ForegroundCheckTask.
     */
    Handler handler = new Handler();

    /**
     * Returned by reference from getRegisteredClasses; nothing in this class reads it.
     */
    private Map<String, Class<?>> registeredClasses = new HashMap<String, Class<?>>();

    /**
     * Set by showNotification before the build starts and never cleared in this class.
     */
    public Pressage currentPressage = null;

	/**
	 * Stores a type 1 history entry keyed by the pressage uuid. Errors are logged and swallowed so
	 * that notification handling continues.
	 */
	private void saveToHistory(Context ctx, final Pressage pressage) {
		try {
			HistoryItem item = new HistoryItem();
			item.uuid = pressage.uuid;
			item.pressage = pressage;
			item.type = 1;

			HistoryDatabase.getInstance().saveToHistory(ctx.getApplicationContext(), item, pressage.senderNumber);
		} catch (Exception e) {
			Logger.error("pressageService - saveToHistory", e);
		}
	}

	public static PressageManager getInstance() {
		return INSTANCE;
	}

    /**
     * Example: a pressage with a null groupId and a first stored group g gives g's id; with no
     * stored groups, the result is null.
     */
    public static String resolveGroupId(Context ctx, Pressage pressage) {
        String groupId;
        if(pressage.groupId != null) {
            groupId = pressage.groupId;
        } else {
            List<GroupDatabase.GroupEntry> groups = GroupDatabase.getInstance().getGroups(ctx);

            if (groups.size() > 0) {
                groupId = groups.get(0).id;
            } else {
                groupId = null;
            }
        }

        return groupId;
    }

    /**
     * Lookup order: the number of the pressage's own group, then the first stored group's number,
     * then the MSISDN. A groupId with no stored entry falls through to the first group.
     */
    public static String resolveDisplayName(Context ctx, Pressage pressage) {
        // try to get name from given channel
        if(pressage.groupId != null) {
            GroupDatabase.GroupEntry entry = GroupDatabase.getInstance().getGroup(ctx, pressage.groupId);

            if (entry != null) {
                return entry.number;
            }
        }

        // try to get name from first channel
        List<GroupDatabase.GroupEntry> groups = GroupDatabase.getInstance().getGroups(ctx);

        if(groups.size() > 0) {
            return groups.get(0).number;
        }

        // try to get name from MSISDN
        return PushTokenHelper.getMsisdn(ctx);
    }

    /**
     * Example: after activate at time T, a call at T+30 min returns true, while a call at T+61 min
     * resets hidden and returns false. If activate was never called, hiddenAt is 0 and the result
     * is false. The flag is cleared only when this method runs.
     */
    final boolean isActive() {
		// Deactivate the app after one hour
		if (System.currentTimeMillis() - hiddenAt > 1000 * 60 * 60) {
			// Time is up, reset active flag
			hidden = false;
		}
		
		return hidden;
	}

    /**
     * Called from the notification callback only when showImmediately is false.
     */
    private void startForegroundWork(final Service service, final Pressage pressage) {
        Runnable runnable = new ForegroundTask(this, service, pressage);

		new Thread(runnable).start();
	}

    /**
     * Called on the handler's thread by NotificationBuildTask with the finished notification.
     */
    interface NotificationCallback {
        void onNotificationReady(Notification notification);
    }

	/**
	 * Sound plays only in normal ringer mode, and the player releases itself when playback
	 * completes. The 500 ms vibration runs in every ringer mode. Sound and vibration each catch
	 * their own failures, so one failing does not stop the other.
	 */
	final void playAlert(Context context, int resourceId) {
		try {
			AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			if (mgr.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				MediaPlayer mp = MediaPlayer.create(context, resourceId);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
	
				mp.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two-stage build: NotificationTask syncs fallback images on a new thread, then
	 * NotificationBuildTask builds on the handler and calls the callback.
	 */
	final void buildNotification(final Context context, final Pressage pressage, final boolean showImmediately, final NotificationCallback callback) {
        Runnable runnable = new NotificationTask(this, context, pressage, showImmediately, callback);

		new Thread(runnable).start();
	}

	final String getAppName(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		int stringId = applicationInfo.labelRes;
		// A labelRes of 0 means the label is a literal string, so it is read from
		// nonLocalizedLabel instead of from resources.
		return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
	}

	final void showOverlay(final Context context, final Pressage pressage) {
		OverlayUtils.showChatHead(context, pressage, true);
	}

	/**
	 * Drops null pressages and ids that PressageChecker reports as existing. Otherwise ShowTask
	 * syncs images, records history, and posts either the chat head or the precall save.
	 */
	final void showPressage(final Context context, final Pressage pressage, final boolean showImmediately) {
        if(pressage == null) return;

        // check if pressage is already received / opened
        if(PressageChecker.isPressageExists(context, pressage.pressageId)) return;

		Runnable task = new ShowTask(this, context, pressage);
		new Thread(task).start();
	}

    public Map<String, Class<?>> getRegisteredClasses() {
        return registeredClasses;
    }

    /**
	 * Show last received pressage
	 */
	public void showStoredPressage(final Context context) {
        // Loads the pressage that DownloadTask stored for a po pressage during the active window
        // and shows it immediately. If nothing is stored, it returns without action.
        JSONObject pressagejson = PressageStore.loadPressage(context);
        if(pressagejson == null) return;

        Pressage pressage = Pressage.fromJson(pressagejson);

        showPressage(context, pressage, true);
	}

    /**
     * Handle received push notification intent and show the pressage notification
     *
     * @param startIntent The intent that starts the pressage event
     */
    public void handleIntent(final Context context, Intent startIntent, boolean showImmediately) {
        // is pressage object already in intent?
        if (startIntent.hasExtra("pressageData")) {
            // pressageData holds two Base64 fields separated by a space; decryptPressage decodes
            // them.
            String pdata = startIntent.getStringExtra("pressageData");

            // parse pressage
            Pressage pressage = PressageManager.getInstance().decryptPressage(context.getApplicationContext(), pdata);

            // Skips a pressage whose id matches the one already notified. A null result from
            // decryption is not rejected here: push_received is logged, then showNotification
            // drops it.
            if(pressage != null && currentPressage != null && currentPressage.pressageId.equals(pressage.pressageId)) {
                // this pressage already downloaded
                return;
            }

            // event log
            EventLogger.logPressageEvent(context.getApplicationContext(), "push_received", pressage);

            // display notification
            showNotification(context, pressage, showImmediately);
        }

        // is download url set?
        else if (startIntent.hasExtra("pressageDownloadUrl") || startIntent.hasExtra("pressageId")) {

            // download pressage
            Runnable task = new PushReceiveTask(this, startIntent, context, showImmediately);

            // PushReceiveTask resolves the pressage off the calling thread and comes back to
            // showNotification through the handler.
            new Thread(task).start();
        }
    }

    /**
     * Trigger sync components
     */
    public void syncComponents(Context context, Pressage pressage) {
        // A null pressage returns at once. Brand and transition pictures are synced in that order,
        // so a failure in the first skips the second.
        if (pressage == null)
            return;

        try {
            SyncManager.syncBrandPic(context, pressage.groupId, pressage.logoName, pressage.logoTimestamp);
            SyncManager.syncTransitionPic(context, pressage.groupId, pressage.transitionName, pressage.transitionTimestamp);
        } catch (Exception e) {
            Logger.error("syncComponents", e);

            // error_syncComponents
            EventLogger.logPressageError(context, "error_syncComponents", pressage, e);
        }
    }

    /**
     * Start notification for pressage events. If the pressage is not shown immediately,
     * the chat head is prepared in the background.
     * @param context The context that triggers some pressage functionality
     * @param pressage The vo with all pressage meta data
     */
	public void showNotification(final Context context, final Pressage pressage, final boolean showImmediately) {
        if(pressage == null) return;

        // check if there was an previous pressage pending
        if(currentPressage != null) {
            // event: noti_changed
            EventLogger.logPressagePairEvent(context.getApplicationContext(), "noti_changed", currentPressage, pressage);
        }
        // Replaced before the build finishes, so a repeat push arriving in the meantime is already
        // ignored by handleIntent and PushReceiveTask.
        currentPressage = pressage;

        buildNotification(context, pressage, showImmediately, new NotificationCallback() {
            @Override
            public void onNotificationReady(Notification notification) {
                Context appCtx = context.getApplicationContext();

                // With overlay permission, a logo and no immediate show, the notification keeps
                // the service in the foreground while the chat head is prepared. In this branch
                // the context must be a Service.
                if(OverlayPermissionUtil.canDrawOverlays(appCtx) && pressage.logoName != null && !showImmediately) {
                    ((Service) context).startForeground(1, notification);

                    // event: overlay_enabled
                    EventLogger.logPressageEvent(appCtx, "overlay_enabled", pressage);
                } else {
                    // Otherwise it is posted as a normal notification. It uses id 1, the same id
                    // as the foreground notification, so a new pressage replaces the previous one.
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.notify(1, notification);

                    // event: overlay_disabled
                    EventLogger.logPressageEvent(appCtx, "overlay_disabled", pressage);
                }

                // event: pressage_received
                EventLogger.logPressageEvent(appCtx, "pressage_received", pressage);

                saveToHistory(context, pressage);

                // Foreground work also runs when overlays are off; in that case
                // ForegroundCheckTask only calls stopForeground. The context must be a Service
                // here as well.
                if (!showImmediately) {
                    startForegroundWork((Service) context, pressage);
                }

            }
        });
	}

    /**
     * Show a GIF as a chat head over the screen
     */
    public void showGifPressage(final Context context, final String gifUrl, final String cid) {

        // On a new thread, downloads the GIF to a cache file with a random name. It then builds a
        // minimal pressage with a random id whose logoFilePath points at that file, and shows it
        // as a chat head through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File tempFile = new File(context.getCacheDir(), UUID.randomUUID().toString() + ".gif");

                    StreamUtil.copyStream(HttpUtils.openStream(gifUrl), new FileOutputStream(tempFile));

                    final Pressage pressage = new Pressage();
                    pressage.pressageId = UUID.randomUUID().toString();

                    pressage.po = false;
                    pressage.senderNumber = cid;
                    pressage.logoFilePath = tempFile.getAbsolutePath();

                    // Post the UI updating code to our Handler
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            OverlayUtils.showChatHead(context, pressage, true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * data is a Base64 RSA-wrapped AES key, a space, then a Base64 AES payload. The key is
     * unwrapped with the public key read from assets/public.key in a single read into a 294-byte
     * buffer. The payload is then decrypted with AES in the provider's default mode and padding
     * and parsed as JSON. Any failure returns null.
     */
    public Pressage decryptPressage(Context context, String data) {
        try {
            String[] parts = data.split(" ");

            byte[] key = Base64.decode(parts[0].getBytes(), Base64.DEFAULT);
            byte[] payload = Base64.decode(parts[1].getBytes(), Base64.DEFAULT);

            // read key
            byte[] derkey = new byte[294];

            InputStream keyInput = context.getAssets().open("public.key");
            keyInput.read(derkey);
            keyInput.close();

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(derkey));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] wrappedKey = cipher.doFinal(key);

            Key aesKey = new SecretKeySpec(wrappedKey, 0, wrappedKey.length, "AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE, aesKey);

            byte[] decoded = c.doFinal(payload);

            String json = new String(decoded);

            return Pressage.fromJson(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

	/**
	 * Starts the one-hour active window that isActive checks.
	 */
	public void activate() {
		hidden = true;
		hiddenAt = System.currentTimeMillis();
	}
	
	/**
	 * Ends the window at once; hiddenAt is left unchanged.
	 */
	public void deactivate() {
		hidden = false;
	}
}

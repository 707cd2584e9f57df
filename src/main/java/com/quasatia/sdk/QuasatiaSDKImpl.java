/*
 * Implements the SDK around stored groups. Each group keeps a user id, secret, push id and
 * optional data in GroupDatabase and is registered or refreshed on the server through sdk_update
 * requests. Network work here runs on new threads. Results of registration, update and refresh
 * return through a Handler made on the calling thread, so callers of those paths need a thread
 * with a Looper. Push payloads are routed to QuasatiaService, or handled in-process when the
 * service cannot start. PrefsCache holds the shared keys version, main_group_id, generated_user_id
 * and pressage_type.
 */
package com.quasatia.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.quasatia.sdk.service.QuasatiaService;
import com.quasatia.sdk.utils.EventLogger;
import com.quasatia.sdk.utils.GroupDatabase;
import com.quasatia.sdk.utils.HttpUtils;
import com.quasatia.sdk.utils.Logger;
import com.quasatia.sdk.utils.PrefsCache;
import com.quasatia.sdk.utils.PressageManager;
import com.quasatia.sdk.utils.PushTokenHelper;
import com.quasatia.sdk.utils.SyncManager;
import com.quasatia.sdk.utils.TemplateFiller;
import com.quasatia.sdk.utils.VersionUtil;
import com.quasatia.sdk.utils.callback.Callback;
import com.quasatia.sdk.utils.callback.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class QuasatiaSDKImpl implements QuasatiaSDK {

    private String userId = null;

    /**
     * Returns '' for null and otherwise the UTF-8 form encoding, so 'a b&c' becomes 'a+b%26c'; it
     * falls back to the raw string only if encoding throws.
     */
    final String encodeParam(String str) {
        if (str==null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    /**
     * Runs RegistrationTask on a new thread; its outcome returns through a Handler bound to the
     * calling thread's Looper.
     */
    private void registerNewUser(final Context context, final String phone, final String email, final Callback callback) {
        final Handler handler = new Handler();
        new Thread(new RegistrationTask(this, context, phone, email, handler, callback)).start();
    }

    /**
     * Trims the credentials before the thread starts, so a null userId or userSecret throws here
     * in the caller.
     */
    private void refreshGroup(final Context context, final String groupId, String userId, String userSecret, final Callback callback) {
        final Handler handler = new Handler();
        final String finalUserId = userId.trim();
        final String finalUserSecret = userSecret.trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 'version' is a single preference for all groups, so after any group updates
                    // successfully, the others compare only push ids until the app version code
                    // changes again.
                    String v = PrefsCache.getInstance().getString2(context, "version", "");
                    String pushId = GroupDatabase.getInstance().getGroup(context, groupId).pushId;
                    String vr = Integer.toString(VersionUtil.getVersionCode(context));
                    String pid = PushTokenHelper.getDeviceId(context);
                    // Without a device push id the group is left alone, and CODE_PENDING is passed
                    // straight to callback from this worker thread rather than through handler.
                    if (pid==null || "".equals(pid)) {
                        callback.onResult(new Result(Result.CODE_PENDING));
                        return;
                    }
                    // Contacts the server only when the app version code differs from the stored
                    // one or the device push id differs from the group's; for example, stored '41'
                    // with current 42 triggers an update.
                    if (!v.equals(vr) || !pushId.equals(pid)) {
                        Map<String, String> vars = new HashMap<>();
                        vars.put("groupId", groupId);
                        vars.put("userId", encodeParam(finalUserId));
                        vars.put("userSecret", encodeParam(finalUserSecret));
                        vars.put("version", vr);
                        vars.put("pushId", pid);
                        // Uses the same sdk_update template as SdkUpdateTask but puts no data
                        // value; credentials are URL-encoded, while the group id and push id go in
                        // as given.
                        JSONObject response = HttpUtils.getJson(TemplateFiller.fillNamed("https://business.quasatia.com/sfactor-ws/um?action=sdk_update&gid=#{groupId}&uid=#{userId}&usecret=#{userSecret}&version=#{version}&push_id=#{pushId}&platform=android&data=#{data}", vars));
                        // Local state changes only on result 'ok'; the saved record gets the new
                        // push id and null data.
                        if ("ok".equals(response.optString("result"))) {
                            PrefsCache.getInstance().putString(context, "version", vr);
                            PushTokenHelper.subscribeTopic(groupId);
                            GroupDatabase.getInstance().saveGroup(context, groupId, finalUserId, finalUserSecret, pid, null);
                        }
                    }
                    // CODE_UNKNOWN is posted whether or not an update was needed or the server
                    // answered 'ok'; only exceptions yield CODE_FAILURE.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(new Result(Result.CODE_UNKNOWN));
                        }
                    });
                } catch (final Exception e) {
                    Logger.error(e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(new Result(Result.CODE_FAILURE, e));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Trims the credentials in the caller, then runs SdkUpdateTask on a new thread with a Handler
     * bound to the calling thread.
     */
    private void updateGroup(final Context context, final String groupId, String userId, String userSecret, final String data, final Callback callback) {
        final Handler handler = new Handler();
        final String finalUserId = userId.trim();
        final String finalUserSecret = userSecret.trim();
        new Thread(new SdkUpdateTask(this, context, groupId, finalUserId, finalUserSecret, data, handler, callback)).start();
    }

    private String getMainGroupId(Context context) {
        return PrefsCache.getInstance().getString2(context, "main_group_id", null);
    }

    @Override
    public void syncGroups(final Context context, final Callback callback) {
        // Each stored group is refreshed on its own thread, so callback runs once per group in no
        // fixed order, and never when there are no groups; a null callback is ignored.
        List<GroupDatabase.GroupEntry> groups = GroupDatabase.getInstance().getGroups(context);
        for (GroupDatabase.GroupEntry g : groups) {
            refreshGroup(context, g.groupId, g.userId, g.userSecret, new Callback() {
                @Override
                public void onResult(Result result) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Context context, RemoteMessage remoteMessage) {
        // Only the message's data map is used.
        return handlePushData(context, remoteMessage.getData());
    }

    @Override
    public void initialize(Context context) {
        // Posting to the main looper makes the Handlers created in refreshGroup bind to the main
        // thread even when initialize is called elsewhere. The sync goes through the factory's
        // shared instance, and its results are discarded.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                QuasatiaSDKFactory.getInstance().syncGroups(context, new Callback() {
                    @Override
                    public void onResult(Result result) {
                    }
                });
            }
        });
    }

    @Override
    public void registerUser(final Context context, String phone, final Callback callback) {
        // A stored generated_user_id means this device registered before, so only a group sync
        // runs, and callback may fire once per group or not at all.
        String userId = PrefsCache.getInstance().getString2(context, "generated_user_id", null);
        if (userId == null) {
            final String uuid = UUID.randomUUID().toString();
            // The same random UUID fills both the email and groupId arguments; through
            // registerGroup, the phone becomes the group id and the UUID becomes both user id and
            // secret.
            register(context, phone, uuid, uuid, new Callback() {
                @Override
                public void onResult(Result result) {
                    // The UUID is kept only on CODE_UNKNOWN, which the update path reports when
                    // the server returned no error; any other result stores nothing, so the next
                    // call makes a fresh UUID.
                    if (result.status == Result.CODE_UNKNOWN) {
                        PrefsCache.getInstance().putString(context, "generated_user_id", uuid);
                    }
                    if (callback!=null) {
                        callback.onResult(result);
                    }
                }
            });
        } else {
            syncGroups(context, callback);
        }
    }

    /**
     * Falls back to the stored pressage type when no user id is set.
     */
    public String getRecipientId(Context context) {
        String recipientId = getUserId();
        if (recipientId != null) {
            return recipientId;
        }
        return getDefaultPressageType(context);
    }

    /**
     * Dispatches on the first key present, in this fixed order: pressageTest, quasatia_call_url,
     * pressageData, pressageDownloadUrl, pressageId. Returns true when a key matched. Returns
     * false for null or unrecognized data.
     */
    public boolean handlePushData(final Context context, final Map<String, String> data) {
        if (data == null) {
            return false;
        }
        // Main-thread Handler used for the GIF display and for the in-process fallbacks when the
        // service cannot start.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (data.containsKey("pressageTest")) {
            // Test pushes only log a push_received event with the test value.
            EventLogger.logIdEvent(context, "push_received", data.get("pressageTest"));
            return true;
        }
        if (data.containsKey("quasatia_call_url")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // quasatia_call_sender may be absent, in which case null is passed.
                    PressageManager.getInstance().showGifPressage(context, data.get("quasatia_call_url"), data.get("quasatia_call_sender"));
                }
            });
            return true;
        }
        // The three payload branches below build the same ACTION_RECEIVE intent and differ only in
        // the extra they carry and the events they log; the pressageData branch logs no events.
        if (data.containsKey("pressageData")) {
            final Intent intent = new Intent(context, QuasatiaService.class);
            intent.setAction("com.quasatia.sdk.service.ACTION_RECEIVE");
            intent.putExtra("pressageData", data.get("pressageData"));
            try {
                // startService can throw, for example when the platform refuses to start a service
                // while the app is in the background. The same intent is then handled on the main
                // thread by PressageManager, with true as the third argument.
                context.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PressageManager.getInstance().handleIntent(context, intent, true);
                        } catch (Throwable e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }
        if (data.containsKey("pressageDownloadUrl")) {
            final Intent intent = new Intent(context, QuasatiaService.class);
            intent.setAction("com.quasatia.sdk.service.ACTION_RECEIVE");
            intent.putExtra("pressageDownloadUrl", data.get("pressageDownloadUrl"));
            try {
                context.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
                // error_pressageDownloadUrl records the failed service start; the name ending in 2
                // also records a failure of the in-process fallback.
                EventLogger.logUrlError(context, "error_pressageDownloadUrl", data.get("pressageDownloadUrl"), e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PressageManager.getInstance().handleIntent(context, intent, true);
                        } catch (Throwable e2) {
                            e2.printStackTrace();
                            EventLogger.logUrlError(context, "error_pressageDownloadUrl2", data.get("pressageDownloadUrl"), e2);
                        }
                    }
                });
            }
            return true;
        }
        if (data.containsKey("pressageId")) {
            final Intent intent = new Intent(context, QuasatiaService.class);
            intent.setAction("com.quasatia.sdk.service.ACTION_RECEIVE");
            intent.putExtra("pressageId", data.get("pressageId"));
            try {
                context.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
                // Same two-level logging as the download URL branch, keyed by pressage id.
                EventLogger.logIdError(context, "error_pressageId", data.get("pressageId"), e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PressageManager.getInstance().handleIntent(context, intent, true);
                        } catch (Throwable e2) {
                            e2.printStackTrace();
                            EventLogger.logIdError(context, "error_pressageId2", data.get("pressageId"), e2);
                        }
                    }
                });
            }
            return true;
        }
        return false;
    }

    public String getDefaultPressageType(Context context) {
        return PrefsCache.getInstance().getString2(context, "pressage_type", "notifiction");
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Passes email and groupId straight through with no data; registerGroup decides how each
     * position is used.
     */
    public void register(Context context, String phoneNum, String email, String groupId, Callback callback) {
        registerGroup(context, phoneNum, email, groupId, null, callback);
    }

    /**
     * Arguments are used by position. With a null phoneNum, email and groupId become
     * RegistrationTask's phone and email; otherwise phoneNum is the group id, email the user id
     * and groupId the user secret passed to updateGroup.
     */
    public void registerGroup(Context context, String phoneNum, String email, String groupId, String data, Callback callback) {
        if (phoneNum == null) {
            registerNewUser(context, email, groupId, callback);
        } else {
            // The first group registered becomes the main group; later ones leave main_group_id as
            // it is.
            if (getMainGroupId(context) == null) {
                setMainGroupId(context, phoneNum);
            }
            // The wrapper lets callback be null.
            updateGroup(context, phoneNum, email, groupId, data, new Callback() {
                @Override
                public void onResult(Result result) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    /**
     * Stores the id synchronously, then syncs channel fallbacks for it on a new thread without
     * reporting a result.
     */
    public void setMainGroupId(final Context context, final String groupId) {
        PrefsCache.getInstance().putString(context, "main_group_id", groupId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncManager.getInstance().syncChannelFallbacks(context, groupId);
            }
        }).start();
    }
}

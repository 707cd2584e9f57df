package de.rensavo.bvbandroid.bvb.notifications;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.RallaLorAPI;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.push.Device;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Obtains the FCM registration id and stores it with the app version it belongs to. Uploads that
 * id plus push tags to the backend.
 */
public class FcmUtils {

    /**
     * List of tags which are subscribed by default.
     */
    private static final List<String> baseTags = Arrays.asList(
            PushTag.NEWS,
            PushTag.MATCH_GOALS,
            PushTag.MATCH_HIGHLIGHTS);

    /**
     * Task for performing registration token fetching.
     */
    @Nullable
    private static FcmRegistrationTask pendingRegistrationTask;

    /**
     * Flag if upload was in progress.
     */
    private static boolean uploadInProgress = false;

    //region Helpers

    /**
     * Retrieves the stored registration id.
     *
     * @param context The application context.
     * @return Stored registration id. Or null if no valid id was found.
     */
    private static String getStoredRegistrationId(Context context) {
        // A stored id counts only for the app version it was fetched under. After an app update
        // this returns null until registration runs again.
        FcmPreferences preferences = FcmPreferences.create(context);

        if (!preferences.hasRegisterId()) {
            return null;
        }

        // Check app version
        int currentAppVersion = DeviceUtils.getAppVersionCode(context);
        // Example: id stored at version 41 and app now at 42 gives null. An id stored without a
        // version reads MIN_VALUE and also gives null.
        if (currentAppVersion != preferences.getRegisteredAppVersion()) {
            return null;
        }

        return preferences.getRegisterId();
    }

    /**
     * Determine if the device has Google Play services APK, if not it may not receive
     * push notifications.
     *
     * @return True if device has Google Play services APK. False otherwise.
     */
    private static boolean isPlayServicesAvailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    //endregion

    //region Getters

    /**
     * Checks if GCM is registered.
     *
     * @param context Application context.
     * @return True if there is a push notification token. False otherwise.
     */
    public static boolean isRegistered(Context context) {
        // Both null and empty ids count as unregistered.
        return !TextUtils.isEmpty(getStoredRegistrationId(context));
    }

    //endregion

    //region Business

    /**
     * Refreshes stored registration.
     */
    public static void refreshRegistration(@NonNull final Context context) {
        // Preferences and the API client are created when the runnable runs, so a deferred upload
        // reads the id the task has just stored.
        Runnable upload = () -> {
            // Preferences
            FcmPreferences preferences = FcmPreferences.create(context);

            uploadRegistration(new UserPreferences(context), RallaLorAPIClient.getApi(context),
                    GoogleTracker.createTrackingMap(context, BVBTrackingMap.class), preferences, baseTags);
        };

        // Defer the upload until a pending registration task has finished
        FcmRegistrationTask task = FcmUtils.pendingRegistrationTask;
        // With a task pending, the upload runs from its onPostExecute instead. A second refresh
        // before then replaces the first callback, so only one upload runs.
        if (task != null) {
            task.callback = upload;
        } else {
            upload.run();
        }
    }

    /**
     * Registers GCM only if {@link #isPlayServicesAvailable}.
     *
     * @param context Application context.
     */
    public static void registerDevice(@NonNull Context context) {
        // Without Play Services no task starts and no new id is stored.
        if (!isPlayServicesAvailable(context)) {
            // Ignore registering if google play services is not available.
            return;
        }

        // Register the device.
        FcmPreferences preferences = FcmPreferences.create(context);
        // Each call replaces the static field. A callback already set on an earlier task still
        // runs when that task finishes.
        pendingRegistrationTask = new FcmRegistrationTask(preferences,
                FirebaseMessaging.getInstance(),
                DeviceUtils.getAppVersionCode(context),
                context.getString(R.string.sender_id));

        pendingRegistrationTask.execute();
    }

    /**
     * Upload GCM registration id and tags to our backend.
     *
     * @param userPreferences       The Bvb user Prefrences
     * @param api                   The API client
     * @param trackingMap           The tracking map
     * @param preferences           The push Preferences
     * @param languageSelectedToTag The base push tags
     */
    private static void uploadRegistration(
            @NonNull UserPreferences userPreferences,
            @NonNull RallaLorAPI api,
            @NonNull BVBTrackingMap trackingMap,
            @NonNull FcmPreferences preferences,
            @NonNull final List<String> languageSelectedToTag
    ) {

        // Reads the raw stored id, without the app version check done in getStoredRegistrationId.
        String gcmRegistrationId = preferences.getRegisterId();
        L.debugWithCaller("push gcmRegistrationId " + gcmRegistrationId);

        // Return if no registration token is found
        if (TextUtils.isEmpty(gcmRegistrationId)) {
            L.debugWithCaller("push No gcm registration id for registering at Keepr. Skipping registration.");
            return;
        }

        // Build list of push tags - base tags
        ArrayList<String> tags = new ArrayList<>();
        // Base tags are always sent. The audience tag is added only when matchday pushes are on
        // and the tag name is non-empty, e.g. the three base tags plus one audience tag gives 4.
        tags.addAll(languageSelectedToTag);

        // Add audience tag
        String audienceTag = userPreferences.getAudienceGcmTagName();
        if (!TextUtils.isEmpty(audienceTag)
                && preferences.isEnabled(PushSetting.MATCH_DAY_ENABLED)) {
            tags.add(audienceTag);
        }

        // List of tags
        L.debugWithCaller("push registerDeviceWithTags(): num: " + tags.size());
        // Counter used only to number the debug log lines.
        int ctr = 0;
        for (final String tag : tags) {
            L.debugWithCaller("push registerDeviceWithTags(): tag: #" + ctr + " : " + tag);
            ctr += 1;
        }

        // Register device at keepr
        Device device = new Device(gcmRegistrationId, tags, userPreferences.getApplicationLanguage().toString());

        // Check if upload is in progress
        if (uploadInProgress) {
            L.verbose("Aborted registration token upload: Already uploading");
            return;
        }

        // Reset in both the success and the error callback. A call made while it is set is
        // dropped, not queued.
        uploadInProgress = true;
        // Tracked on every upload attempt, not only successful ones.
        trackingMap.trackClick("Push_Notifications", "Registration", "AppStart");
        api.postDevice(device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> {
                            uploadInProgress = false;
                            // Token and tags are stored only after the server has accepted the
                            // device.
                            storeDevice(userPreferences, device);
                            L.debugWithCaller("registerDeviceWithTags() RESPONSE: " + device.toString() + " " + response.code() + " " + response.message());
                        },
                        e -> {
                            uploadInProgress = false;
                            L.errorStack("registerDeviceWithTags", e);
                        });
    }

    /**
     * Stores that the device by its GCM push token has been registered at the server this app is currently communicating with.
     *
     * @param device The device to be stored.
     */
    private static void storeDevice(@NonNull UserPreferences preferences, @NonNull Device device) {
        // Save last used push token
        preferences.setLastGcmToken(device);
        preferences.setLastGcmTags(device.getPushTags());
    }

    //endregion

    //region Subclasses

    /**
     * Asynch task to perform the registration process.
     */
    private static class FcmRegistrationTask extends AsyncTask<Void, Void, Void> {

        @NonNull
        private final FcmPreferences preferences;
        private final int appVersion;
        @NonNull
        private final String senderId;
        @Nullable
        private Runnable callback;

        private FcmRegistrationTask(@NonNull FcmPreferences preferences,
                                    @NonNull FirebaseMessaging manager,
                                    int appVersion,
                                    @NonNull String senderId) {
            this.preferences = preferences;
            this.appVersion = appVersion;
            this.senderId = senderId;
        }

        /**
         * Runs off the main thread. On IOException nothing is written, so the previous id and
         * version stay.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Try registering and store registration id
            try {
                String newRegistrationId = FirebaseInstanceId.getInstance().getToken(senderId, "FCM");
                // Id and version are saved together so the version check in
                // getStoredRegistrationId matches this id.
                preferences.setRegisterId(newRegistrationId);
                preferences.setRegisteredAppVersion(appVersion);
            } catch (IOException exception) {
                L.errorWithCaller("GCM registering failed with IOException: " + exception);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Execute callback
            Runnable callback = this.callback;
            // Runs on the main thread even after a failed registration, so a deferred upload still
            // runs with whatever id is stored.
            if (callback != null) {
                callback.run();
            }

            if (pendingRegistrationTask == this) {
                pendingRegistrationTask = null;
            }
        }
    }

    //endregion
}

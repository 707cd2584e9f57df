/*
 * Connects activities to the crash-reporting library. checkForCrashes registers the crash manager
 * with an upload policy taken from getCrashMode, and checkForUpdates registers the update manager
 * in debug builds only. saveException records a handled exception with a description and then
 * submits stored stack traces on a background thread.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import de.rensavo.bvbandroid.bvb.BuildConfig;

import java.lang.ref.WeakReference;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.ExceptionHandler;
import net.hockeyapp.android.UpdateManager;

public class HockeyUtils {

    private enum CrashMode {
        AUTO_UPLOAD,
        ASK_TO_UPLOAD,
        SUPPRESS;

        public static CrashMode from(String crashMode) {
            // Matches auto, ask or suppress, ignoring case; any other value, including null,
            // throws RuntimeException.
            if ("auto".equalsIgnoreCase(crashMode)) {
                return AUTO_UPLOAD;
            } else if ("ask".equalsIgnoreCase(crashMode)) {
                return ASK_TO_UPLOAD;
            } else if ("suppress".equalsIgnoreCase(crashMode)) {
                return SUPPRESS;
            } else {
                throw new RuntimeException("Hockey crash mode not supported: " + crashMode);
            }
        }
    }

    private static class SaveExceptionListener extends CrashManagerListener {

        private final String description;

        /**
         * Supplies the given description through getDescription when the exception is saved.
         */
        public SaveExceptionListener(@NonNull String description) {
            this.description = description;
        }

        @Override
        public String getDescription() {
            return description;
        }
    }

    public static void checkForCrashes(@NonNull Activity activity) {
        Context applicationContext = activity.getApplicationContext();

        // getCrashMode returns AUTO_UPLOAD for any context, so this check does not stop
        // registration and autoUpload below is true.
        if (getCrashMode(applicationContext) == CrashMode.SUPPRESS) {
            return;
        }

        final boolean autoUpload = isAutoUpload(applicationContext);

        // The listener captures autoUpload, so shouldAutoUploadCrashes answers without reading the
        // mode again.
        CrashManager.register(activity,
                new CrashManagerListener() {
                    @Override
                    public boolean shouldAutoUploadCrashes() {
                        return autoUpload;
                    }
                });
    }

    public static void checkForUpdates(@NonNull Activity activity) {
        if (!isUpdateEnabled()) {
            return;
        }
        UpdateManager.register(activity);
    }

    private static CrashMode getCrashMode(@NonNull Context context) {
        return CrashMode.AUTO_UPLOAD;
    }

    /**
     * Saves an exception to a file and uploads it to hockeyapp
     *
     * @param context - {@link Context} the current context
     * @param t - {@link Throwable} the exception you want to save
     * @param description - {@link String} description for the exception
     */
    public static void saveException(@NonNull Context context, @NonNull Throwable t, @NonNull String description) {
        // The exception is saved first, so its trace is on file before the background thread
        // submits stored traces. The context is held weakly so the thread does not keep it alive,
        // and each call starts a new thread.
        ExceptionHandler.saveException(t, Thread.currentThread(), new SaveExceptionListener(description));
        Runnable runner = () -> {
            CrashManager.submitStackTraces(new WeakReference<>(context), null);
        };
        new Thread(runner).start();
    }

    private static boolean isAutoUpload(@NonNull Context context) {
        return (getCrashMode(context) == CrashMode.AUTO_UPLOAD);
    }

    private static boolean isUpdateEnabled() {
        return BuildConfig.DEBUG;
    }

}

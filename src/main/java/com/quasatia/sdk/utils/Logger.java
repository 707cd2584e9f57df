/*
 * Thin wrapper over android.util.Log that uses a timestamped, tagged form of the first argument as
 * the log tag. The remaining arguments, joined with spaces, become the message. While joining, the
 * last Throwable among those arguments is kept in pendingThrowable, and printPendingThrowable
 * later prints its stack trace. The error method prints it right after logging.
 */
package com.quasatia.sdk.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {
    private static Throwable pendingThrowable;
    public static String tag = "press";

    private static String formatMessage(Object message) {
        // Example: message "x" at 14:03:05 with the default tag gives "14:03:05 press x".
        message = message != null ? message.toString() : "null";

        if (!tag.equals(""))
            message = tag + " " + message;

        message = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime()) + " " + message;

        return (String) message;
    }

    private static String joinMessages(String delimiter, Object message, Object... args) {
        // Only args are joined, and each one is followed by the delimiter: args ("a", null) give
        // "a null " with a trailing space.
        pendingThrowable = null;
        String str = "";
        try {
            for (int last = args.length - 1, i = 0; i <= last; ++i) {
                if (args[i] != null) {
                    str += args[i].toString() + delimiter;
                    if (args[i] instanceof Throwable)
                        pendingThrowable = (Throwable) args[i];
                } else
                    str += "null" + delimiter;
            }
        } catch (Throwable e) {
        }

        return str;
    }

    /**
     * In debug and info it runs before joinMessages, so there it prints the Throwable kept from the previous log call.
     */
    private static void printPendingThrowable() {
        if (pendingThrowable != null) {
            pendingThrowable.printStackTrace();
            pendingThrowable = null;
        }
    }

    public static void debug(Object message, Object... args) {
        printPendingThrowable();
        Log.d(formatMessage(message), joinMessages(" ", message, args));
    }

    public static void error(Object message, Object... args) {
        printPendingThrowable();
        Log.e(formatMessage(message), joinMessages(" ", message, args));
        // Prints the Throwable, if any, that joinMessages just captured from this call's own
        // arguments.
        printPendingThrowable();
    }

    public static void info(Object message, Object... args) {
        printPendingThrowable();
        Log.i(formatMessage(message), joinMessages(" ", message, args));
    }
}

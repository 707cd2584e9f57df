/*
 * Maps each ILogger level to the matching android.util.Log call, with the first argument used as
 * the Logcat tag.
 */
package de.rallalor.core.logger;

import android.util.Log;

import androidx.annotation.NonNull;

public class LogcatWrapper implements ILogger {
	@Override
	public void warn(@NonNull final String tag, @NonNull final String message) {
		Log.w(tag, message);
	}

	@Override
	public void error(@NonNull final String tag, @NonNull final String message) {
		Log.e(tag, message);
	}

	@Override
	public void verbose(@NonNull final String tag, @NonNull final String message) {
		Log.v(tag, message);
	}

	@Override
	public void debug(@NonNull final String tag, @NonNull final String message) {
		Log.d(tag, message);
	}

	@Override
	public void info(@NonNull final String tag, @NonNull final String message) {
		Log.i(tag, message);
	}
}

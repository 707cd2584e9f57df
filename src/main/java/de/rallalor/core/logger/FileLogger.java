/*
 * Appends log lines to one text file per day in a folder under external storage. Each ILogger
 * level goes through writeLog into writeToFile, which creates the folder and the daily file on
 * demand and then appends a timestamped line. If the folder or file can't be created, the message
 * is dropped without any report to the caller.
 */
package de.rallalor.core.logger;

import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@Deprecated
class FileLogger implements ILogger {

	@NonNull
	private String logFolder;

	/**
	 * Uses the default locale's SHORT date and swaps '/' for '-', because a slash would act as a
	 * path separator inside the file name.
	 */
	private static String formatDate() {
		Date now = Calendar.getInstance().getTime();
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		return dateFormat.format(now).replace('/', '-');
	}

	/**
	 * Fixed to German locale, so line timestamps look the same whatever the device locale is.
	 */
	private static String formatDateTime() {
		Date now = Calendar.getInstance().getTime();
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.GERMANY);
		return dateFormat.format(now);
	}

	private void writeLog(@NonNull String prio, @NonNull String message) {
		writeToFile(prio, message, null);
	}

	/**
	 * Synchronized so that concurrent calls on one instance never interleave their appends to the
	 * same file.
	 */
	private synchronized void writeToFile(@NonNull String prio, @NonNull String message, @Nullable Throwable throwable) {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + logFolder);

		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			return;
		}

		// The date in the name starts a new file each day, for example "Logs-<short date>.txt".
		File logFile = new File(Environment.getExternalStorageDirectory() + File.separator + logFolder + File.separator, "Logs-" + formatDate() + ".txt");

		if (!logFile.exists()) {
			boolean res = false;

			try {
				if (!logFile.exists()) {
					res = logFile.createNewFile();
				}
			} catch (IOException e) {
				res = false;
				e.printStackTrace();
			}

			if (!res) {
				return;
			}
		}

		BufferedWriter bufferedWriter = null;
		try {
			// The true flag opens the file in append mode, so earlier lines of the day are kept.
			bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));
			// Produces "<time> [<prio>]:<message>" ending in CRLF; a %1s width of 1 adds padding
			// only to empty strings.
			String logString = String.format("%1s [%2s]:%3s\r\n", formatDateTime(), prio, message);
			bufferedWriter.write(logString);
			if (throwable != null) {
				bufferedWriter.write(throwable.getLocalizedMessage());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * All five levels write identically; the level itself is not recorded, only the prio string.
	 */
	@Override
	public void warn(@NonNull String prio, @NonNull String message) {
		writeLog(prio, message);
	}

	@Override
	public void error(@NonNull String prio, @NonNull String message) {
		writeLog(prio, message);
	}

	@Override
	public void verbose(@NonNull String prio, @NonNull String message) {
		writeLog(prio, message);
	}

	@Override
	public void debug(@NonNull String prio, @NonNull String message) {
		writeLog(prio, message);
	}

	@Override
	public void info(@NonNull String prio, @NonNull String message) {
		writeLog(prio, message);
	}
}

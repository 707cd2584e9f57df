/*
 * Static logging front end that formats a message and fans it out to every configured ILogger.
 * Public methods take a caller object, or find the caller's class from the stack, and build
 * "[Caller] message" in a per-thread reusable StringBuilder. They then hand that text to
 * LoggerAggregate, which loops over the current static logger list. Until configure runs, the only
 * sink is Logcat under the default tag.
 */
package de.rallalor.core.logger;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wrapper for {@link android.util.Log} which can be configured to forward logs to other {@link ILogger}s
 */
public class L {
	@NonNull
	private static String tag = "Acmesoft";
	/**
	 * configure replaces this whole list, so Logcat output stops unless the new config adds a
	 * LogcatWrapper.
	 */
	@NonNull
	private static List<ILogger> loggers = new ArrayList<ILogger>(){{
		add(new LogcatWrapper());
	}};

	@NonNull
	private static final LoggerAggregate aggregate = new LoggerAggregate();

	@SuppressWarnings("unused")
	public static void configure(@NonNull final LogConfig config) {
		tag = config.tag;
		loggers = config.loggers;
	}

	/**
	 * Reads the static loggers field on every call, so a later configure takes effect at once; an
	 * exception thrown by one logger skips the loggers after it.
	 */
	private static class LoggerAggregate implements ILogger {

		@Override
		public void warn(@NonNull final String prio, @NonNull final String message) {
			for (ILogger logger : loggers) {
				logger.warn(prio, message);
			}
		}

		@Override
		public void error(@NonNull final String prio, @NonNull final String message) {
			for (ILogger logger : loggers) {
				logger.error(prio, message);
			}
		}

		@Override
		public void verbose(@NonNull final String prio, @NonNull final String message) {
			for (ILogger logger : loggers) {
				logger.verbose(prio, message);
			}
		}

		@Override
		public void debug(@NonNull final String prio, @NonNull final String message) {
			for (ILogger logger : loggers) {
				logger.debug(prio, message);
			}
		}

		@Override
		public void info(@NonNull final String prio, @NonNull final String message) {
			for (ILogger logger : loggers) {
				logger.info(prio, message);
			}
		}
	}

	// Whether to show thread names in the log
	private static boolean showThreadName = false;
	private static final Set<Object> taggedOnce = new HashSet<>(16);

	// Reusable message builders per logging thread
	private static final SparseArray<StringBuilder> builders = new SparseArray<>(15);

	/**
	 * Throwing here prevents instantiation, even through a subclass, because the subclass
	 * constructor must call this one.
	 */
	protected L() {
		throw new SecurityException("static access only");
	}

	@SuppressWarnings("unused")
	public static void debug(@NonNull final Object caller, final String message) {
		aggregate.debug(tag, formatMessage(caller, message));
	}

	@SuppressWarnings("unused")
	public static void debugWithCaller(final String message) {
		debug(callerTag(), message);
	}

	@SuppressWarnings("unused")
	public static void error(@NonNull final Object caller, @NonNull final String message) {
		String msg = formatMessage(caller, message);
		aggregate.error(tag, msg);
	}

	@SuppressWarnings("unused")
	public static void errorStack(@NonNull Object caller, @NonNull Throwable throwable) {
		// Logs each frame as its own error line, then recurses down the cause chain under a "--
		// caused by:" marker.
		StackTraceElement[] elements = throwable.getStackTrace();
		if (elements == null) {
			error(caller, "NO stack trace in throwable: " + throwable);
		} else {
			for (StackTraceElement element : elements) {
				error(caller, "   " + element.toString());
			}
		}

		if (throwable.getCause() != null) {
			error(caller, "-- caused by:");
			errorStack(caller, throwable.getCause());
		}
	}

	@SuppressWarnings("unused")
	public static void errorWithCaller(final String message) {
		error(callerTag(), message);
	}

	/**
	 * Simple class name of the class that called the logging method
	 *
	 * @return Name of caller
	 */
	private static String callerTag() {
		// Index 4 is a fixed stack depth, so callerTag must be called directly from the public L
		// method the app calls. Adding another method in between would report an L frame instead
		// of the caller.
		StackTraceElement caller = elementAt(Thread.currentThread().getStackTrace(), 4);

		return ((caller == null) ? "<no stack>" : simpleName(caller.getClassName()));
	}

	@Nullable
	private static <T> T elementAt(@Nullable T[] collection, int index) {
		// Returns null rather than throwing when the array is null or the index is out of range.
		return ((collection != null) && (index >= 0) && (index < collection.length)) ? collection[index] : null;
	}

	/**
	 * Get simple classname instead of the fully qualified class name
	 *
	 * @param className FQ class name
	 * @return basic class name
	 */
	private static String simpleName(@Nullable String className) {
		// "de.a.Foo" gives "Foo"; a name with no dot, a leading dot only, or a trailing dot is
		// returned whole.
		if (className == null) {
			return "<null>";
		} else {
			int index = className.lastIndexOf('.');

			if ((index > 0) && (index < (className.length() - 1))) {
				return className.substring(index + 1);
			} else {
				return className;
			}
		}
	}

	// use a shared StringBuilder to avoid excessive builder allocations;
	// at the same time used builders per logging thread, to avoid strange effects of multi-thread logging
	private static StringBuilder builderForThread(long threadId) {
		// The lock covers only the shared map; each builder is then used by its own thread alone.
		StringBuilder builder;

		synchronized (builders) {
			builder = builders.get((int) threadId);
			if (builder == null) {
				builder = new StringBuilder();
				builders.put((int) threadId, builder);
			}
		}
		// make sure to always delete the previous content
		builder.setLength(0);

		return builder;
	}

	/**
	 * A String caller is used as-is, as callerTag supplies; any other object gives its class's
	 * simple name. For example, an instance of MainActivity with "hi" gives "[MainActivity] hi",
	 * and a null message shows as "null".
	 */
	private static String formatMessage(@NonNull final Object caller, @NonNull final String message) {
		StringBuilder builder = builderForThread(Thread.currentThread().getId());

		builder.append('[');
		builder.append(!(caller instanceof String) ? caller.getClass().getSimpleName() : caller);
		builder.append("] ");

		// The thread name goes between the caller and the message only when showThreadName is
		// true.
		if (showThreadName) {
			builder.append("(");
			builder.append(Thread.currentThread().getName());
			builder.append(") ");
		}

		builder.append(message);

		// toString copies the text, so clearing the builder on the thread's next call leaves the
		// returned string unchanged.
		return builder.toString();
	}

	@SuppressWarnings("unused")
	public static void info(@NonNull final Object caller, final String message) {
		aggregate.info(tag, formatMessage(caller, message));
	}

	@SuppressWarnings("unused")
	public static void infoWithCaller(final String message) {
		info(callerTag(), message);
	}

	@SuppressWarnings("unused")
	public static void verbose(@NonNull final Object caller, final String message) {
		aggregate.verbose(tag, formatMessage(caller, message));
	}

	@SuppressWarnings("unused")
	public static void verboseWithCaller(final String message) {
		verbose(callerTag(), message);
	}

	@SuppressWarnings("unused")
	public static void warn(@NonNull final Object caller, final String message) {
		String msg = formatMessage(caller, message);
		aggregate.warn(tag, msg);
	}

	@SuppressWarnings("unused")
	public static void warnWithCaller(final String message) {
		warn(callerTag(), message);
	}

	// Short names and one-argument forms used by the app; each goes to the member named beside it.
	public static void d(final String message) {
		debug(callerTag(), message);
	}

	public static void info(final String message) {
		info(callerTag(), message);
	}

	public static void error(final String message) {
		error(callerTag(), message);
	}

	public static void verbose(final String message) {
		verbose(callerTag(), message);
	}

	public static void log(final String message) {
		debug(callerTag(), message);
	}

	public static void log(@NonNull final Object caller, final String message) {
		debug(caller, message);
	}

	/**
	 * A throwable logs under the message with its stack; any other first argument is the caller.
	 */
	public static void e(@NonNull final Object throwableOrCaller, @NonNull final String message) {
		// For a throwable the message becomes the caller tag. For example, e(new IOException("x"),
		// "Net") logs "[Net] java.io.IOException: x" followed by one "[Net]    at ..." line per
		// frame.
		if (throwableOrCaller instanceof Throwable) {
			error(message, throwableOrCaller.toString());
			errorStack(message, (Throwable) throwableOrCaller);
		} else {
			error(throwableOrCaller, message);
		}
	}

	/**
	 * Passes the caller's name as the message, so e always takes its throwable branch here.
	 */
	public static void exception(@NonNull final Object caller, @NonNull final Throwable throwable) {
		e(throwable, caller instanceof String ? (String) caller : caller.getClass().getSimpleName());
	}

	/**
	 * With a String and a Throwable, Java picks this overload over error(Object, String).
	 */
	public static void error(@NonNull final String caller, @NonNull final Throwable throwable) {
		e(throwable, caller);
	}

}

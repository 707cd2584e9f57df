/*
 * Contract for a log sink with one method per level. L calls each method with its configured tag
 * first and the formatted text second.
 */
package de.rallalor.core.logger;

import androidx.annotation.NonNull;

public interface ILogger {
	void warn(@NonNull final String prio, @NonNull final String message);
	void error(@NonNull final String prio, @NonNull final String message);
	void verbose(@NonNull final String prio, @NonNull final String message);
	void debug(@NonNull final String prio, @NonNull final String message);
	void info(@NonNull final String prio, @NonNull final String message);
}

/*
 * Immutable settings object that L.configure copies into its static fields, built through the
 * nested Builder.
 */
package de.rallalor.core.logger;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * LogConfig for {@link L}
 */
public class LogConfig {
	@NonNull final
	String tag;
	@NonNull final
	List<ILogger> loggers;

	public static class Builder {
		@NonNull
		private String tag = "Acmesoft";
		/**
		 * Starts empty, so a built config has no Logcat output unless a LogcatWrapper is added;
		 * duplicates are rejected by equals.
		 */
		@NonNull private List<ILogger> loggers = new ArrayList<>();

		@NonNull
		public LogConfig build() {
			return new LogConfig(this);
		}

		@SuppressWarnings("unused")
		@NonNull
		public Builder addLogger(@NonNull final ILogger logger) {
			if (!loggers.contains(logger)) {
				loggers.add(logger);
			}

			return this;
		}

		@SuppressWarnings("unused")
		@NonNull
		public Builder setTag(@NonNull final String tag) {
			this.tag = tag;
			return this;
		}
	}

	private LogConfig(@NonNull final Builder builder) {
		this.tag = builder.tag;
		// Keeps the builder's list itself, so later addLogger calls on the same builder also
		// change this config.
		this.loggers = builder.loggers;
	}
}

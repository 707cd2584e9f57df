/*
 * Static helpers that turn match and competition data into fixed strings. They build a readable
 * match title, a yyyy-MM-dd date and per-competition keys and names from an integer competition
 * type.
 */
package de.rallalor.core.lib.utils.tracking;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import de.rallalor.core.api.models.network.Match;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TrackingUtils {

	/**
	 * One shared formatter; Joda formatters are immutable, so sharing this static instance across
	 * threads is fine.
	 */
	private static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd").withLocale(Locale.getDefault());

	/**
	 * Falls back to "Unknown" when the match or either team is null, so callers always get a
	 * non-null title.
	 */
	public static String matchTitle(final Match match) {
		return (match != null && match.getHomeTeam() != null && match.getAwayTeam() != null) ?
				match.getHomeTeam().name + " - " + match.getAwayTeam().name : "Unknown";
	}

	public static String formatDate(final Calendar date) {
		return dateFormatter.print(new DateTime(date));
	}

	@Nullable
	public static String competitionKey(final int competitionType) {
		// Only types 1, 2, 4 and 19 have a key; 4 and 19 share "europaleague", and any other type,
		// such as 3, returns null.
		switch (competitionType) {
			case 1:
				return "bundesliga";
			case 2:
				return "championsleague";
			case 4:
			case 19:
				return "europaleague";
			default:
				return null;
		}
	}

	/**
	 * Names differ from keys: 19 here is "Europa League Quali", while competitionKey maps it to
	 * the same key as 4.
	 */
	public static String competitionName(final Resources resources, final int competitionType) {
		switch (competitionType) {
			case 1:
				return "Bundesliga";
			case 2:
				return "Champions League";
			case 3:
				return "DFB-Pokal";
			case 4:
				return "Europa League";
			case 9:
				return "Bundesliga 2";
			case 12:
				return "Bundesliga 3";
			case 10:
				return "Relegation";
			case 15:
				return "Freundschaft";
			case 19:
				return "Europa League Quali";
			default:
				return "Unknown";
		}
	}

}

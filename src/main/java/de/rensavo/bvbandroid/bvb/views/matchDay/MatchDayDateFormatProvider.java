package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.content.Context;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.utils.DateUtils;

import java.text.DateFormat;

/**
 * Chooses the date format per match: assumed dates use the wildcard format, all others the regular
 * date/time format.
 */
public class MatchDayDateFormatProvider {

    //region Fields

    /**
     * Der regulaere Datums/Zeit Formatter.
     */
    private DateFormat regularFormat;

    /**
     * Der Datums/Zeit Formatter fuer vermutete Datumsangaben.
     */
    private DateFormat assumedFormat;

    //endregion

    //region Constructors

    public MatchDayDateFormatProvider(Context context) {
        // Both formats are created once and shared by every match formatted through this provider.
        this.regularFormat = DateUtils.getDefaultDateTimeFormat(context);
        this.assumedFormat = DateUtils.getDateWildcardFormat();
    }

    //endregion

    //region Methods

    /**
     * Liefert fuer das gegebene Match den richtigen Datums/Zeit Formatter.
     *
     * @param match Das Match.
     * @return Der Datums/Zeit Formatter.
     */
    public DateFormat getFormat(Match match) {
        // match must not be null.
        return (match.isAssumed() ? assumedFormat : regularFormat);
    }

    //endregion

}

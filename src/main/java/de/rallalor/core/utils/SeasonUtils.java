package de.rallalor.core.utils;

import androidx.annotation.Nullable;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Round;
import de.rallalor.core.api.models.network.Season;

/**
 * A season response holds one division with one round, the loaded match day.
 */
public class SeasonUtils {

    /**
     * The season's round, or null when the season has none.
     */
    @Nullable
    public static Round find(@Nullable Season season) {
        return season == null || season.divisions == null || season.divisions.isEmpty() ? null
                : DivisionUtils.getFirstRound(season.divisions.get(0));
    }

    @Nullable
    public static Match getCurrentMatch(@Nullable Season season) {
        Round round = find(season);
        return round == null ? null : MatchUtils.getCurrentMatch(round.matches);
    }
}

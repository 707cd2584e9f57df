package de.rallalor.core.utils;

import android.content.Context;

import de.rallalor.core.R;

/**
 * Utils class that provides methods to replace the names of some competitions and teams
 */
public class BlackListUtils {

    /**
     * Lookups return the first entry whose id matches, in declaration order, so each id must
     * appear only once. Several ids share one display string.
     */
    private enum BlackListedCompetitions {
        BUNDESLIGA(1, R.string.match_center_bundesliga),
        DFBPOKAL(3, R.string.match_center_dfb_pokal),

        BUNDESLIGA_2(9, R.string.match_center_bundesliga),
        RELEGATION(10, R.string.match_center_bundesliga),
        RELEGATION_2(11, R.string.match_center_bundesliga),
        EL_QUALIFICATIONS(19, R.string.match_center_el_qualifikation);

        private final int competitionId;
        /**
         * Holds an R.string id that is passed to Context.getString.
         */
        private final int stringResourceName;

        BlackListedCompetitions(int competitionId, int stringResourceName) {
            this.competitionId = competitionId;
            this.stringResourceName = stringResourceName;
        }

        public int getCompetitionId() {
            return competitionId;
        }

        public int getStringResourceName() {
            return stringResourceName;
        }
    }

    /**
     * Matching is by team id only. For a matched id, the name passed in by the caller is ignored.
     */
    private enum BlackListedTeamNames {

        LEIPZIG(73, "Leipzig");

        private final int teamId;
        private final String newName;

        BlackListedTeamNames(int teamId, String newName) {
            this.teamId = teamId;
            this.newName = newName;
        }

        public String getNewName() {
            return newName;
        }

        public int getTeamId() {
            return teamId;
        }
    }

    /**
     * Maps the name of a blacklisted competition to the name from the string resources
     * @param competitionName The name returned if the competition is not blacklisted
     * @return The fixed competition name
     */
    public static String getBlackListedCompetitionName(Context context, int competitionId, String competitionName) {
        // The context is used only when the id matches. Otherwise competitionName is returned
        // unchanged, even if it is null.
        for (BlackListedCompetitions mapping : BlackListedCompetitions.values()) {
            if (idsEqual(competitionId, mapping.getCompetitionId())) {
                return context.getString(mapping.getStringResourceName());
            }
        }
        return competitionName;
    }

    /**
     * Maps the name of a blacklisted team to another name
     * @param teamId Id of the team that should be mapped to another name
     * @param currentName The name returned if the team is not blacklisted
     * @return The fixed team name
     */
    public static String getBlackListedTeamName(int teamId, String currentName) {
        for (BlackListedTeamNames blackListedTeamName : BlackListedTeamNames.values()) {
            if (idsEqual(teamId, blackListedTeamName.getTeamId())) {
                return blackListedTeamName.getNewName();
            }
        }
        return currentName;
    }

    private static boolean idsEqual(int match, int blackListed) {
        return match == blackListed;
    }
}

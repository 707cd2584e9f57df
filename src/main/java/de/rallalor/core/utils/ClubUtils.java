/*
 * True when the club's id equals the club id held by the API client; a null club gives false.
 */
package de.rallalor.core.utils;

import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Club;

public class ClubUtils {

    public static boolean isCurrentClub(Club club) {
        return club != null && club.id.equals(RallaLorAPIClient.getClubId());
    }
}

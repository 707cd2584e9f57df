package de.rallalor.core.utils;

import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Team and player list helpers. Each list helper returns a new list.
 */
public class TeamUtils {

    public static boolean isOwnTeam(Team team) {
        return team != null && ClubUtils.isCurrentClub(team.club);
    }

    public static List<Player> getPlayers(Team team) {
        return team.getPlayers();
    }

    /**
     * The starters, in list order.
     */
    public static List<Player> getLineup(List<Player> players) {
        return withStatus(players, Player.Status.STARTER);
    }

    public static List<Player> getBenchPlayers(List<Player> players) {
        return withStatus(players, Player.Status.SUBSTITUTE);
    }

    /**
     * The starters ordered by formation position, for the pitch.
     */
    public static List<Player> getPlayerList(List<Player> players) {
        List<Player> lineup = getLineup(players);
        Collections.sort(lineup, (a, b) -> a.formationPosition - b.formationPosition);
        return lineup;
    }

    /**
     * All players for a plain list without the pitch and its event marks: starters, then bench.
     */
    public static List<Player> getPlayersWithoutEvents(List<Player> players) {
        List<Player> result = getLineup(players);
        result.addAll(getBenchPlayers(players));
        return result;
    }

    /**
     * Whether the team plays at home, which mirrors its formation on the pitch.
     */
    public static boolean getFormationInfo(Team team) {
        return team.alignment == Team.Alignment.HOME;
    }

    private static List<Player> withStatus(List<Player> players, Player.Status status) {
        List<Player> result = new ArrayList<>();
        if (players != null) {
            for (Player player : players) {
                if (player.status == status) {
                    result.add(player);
                }
            }
        }
        return result;
    }
}

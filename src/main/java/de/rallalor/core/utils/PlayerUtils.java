/*
 * Picks the name shown for a player by falling back through three fields, treating null and empty
 * strings alike.
 */
package de.rallalor.core.utils;

import android.text.TextUtils;

import de.rallalor.core.api.models.network.Player;

public class PlayerUtils {

    /**
     * Nickname, else last name, else the full name.
     */
    public static String getDisplayName(Player player) {
        if (!TextUtils.isEmpty(player.nickname)) {
            return player.nickname;
        }
        // The full name is returned unchecked, even when empty.
        return !TextUtils.isEmpty(player.lastname) ? player.lastname : player.name;
    }
}

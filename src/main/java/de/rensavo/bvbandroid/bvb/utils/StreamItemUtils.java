/*
 * Decides whether a stream item was posted by the club by matching names case-insensitively
 * against a fixed list of club names. For Facebook items, either the account name or the user name
 * may match; for tweets, the Twitter payload's user name must match. Null items and all other
 * types give false.
 */
package de.rensavo.bvbandroid.bvb.utils;

import androidx.annotation.Nullable;

import de.rallalor.core.api.models.network.AllStreamItem;
import de.rallalor.core.api.models.network.matchday.activityItems.TwitterActivityItem;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.ArrayUtils;

public class StreamItemUtils {

    private static final String[] clubNames = {"Example Football Club", "EFC"};

    private StreamItemUtils() {}

    public static boolean isClubStreamItem(@Nullable AllStreamItem item) {
        if (item == null) {
            return false;
        }
        if (item.getType() == AllStreamItem.AllStreamItemType.FACEBOOK) {
            String accountName = item.getAccountName();
            String userName = item.getUserName();
            return ArrayUtils.containsIgnoreCase(clubNames, accountName)
                    || ArrayUtils.containsIgnoreCase(clubNames, userName);
        }
        if (item.getType() == AllStreamItem.AllStreamItemType.TWEET) {
            TwitterActivityItem twitterActivityItem = item.getTwitterPayload();
            // A tweet without a payload or user is logged and treated as not from the club.
            if (twitterActivityItem == null || twitterActivityItem.user == null) {
                L.warnWithCaller("Missing Twitter payload! item: " + item);
                return false;
            }
            return ArrayUtils.containsIgnoreCase(clubNames, twitterActivityItem.user.name);
        }
        return false;
    }
}

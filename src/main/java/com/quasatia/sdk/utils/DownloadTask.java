/*
 * Fetches a pressage from a server URL, sending the first stored group's number, channel and token
 * as query parameters. A precall (po) pressage that arrives while the manager is active is stored
 * for later display; any other pressage is parsed and passed to PressageManager.showPressage. The
 * creator sets the fields directly before the task runs. Each of the three stages logs its own
 * error event and ends the run when it fails.
 */
package com.quasatia.sdk.utils;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

class DownloadTask implements Runnable {
    Context context;
    String url;
    PressageManager manager;
    boolean showImmediately;

    @Override
    public void run() {
        // These empty defaults are sent when no group exists, which gives pn= and token= with no
        // value.
        String number = "";
        String channel = "";
        String token = "";

        try {
            // prepare number+channel field
            List<GroupDatabase.GroupEntry> groups = GroupDatabase.getInstance().getGroups(context);
            if (groups.size() > 0) {
                GroupDatabase.GroupEntry group = groups.get(0);
                channel = group.id;
                number = group.number;
                token = group.token;
                // Example: number 123 with channel abc gives 123@abc, while an empty channel
                // leaves the bare number 123.
                number = (!"".equals(channel)) ? number + "@" + channel : number;
            }
        } catch (Exception e) {
            Logger.error("downloadPressage", e);

            EventLogger.logUrlEvent(context, "error_downloadPressage2", url);

            return;
        }

        JSONObject pressageObj = null;

        try {
            pressageObj = HttpUtils.getJson(url + "?action=get_pressage&dontremove=1&mode=b64&pn=" + number + "&token=" + token);

            // is a precall pressage?
            boolean isPo = pressageObj.optInt("po", 0) == 1;

            // A po pressage that arrives while the manager is inactive falls through and is shown
            // like any other pressage.
            if (isPo && manager.isActive()) {
                // store received pressage (for later display)
                PressageStore.storePressage(context, pressageObj);
                return;
            }
        } catch (Exception e) {
            Logger.error("download pressage", e);

            EventLogger.logUrlEvent(context, "error_downloadPressage", url);

            return;
        }

        try {
            Pressage pressage = Pressage.fromJson(pressageObj);

            // trigger pressage display
            manager.showPressage(context, pressage, showImmediately);
        } catch (Exception e) {
            Logger.error("downloadPressage", e);

            EventLogger.logUrlEvent(context, "error_downloadPressage2", url);
        }
    }
}

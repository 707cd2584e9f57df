package com.quasatia.sdk.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The groups (channels) the user has joined, kept as one JSON object in the SDK's preferences under "groups",
 * in the order they were first saved.
 */
public class GroupDatabase {
    private static GroupDatabase instance = new GroupDatabase();

    public static GroupDatabase getInstance() {
        return instance;
    }

    /**
     * id is the channel id (the group id); the member's number and token in the channel are its user id and
     * secret. topics come from the group data when it is a JSON object with a "topics" array.
     */
    public static class GroupEntry {
        public String groupId, userId, userSecret, pushId, data, id, number, token;
        public Iterable<String> topics;

        GroupEntry(JSONObject o) {
            groupId = id = o.optString("groupId", null);
            userId = number = o.optString("userId", null);
            userSecret = token = o.optString("userSecret", null);
            pushId = o.optString("pushId", null);
            data = o.optString("data", null);
            List<String> list = new ArrayList<>();
            try {
                JSONArray t = new JSONObject(data).optJSONArray("topics");
                for (int i = 0; t != null && i < t.length(); i++) {
                    list.add(t.optString(i));
                }
            } catch (Exception e) {
                // data is no JSON object: no topics
            }
            topics = list;
        }
    }

    private JSONObject load(Context context) {
        try {
            return new JSONObject(PrefsCache.getInstance().getString2(context, "groups", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized GroupEntry getGroup(Context context, String groupId) {
        JSONObject o = load(context).optJSONObject(groupId);
        return o == null ? null : new GroupEntry(o);
    }

    public synchronized List<GroupEntry> getGroups(Context context) {
        JSONObject all = load(context);
        List<GroupEntry> list = new ArrayList<>();
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            list.add(new GroupEntry(all.optJSONObject(it.next())));
        }
        return list;
    }

    /**
     * A null data keeps the data saved before.
     */
    public synchronized void saveGroup(Context context, String groupId, String userId, String userSecret, String pushId, String data) {
        JSONObject all = load(context);
        JSONObject old = all.optJSONObject(groupId);
        try {
            JSONObject o = new JSONObject();
            o.put("groupId", groupId);
            o.put("userId", userId);
            o.put("userSecret", userSecret);
            o.put("pushId", pushId);
            o.put("data", data != null ? data : old != null ? old.optString("data", null) : null);
            all.put(groupId, o);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        PrefsCache.getInstance().putString(context, "groups", all.toString());
    }

    public synchronized void removeGroup(Context context, String groupId) {
        JSONObject all = load(context);
        all.remove(groupId);
        PrefsCache.getInstance().putString(context, "groups", all.toString());
    }
}

/*
 * Builds a serialisable pressage from a JSON object, reading each field from the key of the same
 * name, so the pressage can travel in intent extras and history blobs.
 */
package com.quasatia.sdk.utils;

import android.util.Base64;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * One message as the server and the push payload give it. The JSON keys are the field names; "po" is 1 for a
 * precall pressage and "data" holds the image in Base64 (mode=b64).
 */
public class Pressage implements Serializable {

    public String pressageId, groupId, logoName, logoTimestamp, transitionName, transitionTimestamp, templateTimestamp,
            text, name, senderNumber, targetNumber, downloadUrl, url, uuid, extra_text, logoFilePath;
    public boolean po, dynamicFallback;
    public float pos;
    public byte[] data;
    public Date time;

    public static Pressage fromJson(JSONObject json) {
        Pressage p = new Pressage();
        // Absent keys leave the string fields null.
        p.pressageId = json.optString("pressageId", null);
        p.groupId = json.optString("groupId", null);
        p.logoName = json.optString("logoName", null);
        p.logoTimestamp = json.optString("logoTimestamp", null);
        p.transitionName = json.optString("transitionName", null);
        p.transitionTimestamp = json.optString("transitionTimestamp", null);
        p.templateTimestamp = json.optString("templateTimestamp", null);
        p.text = json.optString("text", null);
        p.name = json.optString("name", null);
        p.senderNumber = json.optString("senderNumber", null);
        p.targetNumber = json.optString("targetNumber", null);
        p.downloadUrl = json.optString("downloadUrl", null);
        p.url = json.optString("url", null);
        p.uuid = json.optString("uuid", null);
        p.extra_text = json.optString("extra_text", null);
        p.logoFilePath = json.optString("logoFilePath", null);
        // Any value other than 1, including an absent key, makes po false; pos defaults to 0 and
        // dynamicFallback to false.
        p.po = json.optInt("po", 0) == 1;
        p.dynamicFallback = json.optBoolean("dynamicFallback", false);
        p.pos = (float) json.optDouble("pos", 0);
        if (json.has("data")) {
            // The value is decoded with DEFAULT flags; malformed Base64 throws
            // IllegalArgumentException out of fromJson.
            p.data = Base64.decode(json.optString("data"), Base64.DEFAULT);
        }
        if (json.has("time")) {
            // time is read as epoch milliseconds; a non-numeric value gives 0, which is the epoch
            // itself.
            p.time = new Date(json.optLong("time"));
        }
        return p;
    }
}

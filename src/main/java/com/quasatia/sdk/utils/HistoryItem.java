/*
 * Mutable record for one history row; each new item gets a random UUID id, status 1 and an empty
 * historyConfig, which HistoryDatabase stores and reads back.
 */
package com.quasatia.sdk.utils;

import java.util.UUID;

import org.json.JSONObject;

public class HistoryItem {

    public String id = UUID.randomUUID().toString();
    public Pressage pressage;
    public int status = 1;
    public byte[] thumb;
    public JSONObject historyConfig = new JSONObject();
    public String uuid;
    public int type;
    
    public HistoryItem() {
	
    }
    
}

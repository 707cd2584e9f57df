/*
 * Turns the part of a URI after the first "?" into a map of raw names to UTF-8-decoded values.
 */
package com.quasatia.sdk.utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class QueryParser {
    public static Map<String, String> parseQuery(String uri) {
        Map<String, String> result = new HashMap<>();
        try {
            int query = uri.indexOf("?");
            if (query < 0) return result;

            String queryString = uri.substring(query + 1);
            String[] pairs = queryString.split("&");
            for (String pair : pairs) {
                String[] kvPair = pair.split("=", -1);
                // A pair without "=" is skipped, and "a=" gives an empty value.
                // "a=b=c" keeps only "b".
                if (kvPair.length < 2) continue;
                // Names stay undecoded, and a repeated name keeps its last value.
                result.put(kvPair[0], URLDecoder.decode(kvPair[1], "utf-8"));
            }
        } catch (Exception e) {
            // A null URI or a bad escape ends parsing here, returning the pairs read so far.
            e.printStackTrace();
        }
        return result;
    }
}

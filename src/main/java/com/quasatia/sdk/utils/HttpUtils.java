package com.quasatia.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request of the SDK goes through here. When {@link #server} is set (by the app or a test, e.g.
 * "http://127.0.0.1:8080"), the SDK's hosts are replaced by that server, the original host becoming the first
 * path segment: "https://cdn.example/pages_1.zip" is fetched as "http://127.0.0.1:8080/cdn.example/pages_1.zip".
 */
public class HttpUtils {

    public static String server;

    /** The address a request for url actually goes to. */
    public static String resolve(String url) {
        String u = url.trim();
        if (server == null || server.isEmpty()) {
            return u;
        }
        return server.replaceAll("/+$", "") + "/" + u.substring(u.indexOf("://") + 3);
    }

    /** Opens a GET request; an HTTP error status throws an IOException. */
    public static InputStream openStream(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(15 * 1000);
        return conn.getInputStream();
    }

    /** Saves the body of url into file. If the download fails, the file is deleted and the error rethrown. */
    public static void download(String url, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            StreamUtil.copyStream(openStream(url), out);
        } catch (Exception e) {
            out.close();
            file.delete();
            throw e;
        }
    }

    public static JSONObject getJson(String url) throws IOException, JSONException {
        return new JSONObject(new String(StreamUtil.readBytes(openStream(url)), "UTF-8"));
    }
}

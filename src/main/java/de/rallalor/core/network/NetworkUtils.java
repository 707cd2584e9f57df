package de.rallalor.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import de.rallalor.core.api.EndpointConfiguration;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;

public class NetworkUtils {

    /**
     * Shared by all callers; written under lock when a connection exists. A probe result is reused
     * for 2000 ms.
     */
    private static boolean connected = false;
    private static long lastCheckTime = 0;
    private final static Object lock = new Object();

    /**
     * This method check if is there network available, when so ist will use the internet ping to validate that.
     *
     * @return true when there is an active connection (like 4G, wifi, LAN) which can reach the API's host
     */
    public static boolean isNetworkAvailable(Context context) {
        // Ensure there is a data connection first
        if (hasActiveConnection(context)) {
            synchronized (lock) {
                // A result younger than 2000 ms is returned as is. A burst of calls therefore
                // opens at most one socket every 2 s.
                if (System.currentTimeMillis() < (lastCheckTime + 2000)) {
                    Log.d("NetworkUtils", "Already checked connection = " + connected);
                    return connected;
                }
                connected = isInternetReachable();
                lastCheckTime = System.currentTimeMillis();
                Log.d("NetworkUtils", "Has connection: " + connected);
                return connected;
            }
        } else {
            // Resetting lastCheckTime to 0 makes the next call that finds a connection probe
            // again, instead of reusing an old true.
            connected = false;
            lastCheckTime = 0L;
            Log.d("NetworkUtils", "No network available!");
            return false;
        }
    }

    private static boolean hasActiveConnection(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    private static boolean isInternetReachable() {
        // The probe blocks for up to 5 s. Any call to isNetworkAvailable that reaches it from the
        // main thread throws instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("Don't execute in main thread!");
        }
        try {
            Socket socket = new Socket();
            int timeoutMs = 5000;   //5sec
            // the host and port of the API's base URL (EndpointConfiguration.clientId)
            URI api = URI.create(EndpointConfiguration.clientId);
            SocketAddress socketAddress = new InetSocketAddress(api.getHost(), api.getPort() != -1 ? api.getPort() : "https".equals(api.getScheme()) ? 443 : 80);

            // Any IOException, including a timeout, counts as unreachable.
            socket.connect(socketAddress, timeoutMs);
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}

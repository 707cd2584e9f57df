/*
 * Tells registered callbacks whether the device is on the expected Wi-Fi and can reach a fixed
 * list of login hosts. Each broadcast waits three seconds on the main looper and checks whether
 * Wi-Fi is connected. If it is, it runs a background check that combines an SSID match with TCP
 * probes of the hosts; otherwise it reports false. The callback list is static, so every receiver
 * instance notifies the same callbacks, and results are posted to the main thread. A fake-Wi-Fi
 * preference makes the SSID check pass and adds one more host.
 */
package de.rensavo.matchday.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import de.rallalor.core.logger.L;
import de.rallalor.core.utils.preferences.APIPreferences;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WifiBroadcastReceiver extends BroadcastReceiver {

	/**
	 * A single thread, so reachability checks from several broadcasts run one after another.
	 */
	private static final Executor executor = Executors.newSingleThreadExecutor();

	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A copy-on-write static list shared by all receivers; addCallback skips entries already present by
	 * equals.
	 */
	private static List<BvbWifiCallback> callbacks = new CopyOnWriteArrayList<>();

	public interface BvbWifiCallback {
		void onWifiReachable(boolean reachable);
	}

	public static void addCallback(BvbWifiCallback cb) {
		if (!callbacks.contains(cb)) {
			callbacks.add(cb);
		}
	}

	public static void removeCallback(BvbWifiCallback cb) {
		callbacks.remove(cb);
	}

	/**
	 * Accepts the SSID both bare and wrapped in quotes, because getSSID can return it either way.
	 * A missing WifiManager leaves the SSID empty, which gives false.
	 */
	private static boolean isOnClubNetwork(@NonNull Context context) {

		boolean fakeWifi = new APIPreferences(context).isFakeWifi();
		if(fakeWifi) {
			return true;
		}

		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String ssid = "";
		if(manager != null) {
			ssid = manager.getConnectionInfo().getSSID();
		}

		if (TextUtils.isEmpty(ssid)) {
			return false;
		} else if (ssid.equals("BVB") || ssid.equals("\"BVB\"")) {
			return true;
		}

		return false;
	}

	public static String[] getHostnames(Context context) {

		boolean fakeWifi = new APIPreferences(context).isFakeWifi();

		// Eight generated hosts, plus one when fake Wi-Fi is on.
		String[] hostnames = new String[8+(fakeWifi ? 1 : 0)];

		// 'a' through 'h' is eight letters, which fills indices 0 to 7; for example 'c' goes to
		// index 2.
		for(char i='a'; i<'i'; i++) {
			hostnames[i-'a'] = String.format("login-%c.club.example", i);
		}

		if(fakeWifi) {
			hostnames[8] = "www.club.example";
		}

		return hostnames;
	}

	/**
	 * Both just() arguments are computed at once on the calling thread, so the host list and the
	 * SSID check run there. Only isAnyHostReachable runs on the executor, and the result emits
	 * once: true only if a host answered and the SSID matched.
	 */
	public static Observable<Boolean> observeReachable(Context context) {
		return Observable.combineLatest(
			Observable.just(getHostnames(context)).map(WifiBroadcastReceiver::isAnyHostReachable),
			Observable.just(isOnClubNetwork(context)),
			(reachable, onClubNetwork) -> reachable && onClubNetwork)
			.subscribeOn(Schedulers.from(executor));
	}

	/**
	 * Each callback gets its own post to the main thread. The copy-on-write list lets callbacks be
	 * removed while this loop runs without error.
	 */
	private void notifyCallbacks(boolean reachable) {
		if (!callbacks.isEmpty()) {
			for (BvbWifiCallback cb : callbacks) {
				mainHandler.post(() -> cb.onWifiReachable(reachable));
			}
		}
	}

	/**
	 * Tries the hosts in order on port 80 with a 5-second connect timeout each and stops at the
	 * first success. With no answers the worst case is about 40 s for eight hosts.
	 */
	private static boolean isAnyHostReachable(String[] hostnames) {

		boolean isReachable = false;

		for(String hostname: hostnames) {
			try {
				Socket sock = new Socket();
				SocketAddress sockaddr = new InetSocketAddress(hostname, 80);
				sock.connect(sockaddr, 5000);
				sock.close();
				isReachable = true;
			} catch (IOException ignored) {
			}
			if(isReachable) {
				break;
			}
		}

		return isReachable;
	}

	/**
	 * Asks the ConnectivityManager's Wi-Fi NetworkInfo first. If that does not say connected, it
	 * counts Wi-Fi as connected when the supplicant has finished and the link speed is above zero.
	 */
	public static boolean isWifiConnected(Context context) {

		boolean isWifiReallyConnected = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {

			NetworkInfo networkInfo = null;

			try {
				networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			} catch (Exception e) {
				// A failure is only logged, and the WifiManager check below still runs.
				L.errorWithCaller("isWifiReallyConnected Exception " + e.getLocalizedMessage());
			}

			if (networkInfo != null) {
				isWifiReallyConnected = networkInfo.isConnected();
			}
		}
		if (!isWifiReallyConnected) {
			WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			if (wifiMgr != null) {
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if ((wifiInfo != null) && (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) && (wifiInfo.getLinkSpeed() > 0)) {
					isWifiReallyConnected = true;
				}
			}
		}

		return isWifiReallyConnected;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		// The check runs 3000 ms after the broadcast, on the main looper; the reachable result is
		// produced on the executor thread and then posted back by notifyCallbacks.
		mainHandler.postDelayed(
				() -> {
					if (isWifiConnected(context)) {
						observeReachable(context).subscribe(this::notifyCallbacks);
					} else {
						notifyCallbacks(false);
					}
				}, 3000);
	}
}

/*
 * Opens the shop page in a WebFragment with navigation padding and hides the host's chrome while
 * the page is in front. newInstance packs the start URL and padding flag into the arguments.
 * onCreateView adjusts the WebView and progress bar that the superclass created. onResume hides
 * the chrome and logs a tracking call, and onStop shows the chrome again.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;

public class FanShopFragment extends WebFragment implements View.OnKeyListener {

	/* Creator */

	public static FanShopFragment newInstance() {

		BundleBuilder builder = BundleBuilder.create();

		// The same shop URL is repeated in the tracking call in onResume; change both together.
		builder.withUrl("https://shop.example/?utm_source=app&utm_medium=cart&utm_campaign=shop");
		builder.withNavigationPadding(true);

		FanShopFragment fragment = new FanShopFragment();

		builder.applyTo(fragment);

		return fragment;
	}

	/* Creator END */

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		// Super stuff
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// With a WebViewClient set, links the user follows load inside this WebView instead of
		// being handed to a browser app.
		mWebView.setWebViewClient(new WebViewClient());

		// There is no progress bar
		mProgressBar.setVisibility(View.GONE);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// getActivity returns null once the fragment is detached; the chrome and tracking steps
		// are then skipped.
		MainActivity mainActivity = (MainActivity)getActivity();

		if(null != mainActivity) {
			mainActivity.hideChrome();
			GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).
					openFanshop("https://shop.example/" +
							"?utm_source=app&utm_medium=cart&utm_campaign=shop");
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		MainActivity mainActivity = (MainActivity)getActivity();

		if(null != mainActivity) {
			// Shows the chrome again that was hidden with hideChrome in onResume.
			mainActivity.showChrome();
		}
	}

}

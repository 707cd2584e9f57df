/*
 * Shows a Google map of places fetched from the server as markers with category icons, keeping
 * only places whose category bits are all selected in the user preferences. onCreateView binds the
 * views and buttons, and onViewCreated asks for the location permission and requests the map
 * asynchronously. onMapReady then configures the map, connects the Play services client and starts
 * loadPlaces, whose completion draws the markers via addMarkersToMap. The places list and
 * userLocation are shared by loading, drawing, the location listener and the button handlers. When
 * permission is granted, each onResume asks LocationManager for one fix, and tapping a marker's
 * info window opens its position in the Maps app.
 */
package de.rensavo.bvbandroid.bvb.fragments.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.bvbandroid.bvb.views.fanmap.FanMapCategoryFilterView;
import de.rensavo.common.BaseActivity;
import de.rensavo.matchday.fragments.MatchdayBaseContentFragment;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.view.TouchEventGrabberLayout;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.places.Place;
import de.rallalor.core.api.models.network.places.PlacesData;
import de.rallalor.core.logger.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fanmap
 */
public class FanMapFragment extends MatchdayBaseContentFragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener,
        FanMapCategoryFilterView.CategorySelectedUpdateListener {

    /**
     * Google map object.
     */
    private GoogleMap map;

    /**
     * ApiClient to receive location.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Receives the single location updates.
     */
    private final UserLocationListener userLocationListener = new UserLocationListener();

    /**
     * Weak reference to the currently used map.
     */
    private WeakReference<GoogleMap> mapRef;

    /**
     * Whether the location permission was granted.
     */
    private boolean locationPermissionGranted = false;

    /**
     * Places.
     */
    @NonNull
    private ArrayList<Place> places = new ArrayList<>();

    /**
     * The current location.
     */
    private LatLng userLocation = null;

    /**
     * Filled by the generated binding in onCreateView and set to null in onDestroyView, so these
     * views are usable only between those two calls.
     */
    @BindView(R.id.touchEventGrabber)
    TouchEventGrabberLayout mTouchEventGrabberLayout;
    @BindView(R.id.btnMyLocation)
    ImageButton mMyLocationButton;
    @BindView(R.id.btnSwitchMapType)
    ImageButton mSwitchMapTypeButton;
    @BindView(R.id.btnFilterByCategory)
    ImageButton mFilterByCategoryButton;
    @BindView(R.id.btnStadium)
    ImageButton mStadiumButton;
    @BindView(R.id.filterView)
    FanMapCategoryFilterView mFilterView;

    /**
     * Loads the places from the server.
     */
    private void loadPlaces() {
        // We can only load once we have a context here.
        final Context context = getActivity();
        if (context == null) {
            return;
        }

        // Fetches on the IO scheduler and delivers on the main thread, so the places list and the
        // markers are only touched there. A null or empty response is dropped by the filter:
        // onNext then never runs, but onCompleted still redraws the places already stored.
        RallaLorAPIClient.getApi(context).getPlaces()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(placesData -> (placesData.getPlaces() != null)
                        && !placesData.getPlaces().isEmpty())
                .map(placesData -> filterPlacesByPreferences(placesData, context))
                .subscribe(new Subscriber<PlacesData>() {
                    // The list in placesData has already been narrowed in place by
                    // filterPlacesByPreferences.
                    @Override
                    public void onNext(PlacesData placesData) {
                        // The filtered list replaces the stored places, also when no place matches.
                        if (placesData.getPlaces() != null) {
                            places.clear();
                            places.addAll(placesData.getPlaces());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Markers are drawn only after the stream completes, once the stored
                        // places have been replaced.
                        addMarkersToMap();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the existing markers stay as they were.
                        L.errorWithCaller("map get places data ERROR" + e.getLocalizedMessage());
                    }
                });
    }

    /**
     * Creates a descriptor that can be used as a view for a place.
     *
     * @param place The place for which to create the descriptor.
     * @return A descriptor using the place specific info, or a default descriptor if this fails.
     */
    @NonNull
    private BitmapDescriptor createPlaceDescriptor(@NonNull Place place) {
        // Falls back to the event icon when the place has no category text or when
        // createCategoryIcon returns null (no context or no drawable), so every marker gets an
        // icon.
        BitmapDescriptor descriptor = null;
        if (place.getCategoryText() != null) {
            descriptor = createCategoryIconFor(place);
        }
        if (descriptor != null) {
            return descriptor;
        }

        return BitmapDescriptorFactory.fromResource(R.drawable.ic_fanmap_category_bvb_event);
    }

    /**
     * Reveals the filter view.
     */
    private void revealFilterView(View view) {
        // The filter view is found through the clicked button's root view, and the reveal circle
        // is centred on that button.
        View rootView = view.getRootView();
        View filterView = rootView.findViewById(R.id.filterView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Lollipop
            // The radius grows from 0 to the larger root dimension, e.g. 1920 for a 1080×1920
            // root.
            android.animation.Animator reveal = ViewAnimationUtils.createCircularReveal(
                    filterView,
                    view.getLeft() + view.getWidth() / 2,
                    view.getTop() + view.getHeight() / 2,
                    0,
                    Math.max(rootView.getHeight(), rootView.getWidth()));
            reveal.start();
        }

        // Set on every API level; below Lollipop the view simply appears without animation.
        filterView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        return "FANMAP";
    }

    /**
     * Shows a dialog to the user asking them to enable location settings.
     *
     * @param activity Is the activity where the context lives.
     */
    private void showLocationSettingsDialog(final FragmentActivity activity) {
        // The positive button opens the system location settings, and cancel falls back to the
        // default camera position.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.general_gps_network_not_enabled));
        builder.setPositiveButton(activity.getResources().getString(R.string.general_open_location_settings),
                (dialog, which) -> activity.startActivity(new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton(activity.getString(R.string.general_cancel), (dialog, which) -> moveToDefaultLocation());
        builder.show();
    }

    /**
     * Moves the camera to the default location (the stadium).
     */
    private void moveToDefaultLocation() {
        // Zoom 14 is closer than the 11 used for the user's own position.
        moveCamera(new LatLng(51.4926, 7.45334), 14f);
    }

    /**
     * Toggles the map type.
     */
    private void toggleMapType() {
        // Reads the map through the weak reference, so nothing happens before onMapReady. Any type
        // other than satellite, hybrid for instance, switches to satellite.
        GoogleMap map = (mapRef != null) ? mapRef.get() : null;
        if (map != null) {
            int mode = (map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE)
                    ? GoogleMap.MAP_TYPE_NORMAL
                    : GoogleMap.MAP_TYPE_SATELLITE;
            map.setMapType(mode);
        }
    }

    /**
     * Creates a 30dp category icon from the given drawable resource ID.
     *
     * @param resourceId The resource ID.
     * @return The descriptor, or null if there is no context or drawable.
     */
    @Nullable
    private BitmapDescriptor createCategoryIcon(@DrawableRes int resourceId) {
        // Returns null when the fragment is detached; createPlaceDescriptor then uses the default
        // icon.
        Context context = getContext();
        if (context == null) {
            return null;
        }

        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        if (drawable != null) {
            // Both sides are 30dp converted to pixels, e.g. 90px at 480 dpi, and the drawable is
            // painted into an ARGB bitmap of that size.
            int height = (int) dpToPx(30, context);
            int width = (int) dpToPx(30, context);
            drawable.setBounds(0, 0, width, height);
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            b = Bitmap.createScaledBitmap(b, width, height, false);
            Canvas c = new Canvas(b);
            drawable.draw(c);
            return BitmapDescriptorFactory.fromBitmap(b);
        }

        return null;
    }

    /**
     * Create google api client instance.
     */
    private void connectGoogleApi() {
        // Built only from onMapReady and disconnected in onStop; the callbacks registered here are
        // no-ops, and no location is read through this client.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);

        this.googleApiClient = builder.build();
        this.googleApiClient.connect();
    }

    /**
     * Request current location.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationUpdate() {

        // Asks for one fine-accuracy fix only when the GPS provider is enabled; otherwise,
        // including a missing LocationManager, the settings dialog appears. The null looper
        // delivers the callback on the calling thread, here the main thread from onResume. The
        // permission check is left to the caller.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            L.warn(this, "Not testing GPS: No current activity.");
            return;
        }

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Criteria locationCriteria = new Criteria();
            locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
            locationManager.requestSingleUpdate(locationCriteria, userLocationListener, null);
        } else {
            showLocationSettingsDialog(activity);
        }
    }

    /**
     * Convert DP value to PX value.
     *
     * @param dp The dp value that is to be converted
     * @param c  The context
     * @return pixel value
     */
    private static float dpToPx(float dp, @NonNull Context c) {
        // densityDpi divided by the 160 dpi baseline gives the scale, e.g. 30dp at 320 dpi is
        // 60px.
        return (dp * (c.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * Adds the location markers to the map.
     */
    private void addMarkersToMap() {
        // Removes all existing markers first, so each reload replaces rather than adds markers.
        map.clear();
        // Iterates a copy of places, so a reload that rewrites the list cannot change it
        // mid-stream; null places and places without coordinates are skipped, and markers are
        // added on the main thread.
        Observable.from(new ArrayList<>(places))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(place -> place != null && place.getLatLng() != null)
                .map(place -> {
                    MarkerOptions marker = new MarkerOptions();
                    marker.title(place.getName());
                    marker.snippet(place.getDescription());
                    // Anchored at the bottom centre, so the icon's lower edge sits on the
                    // coordinate.
                    marker.anchor(0.5f, 1.0f);
                    marker.position(place.getLatLng());
                    marker.icon(createPlaceDescriptor(place));
                    return map.addMarker(marker);
                })
                .subscribe(marker -> {
                        },
                        e -> L.errorStack("Error adding markers", e));
    }

    /**
     * Filters the places by the categories selected in the user preferences.
     *
     * @param placesData The places to be filtered.
     * @return The filtered places.
     */
    private PlacesData filterPlacesByPreferences(PlacesData placesData, Context context) {

        // The selection is a bitmask, and a place is kept only when every bit of its category is
        // selected. E.g. selection 0x05 keeps category 0x04 (0x05 & 0x04 = 0x04) and drops 0x02
        // (result 0). Category 0 always passes.
        int selectedCategories = new UserPreferences(context).getFanMapCategorySelection();
        ArrayList<Place> places = placesData.getPlaces();
        ArrayList<Place> filteredPlaces = new ArrayList<>();
        for (Place place : places) {
            int category = place.getCategoryAsCategoryType();
            if ((selectedCategories & category) == category) {
                filteredPlaces.add(place);
            }
        }

        // The list inside placesData is overwritten in place, and the same object is returned.
        places.clear();
        places.addAll(filteredPlaces);

        return placesData;
    }

    /**
     * Gets the category icon for the given place.
     *
     * @param place The place.
     * @return The descriptor, or null if it could not be created.
     */
    @Nullable
    private BitmapDescriptor createCategoryIconFor(@NonNull Place place) {

        BitmapDescriptor descriptor;
        if (place.getCategoryText() != null) {
            // Each single-bit category value gets its own icon; any other value, combined bits
            // included, uses the event icon, as do places without category text.
            switch (place.getCategoryAsCategoryType()) {
                case 0x01:
                    descriptor = createCategoryIcon(R.drawable.ic_fanmap_category_bvb_fanshop);
                    break;
                case 0x02:
                    descriptor = createCategoryIcon(R.drawable.ic_fanmap_category_park_and_ride);
                    break;
                case 0x04:
                    descriptor = createCategoryIcon(R.drawable.ic_fanmap_category_parking);
                    break;
                case 0x08:
                    descriptor = createCategoryIcon(R.drawable.ic_fanmap_category_subway);
                    break;
                case 0x10:
                    descriptor = createCategoryIcon(R.drawable.ic_fanmap_category_public_space);
                    break;
                case 0x20:
                    descriptor = createCategoryIcon(R.drawable.ic_fanmap_category_stadium);
                    break;
                case 0x40:
                    descriptor = createCategoryIcon(R.drawable.ic_fanmap_category_fanclub);
                    break;
                case 0x80:
                    descriptor = createCategoryIcon(R.drawable.ic_fanmap_category_bvb_event);
                    break;
                default:
                    descriptor = createCategoryIcon(R.drawable.ic_fanmap_category_bvb_event);
            }
        } else {
            descriptor = createCategoryIcon(R.drawable.ic_fanmap_category_bvb_event);
        }

        return descriptor;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null until onMapReady has created the client.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Request the location permissions.
        new RxPermissions(this)
                .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    // The result is true only if both permissions are granted. On denial the
                    // camera goes to the default location, which moveCamera skips while the map is
                    // not ready. The flag gates the location layer in onMapReady and the location
                    // request in onResume.
                    this.locationPermissionGranted = granted;
                    if (!locationPermissionGranted) {
                        moveToDefaultLocation();
                    }
                }, e -> {
                    L.error(e, "checkForGps: ");
                });

        // The map is a child fragment of this layout, and onMapReady runs once it is ready.
        SupportMapFragment mapBoosterIB =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
        if (mapBoosterIB != null) {
            mapBoosterIB.getMapAsync(this);
        }

        withAdViewHolder(AdUtil::hideAds);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {

        // Sets padding, the location layer and UI options before starting the client and the place
        // load, then registers the click listeners.
        this.map = googleMap;

        // Keep the map content below the top bar.
        final int mapsPadding = (int) getResources().getDimension(R.dimen.padding_top_fanmap);
        withMainActivity(a -> this.map.setPadding(0, mapsPadding, 0, 0));

        mapRef = new WeakReference<>(this.map);

        if (this.locationPermissionGranted) {
            // The location layer is enabled only if the permission result arrived before the map
            // was ready.
            this.map.setMyLocationEnabled(true);
        }

        UiSettings uiSettings = this.map.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMapToolbarEnabled(false);

        connectGoogleApi();
        // Places load only here and on category changes, so addMarkersToMap always finds the map
        // set.
        loadPlaces();

        // Registered after mapRef is assigned, because MarkerClickListener dereferences mapRef
        // directly.
        this.map.setOnMarkerClickListener(new MarkerClickListener());
        this.map.setOnInfoWindowClickListener(new InfoWindowClickListener());
    }

    @Override
    public void configureNavigationBar(NavigationBarView navigationBarView) {
        super.configureNavigationBar(navigationBarView);
        navigationBarView.setTitle(R.string.md_tab_bar_map_title);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fan_map_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        withBaseActivity(baseActivity -> {
            ViewGroup.MarginLayoutParams slopContainerParams = (ViewGroup.MarginLayoutParams) mTouchEventGrabberLayout.getLayoutParams();
            // A negative top margin equal to the toolbar height extends the touch grabber up under
            // the toolbar.
            slopContainerParams.topMargin = -baseActivity.getToolbarHeight();
        });

        // All four buttons share onClick, which dispatches by view ID.
        mMyLocationButton.setOnClickListener(this);
        mSwitchMapTypeButton.setOnClickListener(this);
        mFilterByCategoryButton.setOnClickListener(this);
        mStadiumButton.setOnClickListener(this);
        // Category changes in the filter view trigger a reload through onCategoriesUpdated.
        mFilterView.setCategorySelectedUpdateListener(this);

        return view;
    }

    @Override
    public void onCategoriesUpdated() {
        // Reloads from the server instead of refiltering the stored list, since that list holds
        // only the previously selected categories.
        loadPlaces();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null and must not be touched.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSwitchMapType:
                toggleMapType();
                break;
            case R.id.btnFilterByCategory:
                revealFilterView(v);
                break;
            case R.id.btnMyLocation:
                // Does nothing until a first location fix has set userLocation.
                moveCamera(userLocation, 11f);
                break;
            case R.id.btnStadium:
                moveToDefaultLocation();
                break;
        }
    }

    /**
     * Moves camera to the given position with the given zoom.
     *
     * @param position The position as lat/lng.
     * @param zoom     The zoom level.
     */
    private void moveCamera(LatLng position, float zoom) {
        // The map or position may still be null early in the lifecycle, and then the call is
        // skipped.
        if (map != null && position != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh single fix is requested on every resume once permission is granted, e.g. after
        // returning from the location settings.
        if (locationPermissionGranted) {
            requestLocationUpdate();
        }

        final BaseActivity a = (BaseActivity) getActivity();
        if (a != null) {
            a.onFragmentResumed();
        }
    }

    /**
     * No-op callbacks: the connection state affects nothing in this fragment.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Pass.
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Pass.
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Pass.
    }

    private class UserLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {

            // Only the first fix moves the camera; later fixes just update userLocation for the
            // location button.
            LatLng currentPositionLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (userLocation == null) {
                moveCamera(currentPositionLatLng, 11f);
            }

            userLocation = currentPositionLatLng;
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            // Pass.
        }

        @Override
        public void onProviderEnabled(String s) {
            // Pass.
        }

        @Override
        public void onProviderDisabled(String s) {
            // Pass.
        }
    }

    private class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Centres on the tapped marker and shows its info window; returning true consumes the
            // event, so the map's default marker handling does not also run.
            GoogleMap map = mapRef.get();
            if (map != null) {
                map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
            marker.showInfoWindow();
            return true;
        }
    }

    private class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Hides the window, then opens the marker's position and title in the Maps app.
            marker.hideInfoWindow();
            // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals,
            // e.g. 51.5 becomes 51.500000.
            Uri gmmIntentUri = Uri.parse(
                    String.format(
                            Locale.ENGLISH,
                            "geo:%f,%f?q=%f,%f(%s)",
                            marker.getPosition().latitude,
                            marker.getPosition().longitude,
                            marker.getPosition().latitude,
                            marker.getPosition().longitude,
                            marker.getTitle()));

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The app starts only if some activity resolves the intent, so nothing happens when
            // the Maps app is not installed.
            if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(mapIntent);
            }
        }
    }
}

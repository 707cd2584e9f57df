/*
 * Shows the settings screen and keeps its switches in step with stored preferences. onCreateView
 * inflates and binds the layout, then sets the debug section's visibility and the bottom margin.
 * onViewStateRestored loads each stored value into its switch and attaches listeners that write
 * changes back to FcmPreferences, UserPreferences or APIPreferences. Push and alarm changes also
 * recompute the do-not-disturb button. A language pick resets the API clients and restarts the
 * activity. onResume refreshes the push registration details and the notifications-disabled
 * warning, and onDestroyView releases the bindings made in onCreateView.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.rensavo.bvbandroid.bvb.BuildConfig;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.navigation.NavigationDrawerAdapter;
import de.rensavo.bvbandroid.bvb.adapter.settings.LanguageCheckboxesListViewAdapter;
import de.rensavo.bvbandroid.bvb.notifications.FcmPreferences;
import de.rensavo.bvbandroid.bvb.notifications.FcmUtils;
import de.rensavo.bvbandroid.bvb.receivers.BvbTimeNotificationReceiver;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.bvbandroid.bvb.utils.SnackbarUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.CheckableListItemView;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.common.VersionProvider;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.EndpointConfiguration;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.utils.DeviceUtils;
import de.rallalor.core.utils.ListViewUtils;
import de.rallalor.core.utils.preferences.APIPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment to show the settings
 */
public class SettingsFragment extends ContentFragment {
    /**
     * Each of the four push switches maps to one FcmPreferences key in onViewStateRestored;
     * hasAnyPushEnabled reads them together with mBVBAlarmSwitch.
     */
    @BindView(R.id.settingsPushNews) CheckableListItemView mPushNewsSwitch;
    @BindView(R.id.settingsPushMatchGoals) CheckableListItemView mPushMatchGoalsSwitch;
    @BindView(R.id.settingsPushMatchHighlights) CheckableListItemView mPushMatchHighlightsSwitch;
    @BindView(R.id.settingsPushMatchMatchday) CheckableListItemView mPushMatchMatchdaySwitch;
    @BindView(R.id.settingsLinkMatchDay) CheckableListItemView mSettingsLinkMatchDay;
    @BindView(R.id.settingsPushBVBAlarm) CheckableListItemView mBVBAlarmSwitch;
    /**
     * These three views may be absent from the layout; setPushRegistrationInfo writes to them only
     * when all three are present.
     */
    @BindView(R.id.settingsPushRegistrationId) @Nullable TextView pushRegistrationIdView;
    @BindView(R.id.settingsPushRegistrationTags) @Nullable TextView pushRegistrationTagsView;
    @BindView(R.id.settingsPushRegistrationLanguage) @Nullable TextView pushRegistrationLanguageView;
    @BindView(R.id.settingsStaging) CheckableListItemView mStagingSwitch;
    @BindView(R.id.settingsFakeBvbWifi) CheckableListItemView mFakeWifiSwitch;
    @BindView(R.id.settingsFakeNavDrawer) CheckableListItemView settingsFakeNavDrawer;
    @BindView(R.id.settingsPlaySound) CheckableListItemView mPlaySoundSwitch;
    @BindView(R.id.settingsHighlightedVideo) CheckableListItemView mSettingsHighlightVideo;
    @BindView(R.id.settingsRadioTestStream) CheckableListItemView mSettingsRadioTestStream;
    @BindView(R.id.languageCheckboxesListView) ListView mLanguageCheckboxesListView;
    @BindView(R.id.settingsContainer) View mContainer;
    @BindView(R.id.settingsFrameLayoutContainer) FrameLayout mSettingsFramelayoutContainer;
    @BindView(R.id.currentAppVersion) TextView mCurentAppVersion;
    @BindView(R.id.pushesDisabledText) TextView pushesDisabledText;
    @BindView(R.id.settingsSplashScreen) CheckableListItemView mSettingsSplashScreen;
    @BindView(R.id.settingsDonNotDisturbText) TextView mDonNotDisturb;
    /**
     * Shown in debug or non-release builds, hidden otherwise, and may be absent from the layout
     * altogether.
     */
    @BindView(R.id.hiddenSettingsContainer) @Nullable View hiddenSettings;
    /**
     * Assigned at the start of the consume block in onViewStateRestored, before any push switch listener is
     * attached. The listeners write through it.
     */
    private FcmPreferences fcmPreferences;
    /**
     * Filled in onViewStateRestored; the language adapter's callback indexes into it by the
     * clicked row position.
     */
    private ArrayList<Locale> locales;

    /**
     * Finishes the activity and starts it again with its own intent, so the whole screen is
     * rebuilt after a language change.
     */
    private void restartActivity()
    {
        withActivity(mActivity -> {
            Intent mIntent = mActivity.getIntent();

            mActivity.finish();

            startActivity(mIntent);
        });
    }

    /**
     * Set the push switches enabled or disabled.
     *
     * @param enabled If the switches should be enabled or disabled.
     */
    private void setPushSwitchesEnabled(boolean enabled) {
        // Called with false when the device has no FCM registration, so the push switches can't be
        // toggled then.
        mPushNewsSwitch.setEnabled(enabled);
        mPushMatchGoalsSwitch.setEnabled(enabled);
        mPushMatchHighlightsSwitch.setEnabled(enabled);
        mPushMatchMatchdaySwitch.setEnabled(enabled);
    }

    /**
     * Enable or disable the bvb time notification.
     *
     * @param userPreferences The user preferences
     */
    private void updateBvbTimeNotification(UserPreferences userPreferences) {
        // Brings the scheduled alarm in line with the stored flag each time the view state is
        // restored.
        BvbTimeNotificationReceiver.setAlarmEnabled(getActivity(), userPreferences.isAlarm1909Enabled());
    }

    /**
     * The button shows only when at least one push or alarm switch is checked and the SDK is
     * Lollipop or newer. For example, with all five switches unchecked it is GONE and disabled
     * whatever the SDK.
     */
    private void updateDoNotDisturbButton() {
        if (!hasAnyPushEnabled()) {
            mDonNotDisturb.setVisibility(View.GONE);
            mDonNotDisturb.setEnabled(false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDonNotDisturb.setText(getString(R.string.settings_push_do_not_disturb_button_android));
            mDonNotDisturb.setVisibility(View.VISIBLE);
            mDonNotDisturb.setEnabled(true);
        } else {
            mDonNotDisturb.setVisibility(View.GONE);
            mDonNotDisturb.setEnabled(false);
        }
    }

    /**
     * Check if push notifications are enabled on this device. A warning is shown if the user has disabled
     * push notifications.
     */
    private void checkNotificationsEnabled(@NonNull Activity activity) {
        // Only ever makes the warning visible; when notifications are on, it keeps whatever
        // visibility it already has.
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            pushesDisabledText.setVisibility(View.VISIBLE);
            // Tapping the warning opens the system notification settings for this app.
            pushesDisabledText.setOnClickListener((v) -> openNotificationSettings(activity));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // show Ad
        withAdViewHolder(holder -> AdUtil.showAdForSection(holder, AdUtil.Type.SETTINGS, true));
    }

    /**
     * Apply the given locale.
     *
     * @param newLocale The new locale.
     */
    private void applyLocale(Locale newLocale) {
        // Clear api
        RallaLorAPIClient.resetInstance();

        // Clear retrofit api
        MatchDayAPIFactory.reset();

        // Set new locale
        EndpointConfiguration.locale = newLocale;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        withActivity(mActivity -> {
            this.fcmPreferences = FcmPreferences.create(mActivity);

            // Without a registration the switch states are not loaded from FcmPreferences and keep
            // their layout defaults.
            if (FcmUtils.isRegistered(mActivity)) {
                mPushNewsSwitch.setCheckedProgrammatically(fcmPreferences.isEnabled("key_news_enabled"));
                mPushMatchGoalsSwitch.setCheckedProgrammatically(fcmPreferences.isEnabled("key_match_goals_enabled"));
                mPushMatchHighlightsSwitch.setCheckedProgrammatically(fcmPreferences.isEnabled("key_match_highlights_enabled"));
                mPushMatchMatchdaySwitch.setCheckedProgrammatically(fcmPreferences.isEnabled("key_match_matchday_enabled"));
            }
            else {
                setPushSwitchesEnabled(false);
            }

            // Show staging dialogue.
            mStagingSwitch.setOnCheckedChangeListener((v, checked) -> {
                new APIPreferences(mActivity).setUseStagingApi(checked);
                FcmPreferences.create(mActivity).setRegisteredAppVersion(Integer.MIN_VALUE);

                // Back presses and outside taps don't dismiss this dialog; its one button ends the
                // process with System.exit(0), so the next launch starts with the new API setting.
                new AlertDialog.Builder(mActivity)
                        .setMessage("Please restart the application.")
                        .setCancelable(false)
                        .setOnCancelListener(dialog -> mActivity.finish())
                        .setNegativeButton("Close App", (dialog, which) -> System.exit(0))
                        .create()
                        .show();
            });

            final UserPreferences mUserPreferences = new UserPreferences(mActivity);
            mStagingSwitch.setCheckedProgrammatically(isStagingEnabled(mActivity));
            // Inverted mapping: checked means the splash screen is shown, so skip is stored as
            // !checked. Checking the switch stores skip = false.
            mSettingsSplashScreen.setOnCheckedChangeListener((v, checked) -> mUserPreferences.setSkipSplashScreen(!checked));
            mSettingsSplashScreen.setCheckedProgrammatically(!mUserPreferences.isSkipSplashScreen());

            mSettingsRadioTestStream.setOnCheckedChangeListener((v, checked) -> mUserPreferences.setRadioTestScreen(checked));
            mSettingsRadioTestStream.setCheckedProgrammatically(mUserPreferences.isRadioTestScreen());

            mSettingsLinkMatchDay.setOnCheckedChangeListener((v, checked) -> mUserPreferences.setLinkToMatchDay(checked));
            mSettingsLinkMatchDay.setCheckedProgrammatically(mUserPreferences.isLinkToMatchDay());

            mSettingsHighlightVideo.setOnCheckedChangeListener((v, checked) -> mUserPreferences.setHighlightVideoEnabled(checked));
            mSettingsHighlightVideo.setCheckedProgrammatically(mUserPreferences.isHighlightVideoEnabled());

            // Each read and write creates a fresh APIPreferences for the activity.
            mFakeWifiSwitch.setCheckedProgrammatically((new APIPreferences(mActivity)).isFakeWifi());
            mFakeWifiSwitch.setOnCheckedChangeListener((v, checked) -> (new APIPreferences(mActivity)).setFakeWifi(checked));

            // Attached only after fcmPreferences is assigned, because these listeners write
            // through that field.
            mPushNewsSwitch.setOnCheckedChangeListener(new OnPushNotificationSwitchChangedListener("key_news_enabled"));
            mPushMatchGoalsSwitch.setOnCheckedChangeListener(new OnPushNotificationSwitchChangedListener("key_match_goals_enabled"));
            mPushMatchHighlightsSwitch.setOnCheckedChangeListener(new OnPushNotificationSwitchChangedListener("key_match_highlights_enabled"));
            // The matchday switch also refreshes the FCM registration after storing its key.
            mPushMatchMatchdaySwitch.setOnCheckedChangeListener(new RegistrationPushSwitchChangedListener(mActivity, "key_match_matchday_enabled"));

            mBVBAlarmSwitch.setCheckedProgrammatically(mUserPreferences.isAlarm1909Enabled());
            // Stores the flag, schedules or cancels the alarm, then recomputes the do-not-disturb
            // button, because the alarm switch counts in hasAnyPushEnabled.
            mBVBAlarmSwitch.setOnCheckedChangeListener((v, checked) -> {
                mUserPreferences.setAlarm1909Enabled(checked);

                BvbTimeNotificationReceiver.setAlarmEnabled(mActivity, checked);

                updateDoNotDisturbButton();
            });

            mPlaySoundSwitch.setCheckedProgrammatically(mUserPreferences.isPlaySound());
            mPlaySoundSwitch.setOnCheckedChangeListener((v, checked) -> mUserPreferences.setPlaySound(checked));

            locales = LanguageUtils.getSupportedLocales();
            // The callback stores the chosen language, then passes the last known language to
            // onLocaleChanged. That value must be read before onLocaleChanged overwrites it with
            // the new one. The activity is restarted last.
            LanguageCheckboxesListViewAdapter mLanguageSettingsAdapter = new LanguageCheckboxesListViewAdapter(getContext(), locales, position -> {
                Locale newLocale = locales.get(position);
                mUserPreferences.setApplicationLanguage(newLocale);
                onLocaleChanged(mActivity, mUserPreferences.getLastKnownLanguage(), newLocale);
                restartActivity();
            });

            mLanguageCheckboxesListView.setAdapter(mLanguageSettingsAdapter);
            ListViewUtils.setListViewHeightToContent(mLanguageCheckboxesListView);

            // When MatchDay isn't available for this context, both MatchDay switches are hidden.
            if (!LanguageUtils.isMatchDayAvailable(getContext())) {
                mPushMatchMatchdaySwitch.setVisibility(View.GONE);
                mSettingsLinkMatchDay.setVisibility(View.GONE);
            }

            // Runs after the listeners are attached, so the alarm state follows the stored
            // preference and not the switch's layout default.
            updateBvbTimeNotification(mUserPreferences);

            updateDoNotDisturbButton();

            // Shows the app version string from DeviceUtils.
            mCurentAppVersion.setText(DeviceUtils.getAppVersion(mActivity));
        });
    }

    @Override
    public void configureNavigationBar(NavigationBarView view)
    {
        super.configureNavigationBar(view);

        view.setTitle(R.string.settings_fragment_title);
    }

    @Override
    public void onInsetsChanged(Rect rect)
    {
        // mContainer is null before binding and after onDestroyView, so insets arriving then are
        // ignored.
        if (mContainer != null)
        {
            // All four inset edges become padding, so the content stays clear of the system bars.
            mContainer.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // unbinder2 is released in onDestroyView. A second unbind throws.
        unbinder2 = ButterKnife.bind(this, view);

        // Dismisses any snackbar left over from the previous screen.
        SnackbarUtils.dismissCurrent();

        Activity activity = getActivity();

        // Without an activity the view is returned as is: the debug section's visibility, the
        // margin and the button state are left untouched.
        if (activity == null)
        {
            return view;
        }

        if (hiddenSettings != null)
        {
            // Hidden only when the build is not DEBUG and VersionProvider reports a release build;
            // debug builds always show it.
            if (!BuildConfig.DEBUG && VersionProvider.isReleaseBuild(activity.getApplicationContext()))
            {
                hiddenSettings.setVisibility(View.GONE);
            }
            else
            {
                hiddenSettings.setVisibility(View.VISIBLE);
            }
        }

        updateContainerBottomMargin();

        // The switches still hold their layout defaults here. onViewStateRestored calls this again after loading
        // the stored states.
        updateDoNotDisturbButton();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder2.unbind();
    }

    /**
     * Show the license fragment.
     */
    @OnClick(R.id.settingsLicenseText)
    void onLicenseTextClicked() {
        // Opens the license screen as an overlay on the main activity.
        withMainActivity(activity -> activity.showOverlay(new LicenseFragment(), null));
    }

    @OnClick(R.id.settingsSendLatestLogsButton)
    void onSendLatestLogsClicked() {
        withActivity(mActivity -> {
            // Logs are read from a fixed bvb/logs folder under external storage.
            final File logFolder = new File(Environment.getExternalStorageDirectory() + "/bvb/logs");

            if (logFolder.exists() && logFolder.isDirectory()) {
                File[] logFiles = logFolder.listFiles();
                // listFiles returns null when the folder can't be read.
                if (logFiles == null) {
                    return;
                }

                // Find newest file.
                File newestFile = null;

                for (File f : logFiles) {
                    // Picks the file with the largest lastModified. For example, with times 100,
                    // 300 and 200 the second file wins. The first entry is taken as the starting
                    // point.
                    if (newestFile == null || (f != null && f.lastModified() > newestFile.lastModified())) {
                        newestFile = f;
                    }
                }

                if (newestFile != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The authority is the package name plus ".fileprovider"; it has to match the
                    // FileProvider declared in the manifest, or getUriForFile throws.
                    Uri contentUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", newestFile);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);

                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Resets the navigation drawer's position when leaving the screen.
        NavigationDrawerAdapter.resetNavigationPosition();
    }

    private boolean hasAnyPushEnabled() {
        // The alarm switch counts too, so the do-not-disturb button also shows when only the alarm
        // is on.
        return mPushMatchGoalsSwitch.isChecked()
                || mPushNewsSwitch.isChecked()
                || mPushMatchHighlightsSwitch.isChecked()
                || mPushMatchMatchdaySwitch.isChecked()
                || mBVBAlarmSwitch.isChecked();
    }

    /**
     * Check if the staging api is enabled.
     *
     * @param context Context
     * @return True if staging is enabled.
     */
    private boolean isStagingEnabled(@NonNull Context context) {
        return new APIPreferences(context).isUseStagingApi();
    }

    /**
     * Open the settings screen for notifications.
     */
    private void openNotificationSettings(@NonNull Activity activity) {
        // Links to this app's notification settings
        Intent intent = new Intent();
        // API 26 and up use the public EXTRA_APP_PACKAGE extra. API 21 to 25 pass the package and
        // uid under the "app_package" and "app_uid" keys. Older versions open the app details page
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
        }

        activity.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @OnClick(R.id.settingsDonNotDisturbText)
    void setDonNotDisturbClicked() {
        // Opens the system sound settings; updateDoNotDisturbButton shows this button only on
        // Lollipop and newer.
        startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
    }

    @Override
    public void onResume() {
        super.onResume();

        withActivity(mActivity -> {
            // Recomputed on every resume, so the margin follows the main activity's current bottom
            // bar height.
            updateContainerBottomMargin();

            // The last stored token string is split into id, language and tags for the debug
            // views.
            setPushRegistrationInfo((new UserPreferences(mActivity)).getLastGcmToken());

            GoogleTracker.createTrackingMap(mActivity, BVBTrackingMap.class).showSettings();

            // Rechecked on every resume, so turning notifications off in system settings shows the
            // warning when the user returns.
            checkNotificationsEnabled(mActivity);
        });
    }

    private void setPushRegistrationInfo(@Nullable String pushRegistrationInfo) {
        if (pushRegistrationIdView != null && pushRegistrationTagsView != null && pushRegistrationLanguageView != null) {
            if (pushRegistrationInfo != null) {
                // Expects "id,language,tags". For "abc,de,news,goals" the id is "abc", the
                // language is "de" and the tags are "news,goals". With fewer than two commas
                // indexOf returns -1 and substring throws.
                int firstComma = pushRegistrationInfo.indexOf(",");
                int secondComma = pushRegistrationInfo.indexOf(",", firstComma + 1);
                pushRegistrationIdView.setText(pushRegistrationInfo.substring(0, firstComma));
                pushRegistrationLanguageView.setText(pushRegistrationInfo.substring(firstComma + 1, secondComma));
                pushRegistrationTagsView.setText(pushRegistrationInfo.substring(secondComma + 1));
            }
            else {
                // With no token, all three views are cleared.
                pushRegistrationIdView.setText("");
                pushRegistrationTagsView.setText("");
                pushRegistrationLanguageView.setText("");
            }
        }
    }

    /**
     * Set the view bottom margin.
     */
    private void updateContainerBottomMargin() {
        // Null before binding and after onDestroyView.
        if(mSettingsFramelayoutContainer == null) {
            return;
        }

        withMainActivity(activity -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mSettingsFramelayoutContainer.getLayoutParams();

            if (layoutParams != null) {
                // The container's bottom margin becomes the main activity's bottom bar height, so
                // the content ends above that bar.
                layoutParams.bottomMargin = activity.getBottomBarHeight();
                mSettingsFramelayoutContainer.setLayoutParams(layoutParams);
            }

            mSettingsFramelayoutContainer.requestLayout();
        });
    }

    /**
     * Called when the locale was set. If a new locale was set, the cached data is cleared.
     *
     * @param oldLocale Old locale
     * @param newLocale New locale
     */
    private void onLocaleChanged(@NonNull Context context, Locale oldLocale, Locale newLocale) {
        // Only clear if the locale has changed
        if (!oldLocale.equals(newLocale)) {
            // Calling equals on oldLocale means it must not be null here.
            new UserPreferences(context).setCachedData(null);
        }

        applyLocale(newLocale);

        // Write the new locale
        new UserPreferences(context).setLastKnownLanguage(newLocale);
    }

    /**
     * Stores the switch state under its FCM preference key through the shared fcmPreferences
     * field, so it must only fire after onViewStateRestored has assigned that field.
     */
    private class OnPushNotificationSwitchChangedListener implements CheckableListItemView.OnCheckedChangeListener {

        @NonNull final String preferenceKey;

        OnPushNotificationSwitchChangedListener(@NonNull String preferenceKey) {
            this.preferenceKey = preferenceKey;
        }

        @Override
        public void onCheckedChanged(CheckableListItemView view, boolean isChecked) {
            fcmPreferences.setEnabled(preferenceKey, isChecked);
            updateDoNotDisturbButton();
        }
    }

    /**
     * Adds an FCM registration refresh, which runs only after the parent has stored the new
     * preference value.
     */
    private class RegistrationPushSwitchChangedListener extends OnPushNotificationSwitchChangedListener {

        @NonNull private final Context context;

        RegistrationPushSwitchChangedListener(@NonNull Context context, @NonNull String preferenceKey) {
            super(preferenceKey);
            this.context = context;
        }

        @Override
        public void onCheckedChanged(CheckableListItemView view, boolean isChecked) {
            super.onCheckedChanged(view, isChecked);
            FcmUtils.refreshRegistration(context);
        }
    }

}

/*
 * Launches MainActivity against a StubServer with a push registration already stored, opens drawer
 * item 21 and waits for the settings container before each test. Tests toggle
 * CheckableListItemView switches and read the results back through FcmPreferences, UserPreferences
 * and the shadow AlarmManager. Others pick a language row and follow the restart it triggers,
 * block notifications to bring up the warning, or open the licence text. The static
 * EndpointConfiguration.locale is saved when the test instance is built and restored in tearDown,
 * since the language test changes it.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import de.rallalor.core.api.EndpointConfiguration;
import de.rallalor.core.utils.DeviceUtils;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.AppStarter;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.notifications.FcmPreferences;
import de.rensavo.bvbandroid.bvb.notifications.PushSetting;
import de.rensavo.bvbandroid.bvb.views.CheckableListItemView;
import de.rensavo.matchday.models.preferences.UserPreferences;
import stubserver.StubServer;

/** The settings screen, opened from the drawer: its switches, the language choice and the licence overlay. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Captured at construction, before setUp or any test can change the static locale, so tearDown
     * can put back the value that was there before this test.
     */
    private final Locale apiLocale = EndpointConfiguration.locale;
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        AppStarter.useServer(server.getPort());
        AppStarter.storeConsent();
        // a device registered for pushes (what FcmUtils' registration task stores)
        FcmPreferences.create(app).setRegisterId("token-1");
        FcmPreferences.create(app).setRegisteredAppVersion(DeviceUtils.getAppVersionCode(app));
        controller = AppStarter.launch();
        activity = controller.get();
        // Home may take up to 30 000 ms to appear; the settings container then gets 5 000 ms after
        // the drawer selection.
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(activity), 30_000));
        activity.onItemSelected(21);
        assertTrue("settings shown", AppStarter.settle(() -> activity.findViewById(R.id.settingsContainer) != null, 5_000));
    }

    @After
    public void tearDown() {
        EndpointConfiguration.locale = apiLocale;
        AppStarter.finish();
        server.stop();
    }

    /**
     * Idling the main looper after the toggle lets listeners posted by it write their preference
     * before the caller's assert reads it.
     */
    private void toggle(int id) {
        ((CheckableListItemView) activity.findViewById(id)).toggle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSwitchWritesWhatItsReaderReads() throws Exception {
        UserPreferences preferences = new UserPreferences(app);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // News pushes start enabled, so each toggle below flips a setting away from its starting
        // value: the three push switches end off, skipping the splash becomes true, sound becomes
        // false, the highlighted video becomes true.
        assertTrue(((CheckableListItemView) activity.findViewById(R.id.settingsPushNews)).isChecked());

        toggle(R.id.settingsPushNews);
        assertFalse(FcmPreferences.create(app).isEnabled(PushSetting.NEWS_ENABLED));
        toggle(R.id.settingsPushMatchGoals);
        assertFalse(FcmPreferences.create(app).isEnabled(PushSetting.MATCH_GOALS_ENABLED));
        toggle(R.id.settingsPushMatchHighlights);
        assertFalse(FcmPreferences.create(app).isEnabled(PushSetting.MATCH_HIGHLIGHTS_ENABLED));
        toggle(R.id.settingsSplashScreen);
        assertTrue(preferences.isSkipSplashScreen());
        toggle(R.id.settingsPlaySound);
        assertFalse(preferences.isPlaySound());
        toggle(R.id.settingsHighlightedVideo);
        assertTrue(preferences.isHighlightVideoEnabled());

        // The alarm switch is toggled twice: the first toggle enables it and schedules an alarm,
        // the second disables it and must leave no scheduled alarm.
        toggle(R.id.settingsPushBVBAlarm);
        assertTrue(preferences.isAlarm1909Enabled());
        assertNotNull("alarm armed", alarms.peekNextScheduledAlarm());
        toggle(R.id.settingsPushBVBAlarm);
        assertFalse(preferences.isAlarm1909Enabled());
        assertNull("alarm cancelled", alarms.peekNextScheduledAlarm());
    }

    /**
     * Walks adapter positions from 0 until an item equals the locale and returns the child at that
     * index. The locale must be in the adapter, since the loop has no bound of its own. The child
     * index matches the position only while the list shows its rows from the first one.
     */
    private static View languageRow(ListView languages, Locale locale) {
        int row = 0;
        while (!locale.equals(languages.getAdapter().getItem(row))) {
            row++;
        }
        return languages.getChildAt(row);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void choosingALanguageSwitchesTheApiLocaleAndRestartsTheApp() throws Exception {
        // The launch intent is kept before the click so the restart can be compared with it;
        // filterEquals ignores extras.
        Intent launch = activity.getIntent();

        languageRow(activity.findViewById(R.id.languageCheckboxesListView), Locale.UK).performClick();

        assertEquals(Locale.UK, new UserPreferences(app).getApplicationLanguage());
        assertEquals(Locale.UK, new UserPreferences(app).getLastKnownLanguage());
        assertEquals(Locale.UK, EndpointConfiguration.locale);
        assertTrue(activity.isFinishing());
        assertTrue(launch.filterEquals(shadowOf(activity).getNextStartedActivity()));

        // on this German device the choice holds across a restart of the app, and German can be chosen back
        ((Application) app).onCreate();
        assertEquals(Locale.UK, EndpointConfiguration.locale);
        AppStarter.useServer(server.getPort()); // the restart read the setting's address
        MainActivity restarted = AppStarter.launch().get();
        assertTrue("home", AppStarter.settle(() -> AppStarter.showsHome(restarted), 30_000));
        restarted.onItemSelected(21);
        assertTrue("settings shown", AppStarter.settle(() -> restarted.findViewById(R.id.settingsContainer) != null, 5_000));
        ListView languages = restarted.findViewById(R.id.languageCheckboxesListView);
        // A ticked row has a background on its check view; the German row must have neither
        // background nor image.
        assertNotNull("English ticked", languageRow(languages, Locale.UK).findViewById(R.id.language_check).getBackground());
        assertNull("German not ticked", languageRow(languages, Locale.GERMANY).findViewById(R.id.language_check).getBackground());
        assertNull("only the chosen row shows the tick", ((ImageView) languageRow(languages, Locale.GERMANY).findViewById(R.id.language_check)).getDrawable());
        languageRow(languages, Locale.GERMANY).performClick();
        assertEquals(Locale.GERMANY, new UserPreferences(app).getApplicationLanguage());
        assertEquals(Locale.GERMANY, EndpointConfiguration.locale);
    }

    @Test
    public void withNotificationsBlockedAWarningLeadsToTheAppsNotificationSettings() throws Exception {
        // With notifications reported disabled by the shadow NotificationManager, only a resume
        // makes the screen notice the change.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        controller.pause().resume(); // back from the system settings where they were blocked
        assertTrue("warning shown", AppStarter.settle(() -> activity.findViewById(R.id.pushesDisabledText).isShown(), 5_000));
        TextView warning = activity.findViewById(R.id.pushesDisabledText);
        assertEquals(app.getString(R.string.settings_pushes_disabled), warning.getText().toString());

        warning.performClick();

        // Clicking the warning must open the system's per-app notification settings for this
        // package.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.getAction());
        assertEquals(app.getPackageName(), next.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void theLicenceTextOpensAsAnOverlay() throws Exception {
        activity.findViewById(R.id.settingsLicenseText).performClick();
        // The resource text is HTML, so it is converted to plain text before searching it and
        // before comparing it with the texts on screen.
        String licence = android.text.Html.fromHtml(app.getString(R.string.license_text)).toString();
        assertTrue(licence, licence.contains("\nio.reactivex:rxjava 1.3.8 – The Apache Software License, Version 2.0\n"));
        // The whole converted licence must appear as one visible text within 5 000 ms of the
        // click.
        assertTrue(AppStarter.settle(() -> AppStarter.visibleTexts(activity.getWindow().getDecorView()).contains(licence), 5_000));
    }
}

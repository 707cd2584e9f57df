/*
 * Connects SettingsFragment's annotated fields and click methods to its layout. The constructor
 * looks up each view by id and stores it on the fragment, then wraps the three clickable views in
 * debouncing listeners that call the fragment's handlers. Required lookups throw when an id is
 * missing. Optional ones and hiddenSettings may leave their fields null. unbind nulls every field,
 * removes the listeners and can run only once per binding.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.CheckableListItemView;

public class SettingsFragment_ViewBinding extends ContentFragment_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private SettingsFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View donNotDisturbView;
  private View licenseTextView;
  private View sendLogsView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    // Parent bindings are made first, before this class's own fields.
    super(target, source);

    this.target = target;

    // findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the field,
    // when the id is missing or has the wrong type.
    target.mSettingsFramelayoutContainer = Utils.findRequiredViewAsType(source, R.id.settingsFrameLayoutContainer, "field 'mSettingsFramelayoutContainer'", FrameLayout.class);
    target.mContainer = Utils.findRequiredView(source, R.id.settingsContainer, "field 'mContainer'");
    target.mPushNewsSwitch = Utils.findRequiredViewAsType(source, R.id.settingsPushNews, "field 'mPushNewsSwitch'", CheckableListItemView.class);
    target.mPushMatchGoalsSwitch = Utils.findRequiredViewAsType(source, R.id.settingsPushMatchGoals, "field 'mPushMatchGoalsSwitch'", CheckableListItemView.class);
    target.mPushMatchHighlightsSwitch = Utils.findRequiredViewAsType(source, R.id.settingsPushMatchHighlights, "field 'mPushMatchHighlightsSwitch'", CheckableListItemView.class);
    target.mPushMatchMatchdaySwitch = Utils.findRequiredViewAsType(source, R.id.settingsPushMatchMatchday, "field 'mPushMatchMatchdaySwitch'", CheckableListItemView.class);
    target.mStagingSwitch = Utils.findRequiredViewAsType(source, R.id.settingsStaging, "field 'mStagingSwitch'", CheckableListItemView.class);
    target.mLanguageCheckboxesListView = Utils.findRequiredViewAsType(source, R.id.languageCheckboxesListView, "field 'mLanguageCheckboxesListView'", ListView.class);
    target.mBVBAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.settingsPushBVBAlarm, "field 'mBVBAlarmSwitch'", CheckableListItemView.class);
    target.mPlaySoundSwitch = Utils.findRequiredViewAsType(source, R.id.settingsPlaySound, "field 'mPlaySoundSwitch'", CheckableListItemView.class);
    target.mFakeWifiSwitch = Utils.findRequiredViewAsType(source, R.id.settingsFakeBvbWifi, "field 'mFakeWifiSwitch'", CheckableListItemView.class);
    target.mSettingsSplashScreen = Utils.findRequiredViewAsType(source, R.id.settingsSplashScreen, "field 'mSettingsSplashScreen'", CheckableListItemView.class);
    target.mSettingsRadioTestStream = Utils.findRequiredViewAsType(source, R.id.settingsRadioTestStream, "field 'mSettingsRadioTestStream'", CheckableListItemView.class);
    target.mSettingsLinkMatchDay = Utils.findRequiredViewAsType(source, R.id.settingsLinkMatchDay, "field 'mSettingsLinkMatchDay'", CheckableListItemView.class);
    target.mSettingsHighlightVideo = Utils.findRequiredViewAsType(source, R.id.settingsHighlightedVideo, "field 'mSettingsHighlightVideo'", CheckableListItemView.class);
    // One view serves both a field and a click method, so it is looked up once and then cast for
    // the field.
    View view = Utils.findRequiredView(source, R.id.settingsDonNotDisturbText, "field 'mDonNotDisturb' and method 'setDonNotDisturbClicked'");
    target.mDonNotDisturb = Utils.castView(view, R.id.settingsDonNotDisturbText, "field 'mDonNotDisturb'", TextView.class);
    donNotDisturbView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDonNotDisturbClicked();
      }
    });
    target.mCurentAppVersion = Utils.findRequiredViewAsType(source, R.id.currentAppVersion, "field 'mCurentAppVersion'", TextView.class);
    target.settingsFakeNavDrawer = Utils.findRequiredViewAsType(source, R.id.settingsFakeNavDrawer, "field 'settingsFakeNavDrawer'", CheckableListItemView.class);
    target.pushesDisabledText = Utils.findRequiredViewAsType(source, R.id.pushesDisabledText, "field 'pushesDisabledText'", TextView.class);
    // Optional lookups return null when the id is absent; setPushRegistrationInfo checks all three
    // before use.
    target.pushRegistrationIdView = Utils.findOptionalViewAsType(source, R.id.settingsPushRegistrationId, "field 'pushRegistrationIdView'", TextView.class);
    target.pushRegistrationTagsView = Utils.findOptionalViewAsType(source, R.id.settingsPushRegistrationTags, "field 'pushRegistrationTagsView'", TextView.class);
    target.pushRegistrationLanguageView = Utils.findOptionalViewAsType(source, R.id.settingsPushRegistrationLanguage, "field 'pushRegistrationLanguageView'", TextView.class);
    // A plain findViewById, so the field is simply null when the layout lacks this container.
    target.hiddenSettings = source.findViewById(R.id.hiddenSettingsContainer);
    // The license and logs views are bound only for their click methods and get no fragment field.
    view = Utils.findRequiredView(source, R.id.settingsLicenseText, "method 'onLicenseTextClicked'");
    licenseTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLicenseTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsSendLatestLogsButton, "method 'onSendLatestLogsClicked'");
    sendLogsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendLatestLogsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call throws; SettingsFragment.onDestroyView calls unbind once for each bind made in
    // onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping destroyed views; onInsetsChanged and
    // updateContainerBottomMargin check for this null.
    target.mSettingsFramelayoutContainer = null;
    target.mContainer = null;
    target.mPushNewsSwitch = null;
    target.mPushMatchGoalsSwitch = null;
    target.mPushMatchHighlightsSwitch = null;
    target.mPushMatchMatchdaySwitch = null;
    target.mStagingSwitch = null;
    target.mLanguageCheckboxesListView = null;
    target.mBVBAlarmSwitch = null;
    target.mPlaySoundSwitch = null;
    target.mFakeWifiSwitch = null;
    target.mSettingsSplashScreen = null;
    target.mSettingsRadioTestStream = null;
    target.mSettingsLinkMatchDay = null;
    target.mSettingsHighlightVideo = null;
    target.mDonNotDisturb = null;
    target.mCurentAppVersion = null;
    target.settingsFakeNavDrawer = null;
    target.pushesDisabledText = null;
    target.pushRegistrationIdView = null;
    target.pushRegistrationTagsView = null;
    target.pushRegistrationLanguageView = null;
    target.hiddenSettings = null;

    // Removing the listeners means clicks on stale views no longer reach the fragment's handlers.
    donNotDisturbView.setOnClickListener(null);
    donNotDisturbView = null;
    licenseTextView.setOnClickListener(null);
    licenseTextView = null;
    sendLogsView.setOnClickListener(null);
    sendLogsView = null;

    // The parent's bindings are cleared last, mirroring the constructor's order.
    super.unbind();
  }
}

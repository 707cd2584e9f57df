/*
 * Hosts the app's main screen: it swaps content fragments in one container, keeps two navigation
 * bars in step with the visible fragment, and routes drawer taps, intents and push extras to
 * sections. On first creation, or when the splash is due, onResume shows a splash fragment; once
 * the splash controller reports its load finished, the next match-day match is looked up online,
 * or from the cache on error, and the splash is removed. Window insets live in insetsRect and are
 * pushed into each fragment on replace, resume and back-stack change, while usesDefaultMargins
 * decides whether the container itself keeps those insets as margins. A privacy check in onResume
 * runs before anything else and can finish the activity.
 */
package de.rensavo.bvbandroid.bvb.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.smartadserver.android.library.SASInterstitialView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.navigation.NavigationDrawerAdapter;
import de.rensavo.bvbandroid.bvb.events.BvbTvProfileCameraPermissionEvent;
import de.rensavo.bvbandroid.bvb.events.ChangeDrawerHighlightPosEvent;
import de.rensavo.bvbandroid.bvb.events.UserLoginStatusChanged;
import de.rensavo.bvbandroid.bvb.fragments.BarriereFreiheitFragment;
import de.rensavo.bvbandroid.bvb.fragments.BvbTotalFragment;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment;
import de.rensavo.bvbandroid.bvb.fragments.DataPrivacyFragment;
import de.rensavo.bvbandroid.bvb.fragments.FanShopFragment;
import de.rensavo.bvbandroid.bvb.fragments.ImpressumFragment;
import de.rensavo.bvbandroid.bvb.fragments.MatchOverviewFragment;
import de.rensavo.bvbandroid.bvb.fragments.NewsDetailsFragment;
import de.rensavo.bvbandroid.bvb.fragments.NobbyFragment;
import de.rensavo.bvbandroid.bvb.fragments.PollFragment;
import de.rensavo.bvbandroid.bvb.fragments.ProfileFragment;
import de.rensavo.bvbandroid.bvb.fragments.RadioFragment;
import de.rensavo.bvbandroid.bvb.fragments.SettingsFragment;
import de.rensavo.bvbandroid.bvb.fragments.StadionDeckelWebFragment;
import de.rensavo.bvbandroid.bvb.fragments.TicketShopFragment;
import de.rensavo.bvbandroid.bvb.fragments.TopNewsFragment;
import de.rensavo.bvbandroid.bvb.fragments.calendar.CalendarFragment;
import de.rensavo.bvbandroid.bvb.fragments.map.FanMapFragment;
import de.rensavo.bvbandroid.bvb.fragments.matchCenter.MatchCenterFragment;
import de.rensavo.bvbandroid.bvb.fragments.squad.SquadListFragment;
import de.rensavo.bvbandroid.bvb.notifications.FcmUtils;
import de.rensavo.bvbandroid.bvb.receivers.BvbTimeNotificationReceiver;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.FixedScrollingViewBehavior;
import de.rensavo.bvbandroid.bvb.utils.HockeyUtils;
import de.rensavo.bvbandroid.bvb.utils.IMatchDayIsLiveStateChangeUtil;
import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.bvbandroid.bvb.utils.MatchDayIsLiveStateChangeUtil;
import de.rensavo.bvbandroid.bvb.utils.PermissionDialogFactory;
import de.rensavo.bvbandroid.bvb.utils.SplashScreenUtils;
import de.rensavo.bvbandroid.bvb.utils.ViewUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.bvbandroid.bvb.views.MatchCarousel;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.common.BaseActivity;
import de.rensavo.matchday.models.preferences.PrivacyPermission;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.IntentFactory;
import de.rensavo.matchday.utils.MatchDayLauncher;
import de.rensavo.matchday.utils.ShareableImageFactory;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.SeasonTournament;
import de.rallalor.core.api.models.network.Tournament;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.CacheProvider;
import de.rallalor.core.utils.MatchUtils;

import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the ad holder for AdUtil, a listener for live-match changes and the listener for
 * navigation bar taps; most navigation ends in replaceContent or navigateToSection.
 */
public class MainActivity extends BaseActivity implements AdUtil.AdViewHolder, IMatchDayIsLiveStateChangeUtil.OnMatchDayInformationChangeListener, NavigationBarView.OnItemTappedListener {

    @BindView(R.id.mainAppbar)
    View mMainAppbar;

    /**
     * Public so other code can reach the match carousel bound from the layout.
     */
    @BindView(R.id.matchCarouselView)
    public MatchCarousel mMatchCarousel;

    @BindView(R.id.fabShareIcon)
    FloatingActionButton mSharingFloatingActionButton;

    /**
     * Loaded from resources in onCreate; used as the navigation bar title whenever a match center
     * is shown.
     */
    private String matchCenterTitle;

    /**
     * Created in onCreate before the first ad request, so getInterstitialView never returns null
     * after that point.
     */
    private SASInterstitialView interstitialView;

    /**
     * True when onResume should show the splash; set in onCreate, cleared by a navigation intent
     * or once the splash has been shown.
     */
    private boolean splashPending;

    /**
     * Subscription to the splash controller's completion subject; ended in onSplashFinished or
     * onDestroy.
     */
    private Subscription splashSubscription;

    /**
     * Read from the launch intent; when set, device registration for push is skipped in onCreate.
     */
    private boolean startedFromNotification;

    /**
     * Insets handed to every content fragment and, with default margins, used as the container
     * margins. Starts as an empty rect.
     */
    private Rect insetsRect = new Rect();

    private boolean usesDefaultMargins;

    /**
     * Registered only while fragments are added on the back stack, so that after a pop the
     * fragment now visible gets the insets and both bars set up again. It records the margin
     * choice but does not call refreshContentLayout.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = () -> {
        // Cast assumes every fragment in contentContainer is a ContentFragment; null while nothing
        // is shown.
        ContentFragment fragment = (ContentFragment) getSupportFragmentManager().findFragmentById(R.id.contentContainer);

        if (fragment != null) {
            fragment.applyInsets(insetsRect);
            fragment.configureNavigationBar(mNavigationBarView);
            fragment.configureNavigationBar(mDrawerNavigationBarView);
            setUsesDefaultMargins(fragment.usesDefaultMargins());
        }
    };

    /**
     * Empty override of the base class hook.
     */
    @Override
    protected void onStartHook() {
        // Nothing to do.
    }

    public FloatingActionButton getSharingFloatingActionButton() {
        return mSharingFloatingActionButton;
    }

    /**
     * Sets the base flag that keeps the bar hidden, hides both bars and drops the scrolling
     * behavior, so the content no longer scrolls together with the app bar. showChrome undoes each
     * step.
     */
    public void hideChrome() {
        keepNavBarHidden = true;
        getNavigationBarView().setVisibility(View.GONE);
        ViewUtils.setScrollingBehavior(mContentScrollView, null);
        mDrawerNavigationBarView.setVisibility(View.GONE);
    }

    public void enterImmersiveMode() {
        // Hide the navigation bar; from KitKat on go full screen in sticky immersive mode
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the window draw outside the screen decorations while immersive.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @RequiresApi
    private void requestMissingPermissions() {
        // Each flag is true only for an explicit PERMISSION_DENIED result from
        // checkSelfPermission.
        boolean readStorageDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;
        boolean writeStorageDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;
        boolean fineLocationDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED;
        boolean coarseLocationDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED;

        // The dialog appears when read storage or either location permission is denied; write
        // storage alone does not trigger it.
        if (readStorageDenied || fineLocationDenied || coarseLocationDenied) {
            // Storage is reported as missing only when both read and write are denied, location
            // only when both fine and coarse are denied. Example: fine denied, coarse granted
            // shows the dialog with the location flag false.
            PermissionDialogFactory.showPermissionDialog(this, readStorageDenied && writeStorageDenied,
                    fineLocationDenied && coarseLocationDenied,
                    new PermissionDialogFactory.DialogFactoryResultCallback() {
                        @Override
                        public void onConfirm() {
                            // Request code 111 is matched in onRequestPermissionsResult, which
                            // judges only the first two results, the two location permissions.
                            ActivityCompat.requestPermissions(MainActivity.this, MainActivity.getLocationAndStoragePermissions(), 111);
                        }
                    });
        }
    }

    @NonNull
    @Override
    public SASInterstitialView getInterstitialView() {
        return interstitialView;
    }

    public void exitImmersiveMode() {
        // Restores the system bars and, below, drops the no-limits window flag set by
        // enterImmersiveMode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Dark status bar icons where supported, otherwise a yellow status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Before Marshmallow dark status bar icons are not available, so the status bar is
            // colored instead.
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_yellow_main_activity));
        }
    }

    @Override
    public AdBannerView getBannerView() {
        return mBannerView;
    }

    @Override
    public void onLiveStateChanged(boolean matchIsLive) {
        // Only users who prefer German get the check-in screen; other live-state changes are
        // ignored.
        if (LanguageUtils.isGermanPreferred(this)) {
            if (matchIsLive) {
                UserPreferences userPreferences = new UserPreferences(this);
                Match match = MatchDayIsLiveStateChangeUtil.getInstance().getLiveMatch();

                // The check-in activity opens only while the user has not yet chosen an audience
                // for the live match; once a choice is stored it is not shown again.
                if (userPreferences.getAudience(match) == UserPreferences.Audience.NOT_SELECTED) {
                    Intent intent = IntentFactory.createCheckInIntent(this, match, true, true);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * With default margins the content container keeps the activity's insets as its margins; other
     * content fills the container and places its views by the insets it is given (applyInsets).
     */
    public void setUsesDefaultMargins(boolean usesDefaultMargins) {
        this.usesDefaultMargins = usesDefaultMargins;
    }

    /**
     * Applies the margin choice to the container. Example: insets (0, 24, 0, 56) with default
     * margins give those four margins; without them the margins become zero and the fragment
     * places its views by the insets itself.
     */
    public void refreshContentLayout() {
        View content = findViewById(R.id.contentContainer);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        Rect margins = usesDefaultMargins ? insetsRect : new Rect();
        params.setMargins(margins.left, margins.top, margins.right, margins.bottom);
        content.setLayoutParams(params);
    }

    /**
     * A resumed content fragment gets its insets and both navigation bars applied again.
     */
    @Override
    public void onFragmentResumed() {
        // Runs the same reconfiguration as a back-stack change, for the fragment now in the
        // container.
        backStackListener.onBackStackChanged();
    }

    /**
     * Not forced, so nothing happens when a fragment of the same class is already shown.
     */
    public void showFragment(ContentFragment fragment) {
        replaceContent(fragment, false, false);
    }

    public void replaceContent(ContentFragment fragment, boolean ignoreIsInstance, boolean addToBackStack) {
        // Skip if the current fragment is already of the new fragment's class, unless forced.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        // isInstance is true when the new fragment is of the current fragment's class or a
        // subclass. Example: TopNewsFragment shown and a new TopNewsFragment passed with
        // ignoreIsInstance false returns here with no change.
        if (!ignoreIsInstance && currentFragment != null && currentFragment.getClass().isInstance(fragment)) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            // add rather than replace keeps the old fragment beneath, so a back press reveals it;
            // the listener then sets up that revealed fragment.
            transaction.add(R.id.contentContainer, fragment);
            transaction.addToBackStack(null);
            getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        } else {
            // Clear back stack, ignoring an IllegalStateException.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    // Pops every back-stack entry so the replacement starts a new stack; an
                    // IllegalStateException from the fragment manager is logged and the replace
                    // still goes ahead.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (IllegalStateException e) {
                    L.warnWithCaller("Unable to pop back stack, ignoring IllegalStateException");
                }
            }

            transaction.replace(R.id.contentContainer, fragment);
            // With no back stack the listener is not needed, so the new fragment is set up
            // directly in the next lines.
            getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
            fragment.applyInsets(insetsRect);
            fragment.configureNavigationBar(mDrawerNavigationBarView);
            fragment.configureNavigationBar(mNavigationBarView);
        }
        // Set before commit; commit is asynchronous, so refreshContentLayout applies the new
        // fragment's choice before the transaction has run.
        setUsesDefaultMargins(fragment.usesDefaultMargins());
        transaction.commit();

        refreshContentLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only to a RadioFragment in the container; other fragments do not
        // get them through this path.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        if (fragment instanceof RadioFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected static void logAccessGranted(String permission) {
        L.debugWithCaller(permission + " ACCESS NOW GRANTED");
    }

    protected void handlePermissionResult(int[] grantResults, String permission, int errorResId) {
        // Needs at least two results and both granted. An empty array, as after a cancelled
        // request, shows the error toast.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            logAccessGranted(permission);
        } else {
            showToast(errorResId);
        }
    }

    @Override
    public void onTournamentSelected(SeasonTournament tournament) {
        // The drawer is closed even when the tournament is null and nothing else happens.
        if (getDrawerLayout() != null) {
            getDrawerLayout().closeDrawer(Gravity.START);
        }

        if (tournament == null) {
            return;
        }

        // Forced replace, so choosing another tournament rebuilds the match center even when one
        // is already shown, and clears the back stack.
        replaceContent(MatchCenterFragment.newInstance(tournament.getTournamentId(), matchCenterTitle), true, false);

        SeasonTournament selectedTournament = navigationAdapter.findTournamentById(tournament.getTournamentId());
        // Highlights the tournament when the drawer adapter knows it; otherwise an event moves the
        // highlight to the default drawer position.
        if (selectedTournament != null) {
            navigationAdapter.selectTournament(selectedTournament);
        } else {
            EventBus.getDefault().post(new ChangeDrawerHighlightPosEvent(NavigationDrawerAdapter.getDefaultPosition()));
        }

        updateHeaderLabels(tournament.getTournamentName(this));

        mNavigationBarView.setTitle(matchCenterTitle);
        mDrawerNavigationBarView.setTitle(matchCenterTitle);
    }

    protected void showToast(int message) {
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so that code already works with
        // activity_main.
        setContentView(R.layout.activity_main);

        super.onCreate(savedInstanceState);

        BaseActivity.styleStatusBar(this);

        // Cast setup failures are only logged, so the activity still starts without it.
        try {
            CastContext.getSharedInstance(this);
        } catch (Exception e) {
            L.errorStack("Cannot use CastContext", e);
        }

        ShareableImageFactory.scaleDimensions(getResources());
        MatchDayIsLiveStateChangeUtil.getInstance().addListener(this);

        Intent intent = getIntent();
        // Both extras are read with false as default, so a missing intent or missing extras count
        // as not set.
        startedFromNotification = intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("de.rensavo.bvbandroid.bvb.extraStartedFromNotification", false);

        // Show the profile if started from the settings screen
        boolean startedFromSettings = intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("param_is_started_from_settings", false);
        if (startedFromSettings) {
            // Opens the profile the same way a tap on the navigation bar extra does.
            onNavBarExtraToggled(true);
        }

        if (!startedFromNotification) {
            FcmUtils.registerDevice(getApplicationContext());
        }

        HockeyUtils.checkForUpdates(this);

        // Remove a splash fragment that may still be attached
        hideSplashFragment();

        // The splash is due on a fresh start or when SplashScreenUtils says so;
        // handleNavigationIntent below may still clear it.
        splashPending = SplashScreenUtils.isSplashScreenDue(this) || savedInstanceState == null;

        matchCenterTitle = getResources().getString(R.string.match_center_fragment_title);

        if (intent != null) {
            handleNavigationIntent(intent);
        }

        // Must exist before showAdForSection, which can ask this holder for the interstitial view.
        interstitialView = new SASInterstitialView(this);
        AdUtil.showAdForSection(this, AdUtil.Type.APP_START, false);

        // Runtime permissions exist only from Marshmallow on; older versions grant them at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        }

        // Exact match with Germany's locale; German in another country does not show the poll
        // dialog.
        if (Locale.getDefault().equals(Locale.GERMANY)) {
            showVoteDialog();
        }

        L.debug("TEST", "TEST recreate alarm");
        // Reapplies the stored alarm choice each time the activity is created.
        BvbTimeNotificationReceiver.setAlarmEnabled(this, new UserPreferences(this).isAlarm1909Enabled());
    }

    private void handleNavigationIntent(Intent intent) {
        Bundle bundle = intent.getExtras();

        // Any navigate extra, even with an unknown target, suppresses the splash.
        if (bundle != null && bundle.containsKey("de.rensavo.bvbandroid.bvb.extraNavigateTo")) {
            int navigationTarget = bundle.getInt("de.rensavo.bvbandroid.bvb.extraNavigateTo");
            splashPending = false;

            switch (navigationTarget) {
                // Target 2 opens the match center for the given tournament; without a tournament
                // id it falls back to top news. A missing season id reads as 0.
                case 2: {
                    if (bundle.containsKey("de.rensavo.bvbandroid.bvb.extraTournamentId")) {
                        int tournamentId = bundle.getInt("de.rensavo.bvbandroid.bvb.extraTournamentId");
                        int seasonId = bundle.getInt("de.rensavo.bvbandroid.bvb.extraSeasonId");
                        String tournamentName = bundle.getString("de.rensavo.bvbandroid.bvb.extraTournamentName");
                        Match match = (Match) bundle.getSerializable("de.rensavo.bvbandroid.bvb.extraMatch");
                        showMatchCenter(tournamentId, tournamentName, match, seasonId);
                    } else {
                        navigateToSection(0);
                    }

                    break;
                }

                // Target 3 shows top news and looks up the match-day match directly, as the splash
                // would.
                case 3: {
                    navigateToSection(0);
                    loadNextMatchDay();

                    break;
                }

                // Target 0 shows top news and blanks the header and title on both bars.
                case 0: {
                    navigateToSection(0);
                    mNavigationBarView.setHeaderLabel("");
                    mNavigationBarView.setTitle("");
                    mDrawerNavigationBarView.setHeaderLabel("");
                    mDrawerNavigationBarView.setTitle("");
                    break;
                }
                // Target 5 opens section 9, the radio fragment.
                case 5: {
                    navigateToSection(9);
                    break;
                }

                case 1: {
                    if (bundle.containsKey("de.rensavo.bvbandroid.bvb.extraNews")) {
                        News news = (News) bundle.getSerializable("de.rensavo.bvbandroid.bvb.extraNews");
                        // Target 1 adds news details on top of the back stack and forces it past
                        // the same-class check, so back returns to the previous content.
                        replaceContent(NewsDetailsFragment.newInstance(news, getString(R.string.general_news_fragment_title), "start", false), true, true);
                    } else {
                        navigateToSection(0);
                    }

                    break;
                }

                // Target 4 opens section 21, the settings fragment.
                case 4: {
                    navigateToSection(21);
                    break;
                }
            }
        }
    }

    /**
     * Section ids are drawer item ids. Most create a fragment; 29 and 16 start another activity
     * and leave fragment null, so the bars and highlight below are not touched. Unknown ids do
     * nothing.
     */
    private void navigateToSection(int section) {
        ContentFragment fragment = null;

        switch (section) {
            case 0: {
                fragment = new TopNewsFragment();
                break;
            }

            case 13: {
                fragment = new CalendarFragment();
                break;
            }

            case 12: {
                fragment = new SquadListFragment();
                break;
            }

            case 7: {
                fragment = MatchOverviewFragment.newInstance(this);
                break;
            }

            case 9: {
                fragment = new RadioFragment();
                break;
            }

            case 29:
                startActivity(new Intent(this, SelfieActivity.class));
                break;

            case 10: {
                fragment = TicketShopFragment.newInstance(this);
                break;
            }

            case 28: {
                fragment = BarriereFreiheitFragment.newInstance();
                break;
            }

            case 14: {
                fragment = FanShopFragment.newInstance();
                break;
            }

            case 15: {
                fragment = StadionDeckelWebFragment.newInstance();
                break;
            }

            case 16: {
                // Open the banking app, or its store page if it is not installed
                Intent intent = getPackageManager().getLaunchIntentForPackage("de.comdirect.bvb");
                // Without an installed launch target, a store details page is opened instead.
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=de.comdirect.bvb"));
                }

                // ActivityNotFoundException, for example with no app able to handle the store
                // link, is only logged.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    L.errorStack("Error launching BVB Account app", e);
                }

                break;
            }

            case 17: {
                fragment = new FanMapFragment();
                break;
            }

            case 18: {
                fragment = NobbyFragment.newInstance();
                break;
            }

            case 22: {
                fragment = new DataPrivacyFragment();
                break;
            }

            case 23: {
                fragment = new ImpressumFragment();
                break;
            }

            case 20: {
                fragment = PollFragment.newInstance();
                break;
            }

            case 21: {
                fragment = new SettingsFragment();
                break;
            }

            case 24: {
                fragment = BvbTotalFragment.newInstance();
                break;
            }
        }

        // Clears both header labels and moves the drawer highlight to the section even when
        // showFragment skips a same-class fragment.
        if (fragment != null) {
            mNavigationBarView.setHeaderLabel("");
            mDrawerNavigationBarView.setHeaderLabel("");
            showFragment(fragment);
            EventBus.getDefault().post(new ChangeDrawerHighlightPosEvent(navigationAdapter.indexOfItemId(section)));
        }
    }

    private void onSplashFinished() {
        // Completion events arriving before the controller reports the load finished are ignored.
        if (!SplashController.getInstance().isLoadFinished()) {
            return;
        }

        // Unsubscribing first ensures later emissions cannot start the match-day lookup again.
        splashSubscription.unsubscribe();
        proceedAfterSplash();
    }

    private void hideSplashFragment() {
        Fragment mSplashFragment = getSupportFragmentManager().findFragmentByTag("splash");

        // Only a splash still attached is removed; the view is hidden first and the main
        // coordinator shown again, since onResume made it invisible.
        if (mSplashFragment != null && mSplashFragment.isAdded()) {
            if (mSplashFragment.getView() != null) {
                mSplashFragment.getView().setVisibility(View.INVISIBLE);
            }

            mCoordinatorLayout.setVisibility(View.VISIBLE);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mSplashFragment);
            ft.commit();
            // Runs the removal at once, so the container state is settled before top news is
            // shown.
            getSupportFragmentManager().executePendingTransactions();

            showFragment(new TopNewsFragment());

            // Drawer positions are reset after the splash is gone, with top news shown as the
            // start page.
            NavigationDrawerAdapter.resetPositions();
        }

        SplashController.clearInstance();
    }

    private void updateHeaderLabels(String title) {
        // A null title leaves the current header labels in place.
        if (title != null) {
            mNavigationBarView.setHeaderLabel(title);
            mDrawerNavigationBarView.setHeaderLabel(title);
        }
    }

    private void showMatchCenter(int tournamentId, String tournamentName, Match match, int seasonId) {
        // Not forced: if a match center is already shown it stays, though titles, highlight and
        // headers below are still updated.
        showFragment(MatchCenterFragment.newInstanceForMatch(tournamentId, matchCenterTitle, match, seasonId));

        mNavigationBarView.setTitle(matchCenterTitle);
        mDrawerNavigationBarView.setTitle(matchCenterTitle);

        // The drawer highlight goes to the adapter's initial selection, not to the given
        // tournament.
        int position = navigationAdapter.indexOfItemId(navigationAdapter.findInitialSelection());
        EventBus.getDefault().post(new ChangeDrawerHighlightPosEvent(position));

        updateHeaderLabels(tournamentName);
    }

    private void showVoteDialog() {
        // Tracks the survey as shown before checking whether the dialog is due.
        GoogleTracker.createTrackingMap(this, BVBTrackingMap.class).showSurveyShown();

        final UserPreferences userPreferences = new UserPreferences(this);

        if (userPreferences.shouldShowPollDialog()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.dialog_vote_app_title));
            alert.setMessage(getString(R.string.dialog_vote_app_subtitle));

            // No hides the poll dialog for good through the preference.
            alert.setNegativeButton(getString(R.string.dialog_vote_app_negative), (dialog, whichButton) -> {
                userPreferences.hidePollDialog();
                GoogleTracker.createTrackingMap(this, BVBTrackingMap.class).answerSurveyNo();
                dialog.dismiss();
            });

            // Later only dismisses, so the preference may show the dialog again on a later start.
            alert.setNeutralButton(getString(R.string.dialog_vote_app_neutral), (dialog, whichButton) -> {
                GoogleTracker.createTrackingMap(this, BVBTrackingMap.class).answerSurveyLater();
                dialog.dismiss();
            });

            // Yes hides the dialog for good and opens section 20, the poll fragment.
            alert.setPositiveButton(getString(R.string.dialog_vote_app_positive), (dialog, whichButton) -> {
                userPreferences.hidePollDialog();
                GoogleTracker.createTrackingMap(this, BVBTrackingMap.class).answerSurveyYes();
                dialog.dismiss();
                navigateToSection(20);
            });

            alert.create().show();
        }
    }

    private void openPrivacyLevelDialog() {
        // The privacy dialog replaces this activity, which finishes.
        startActivity(new Intent(this, PrivacyLevelDialogActivity.class));
        finish();
    }

    private void showProfileFragment(boolean show) {
        // Shown through the fragment manager with the class's simple name as tag, not placed in
        // the content container.
        ProfileFragment fragment = ProfileFragment.newInstance(show);
        fragment.show(getSupportFragmentManager(), ProfileFragment.class.getSimpleName());
    }

    /**
     * The completion subscription exists before loadNextMatch starts the splash's single load.
     */
    private void showSplashScreen() {
        splashSubscription = SplashController.getInstance().getCompletedSubject()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(completed -> onSplashFinished(), e -> L.error(e, "showSplashFragment: "));

        // The fragment is created before the load starts and added after, in the splash container.
        SplashFragment splashFragment = new SplashFragment();
        SplashController.getInstance().loadNextMatch(getApplicationContext());

        // This time feeds the due check in SplashScreenUtils on later starts.
        SplashScreenUtils.setLastShownMillis(getApplicationContext(), System.currentTimeMillis());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The tag "splash" is what hideSplashFragment looks up; the transaction stays off the back
        // stack so back cannot bring the splash back.
        ft.add(R.id.splashContainer, splashFragment, "splash");
        ft.disallowAddToBackStack();
        ft.commit();
        // Attaches the splash immediately instead of waiting for the next frame.
        getSupportFragmentManager().executePendingTransactions();
    }

    private void proceedAfterSplash() {

        // When the controller holds a handler, the match-day lookup is not started here.
        if (SplashController.getInstance().getHandler() != null) {
            return;
        }

        if (new UserPreferences(this).isSkipSplashScreen()) {
            loadNextMatchDay();
        } else {
            // Without the skip preference the splash stays up for 2000 ms before the lookup.
            new Handler().postDelayed(this::loadNextMatchDay, 2000);
        }
    }

    /**
     * Fetches the next top matches on the IO thread, picks the match-day match on the main thread
     * and hands it to launchMatchDay; the picked match may be null.
     */
    public void loadNextMatchDay() {
        launchMatchDay(RallaLorAPIClient.getOfflineApi(this).getNextTopMatches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(MatchUtils::findMatchDayMatch)
        );
    }

    private void launchMatchDay(Observable<Match> matchObservable) {
        matchObservable
                .subscribe(match -> {
                    L.info("MainActivity : ", String.valueOf(match != null));

                    if (match != null) {
                        L.verboseWithCaller("Matchday match found, launching matchday intent when possible");
                        Intent intent = new MatchDayLauncher(getApplicationContext()).createLaunchIntent(match);

                        // The match-day intent starts only if the launcher builds one and the user
                        // prefers German.
                        if (intent != null && LanguageUtils.isGermanPreferred(this)) {
                            startActivity(intent);
                        }

                    } else {
                        L.verboseWithCaller("No matchday match, resetting latest user audience");
                        // With no match-day match the stored match state, including the chosen
                        // audience, is cleared.
                        new UserPreferences(this).clearMatchState();
                    }

                    hideSplashFragment();
                    FcmUtils.refreshRegistration(this);
                }, e -> {
                    L.error(e, "Error while trying to start MatchDay");
                    // On error the same handling runs on matches from the cache.
                    launchMatchDay(loadCachedMatchObservable());
                });
    }

    private Observable<Match> loadCachedMatchObservable() {
        // Observable.just reads the cache at once, on the calling thread, when this method is
        // called, not on subscribe.
        return Observable.just(CacheProvider.getNextTopMatches(this))
                .map(MatchUtils::findMatchDayMatch);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The finish extra ends the activity before any other extra is looked at.
        if (intent.hasExtra("de.rensavo.bvbandroid.bvb.extraFinish")) {
            finish();
            return;
        }

        // A tournament extra wins over an item extra; only one of the two is handled.
        if (intent.hasExtra("de.rensavo.bvbandroid.bvb.extraNavigationTournamentSelected")) {
            SeasonTournament seasonTournament = (SeasonTournament) intent.getSerializableExtra("de.rensavo.bvbandroid.bvb.extraNavigationTournamentSelected");
            onTournamentSelected(seasonTournament);
        } else if (intent.hasExtra("de.rensavo.bvbandroid.bvb.extraNavigationItemSelected")) {
            // The item extra is read as a serializable Integer and passed on as a section id.
            int position = (Integer) intent.getSerializableExtra("de.rensavo.bvbandroid.bvb.extraNavigationItemSelected");
            onItemSelected(position);
        }

        if (getDrawerLayout() != null) {
            getDrawerLayout().closeDrawer(Gravity.START);
        }

        // Also runs for intents already handled above, and any navigate extra clears
        // splashPending.
        handleNavigationIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the drawer selection each time the activity leaves the foreground.
        navigationAdapter.saveSelection();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 111) {
            // Request 111 comes from requestMissingPermissions; the "LOCATION" label only shows up
            // in the log.
            handlePermissionResult(grantResults, "LOCATION", R.string.warning_user_location_is_not_working_android);
        }

        // BVB TV camera permission request
        if (requestCode == 11){
            // Request 11 needs only its first result granted; denial sends no event.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Use the event-bus to notify active fragments
                EventBus.getDefault().post(new BvbTvProfileCameraPermissionEvent());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        HockeyUtils.checkForCrashes(this);

        // Without the minimum privacy permissions the activity finishes here, so the splash and
        // fragment setup below are skipped.
        if (!new UserPreferences(this).hasAllPermissions(PrivacyPermission.MINIMUM)) {
            openPrivacyLevelDialog();
            return;
        }

        if (splashPending) {
            // Content stays invisible under the splash until hideSplashFragment shows it again.
            mCoordinatorLayout.setVisibility(View.INVISIBLE);
            showSplashScreen();
            // Cleared so the splash is shown once, not on every resume.
            splashPending = false;
        }

        // Reapplies insets, bars and margin choice to the current fragment on each resume.
        backStackListener.onBackStackChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // EventBus throws when a subscriber registers twice, so the check guards repeat starts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Drawer positions are static and reset so a new instance starts from defaults.
        NavigationDrawerAdapter.resetPositions();

        if (interstitialView != null) {
            interstitialView.onDestroy();
        }

        mBannerView.onDestroy();

        // Null when the splash was never shown.
        if (splashSubscription != null) {
            splashSubscription.unsubscribe();
        }
    }

    @Override
    public void onItemSelected(int position) {
        if (getDrawerLayout() != null) {
            getDrawerLayout().closeDrawer(Gravity.START);
        }

        // Header labels are cleared at once; the section change follows after the delay.
        mNavigationBarView.setHeaderLabel("");
        mDrawerNavigationBarView.setHeaderLabel("");

        // Navigate after a 150ms delay through the pause handler
        new Handler().postDelayed(() -> pauseHandler.obtainMessage(1, position).sendToTarget(), 150);
    }

    /**
     * Other message codes are ignored.
     */
    @Override
    protected void handleMessage(Message message) {
        // what 1 is the navigation message posted in onItemSelected; its object is used as a section
        // id.
        if (1 == message.what) {
            int position = (Integer) message.obj;
            navigateToSection(position);
        }
    }

    @Override
    public void onNavBarExtraToggled(boolean isExpanded) {
        // Shows the profile fragment with the toggle state passed on.
        showProfileFragment(isExpanded);
    }

    /**
     * Order matters: results 0 and 1 are the coarse and fine location results that
     * handlePermissionResult checks.
     */
    @RequiresApi
    protected static String[] getLocationAndStoragePermissions() {
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Posted on login or logout; shows top news, forced past the same-class check and with the
     * back stack cleared.
     */
    @Subscribe
    public void onUserLoginStatusChanged(UserLoginStatusChanged event) {
        replaceContent(new TopNewsFragment(), true, false);
    }

    public void showMatchCenterForMatch(Match match) {
        if (getDrawerLayout() != null) {
            getDrawerLayout().closeDrawer(Gravity.START);
        }

        // The drawer is closed before the null check, so a null match only closes it.
        if (match == null) {
            return;
        }

        // The match's tournament must be known to the drawer adapter; otherwise nothing is shown.
        // The season comes from that adapter entry.
        SeasonTournament selectedTournament = navigationAdapter.findTournamentById(match.getTournament().id);
        if (selectedTournament == null) {
            return;
        }

        // Forced, so a match center already shown is rebuilt for this match.
        replaceContent(MatchCenterFragment.newInstanceForMatch(selectedTournament.getTournamentId(), matchCenterTitle, match, selectedTournament.getSeasonId()), true, false);

        updateHeaderLabels(selectedTournament.getTournamentName(this));

        mNavigationBarView.setTitle(matchCenterTitle);
        mDrawerNavigationBarView.setTitle(matchCenterTitle);
    }

    public void showTournamentMatch(Tournament tournament, Match match) {
        // Header and titles are set first, even when showMatchCenterForMatch then returns without
        // showing anything.
        updateHeaderLabels(tournament.getTournamentName(this));
        getNavigationBarView().setTitle(matchCenterTitle);
        mDrawerNavigationBarView.setTitle(matchCenterTitle);

        SeasonTournament tournamentNavigationItem = navigationAdapter.findTournamentById(tournament.id);

        showMatchCenterForMatch(match);
        // The tournament is selected in the drawer after the match center request, with whatever
        // the lookup above returned.
        navigationAdapter.selectTournament(tournamentNavigationItem);
    }

    public void showChrome() {
        keepNavBarHidden = false;
        getNavigationBarView().setVisibility(View.VISIBLE);
        // Restores the scrolling behavior that hideChrome removed, so the bar scrolls with the
        // content again.
        ViewUtils.setScrollingBehavior(mContentScrollView, new FixedScrollingViewBehavior(this, null));
        mDrawerNavigationBarView.setVisibility(View.VISIBLE);
    }
}

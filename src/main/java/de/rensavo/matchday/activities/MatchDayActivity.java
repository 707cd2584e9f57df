/*
 * Hosts the match day screen: a match header, a content container fed with fragments by a view
 * model, a floating radio button and the navigation inherited from BaseActivity. onCreate restores
 * the match from the intent, builds the view model, pushes the carousel fragment and wires score
 * updates and header scrolling; onStartHook then subscribes to the view model's fragment, intent
 * and finish streams while the activity is started. Each onResume registers the Wi-Fi and radio
 * listeners that onPause removes, and probes the radio stream over HTTP, whose result reaches the
 * UI thread through uiHandler. Most navigation choices finish this activity and start MainActivity
 * with an extra naming the target.
 */
package de.rensavo.matchday.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.smartadserver.android.library.SASInterstitialView;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.adapter.navigation.NavigationDrawerAdapter;
import de.rensavo.bvbandroid.bvb.fragments.ProfileFragment;
import de.rensavo.bvbandroid.bvb.services.RadioService;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.HockeyUtils;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.bvbandroid.bvb.views.MatchCarouselItem;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.common.BaseActivity;
import de.rensavo.common.VersionProvider;
import de.rensavo.matchday.fragments.MatchdayBaseContentFragment;
import de.rensavo.matchday.fragments.poehlerei.MatchDayCarouselFragment;
import de.rensavo.matchday.models.extras.MatchDayActivityExtras;
import de.rensavo.matchday.models.fragmentArgs.MatchDayCarouselFragmentArguments;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.WifiBroadcastReceiver;
import de.rensavo.matchday.viewmodels.MatchDayActivityViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Score;
import de.rallalor.core.api.models.network.SeasonTournament;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.common.ScrollingHeaderBehavior;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.MatchUtils;

import icepick.Icepick;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MatchDayActivity extends BaseActivity implements WifiBroadcastReceiver.BvbWifiCallback, AdUtil.AdViewHolder, ScrollingHeaderBehavior, RadioService.OnStateChangeListener {
  @BindView(R.id.floatingNetRadioButton)
  protected FloatingActionButton mFloatingNetRadioButton;
  @BindView(R.id.contentContainer)
  protected FrameLayout mMatchDayContentContainer;
  @BindView(R.id.match_item)
  public MatchCarouselItem mMatchItem;

  private SASInterstitialView interstitialView;
  /**
   * Set when the activity started with request code 222 returns; onResume reports it to
   * inBreakSubject as true and clears it, and while it is set, Wi-Fi changes are not forwarded to
   * visibleSubject.
   */
  private boolean returnedFromResult;
  /**
   * Result of the last radio stream probe, written from the HTTP callback thread; it drives the
   * radio button icon colour and the navigation bars' radio enablement, not whether RadioService
   * is playing.
   */
  private boolean radioPlaying;
  private Match match;
  private MatchDayActivityViewModel viewModel;
  /**
   * Created in onCreate on the main thread; setRadioOnline posts its UI updates through it because
   * stream callbacks run off the main thread, and drops them while it is still null.
   */
  private Handler uiHandler;
  /**
   * Static, so the last reported stadium Wi-Fi state is shared by all instances and stays readable
   * through isStadiumWifi() after this activity is gone.
   */
  private static boolean stadiumWifi = false;

  // True when the topmost back stack entry already carries this fragment's screen name
  private boolean hasFragmentTag(MatchdayBaseContentFragment fragment) {
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    if (supportFragmentManager.getBackStackEntryCount() > 0) {
      FragmentManager.BackStackEntry backStackEntry = supportFragmentManager
          .getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1);
      // A back stack entry added without a name reports null, which is replaced by a placeholder
      // so equals is never called on null; with an empty back stack the method answers false.
      String currentFragmentTag = backStackEntry.getName() == null ? "not tagged" : backStackEntry.getName();
      return currentFragmentTag.equals(fragment.getScreenName());
    }
    return false;
  }

  private void checkWifiState() {
    // Asks once for the current reachability and delivers it on the main thread to
    // onWifiReachable, the same method WifiBroadcastReceiver calls for later changes.
    WifiBroadcastReceiver.observeReachable(getApplicationContext())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onWifiReachable, throwable -> L.e(throwable, "checkWifiState: "));
  }

  /**
   * Used as the error handler in release builds, so failures there are saved as crash reports
   * instead of only logged.
   */
  private Action1<Throwable> createCrashReportAction() {
    return throwable -> {
      HockeyUtils.saveException(getApplicationContext(), throwable,
          "crash in onBindObservables()");
    };
  }

  @DrawableRes
  private int getRadioButtonIcon(boolean setPurpleColor) {
    // Pause icon while RadioService plays, play icon otherwise; callers pass the stream-online
    // flag, so an online stream gets the purple variant and an offline one the white variant.
    if (RadioService.getState() == RadioService.RadioState.PLAYING) {
      return setPurpleColor ? R.drawable.ic_radio_pause_purple : R.drawable.ic_radio_pause_white;
    } else {
      return setPurpleColor ? R.drawable.ic_radio_play_purple : R.drawable.ic_radio_play_white;
    }
  }

  /**
   * Resets the drawer's stored selection before selecting item 0, which finishes this activity and
   * opens MainActivity on that item.
   */
  private void returnToHome() {
    NavigationDrawerAdapter.resetNavigationPosition();

    NavigationDrawerAdapter.resetPositions();

    onItemSelected(0);
  }

  public static boolean isStadiumWifi() {
    return stadiumWifi;
  }

  /**
   * Probes the stream once per resume with a new client; the preference picks the test stream or
   * the live one. An HTTP success status marks the radio online, and any other status or a network
   * failure marks it offline.
   */
  private void startRadioStream() {
    OkHttpClient httpClient = new OkHttpClient();

    Request.Builder builder = new Request.Builder();

    boolean useRadioTestScreen = new UserPreferences(this).isRadioTestScreen();

    String url = useRadioTestScreen ?
        "http://mp3stream1.apasf.apa.at:8000/"
        : "https://radio-live.stream.example/live/mp3/high";

    builder.url(url);

    Request request = builder.build();

    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onResponse(@NonNull Call call, @NonNull Response response) {
        boolean isSuccessful = response.isSuccessful();

        // The body is never read, so the response is closed at once to release the connection.
        response.close();

        setRadioOnline(isSuccessful);
      }

      @Override
      public void onFailure(@NonNull Call call, @NonNull IOException e) {
        setRadioOnline(false);
      }
    });
  }

  /**
   * Example: a failed probe calls setRadioOnline(false) on a network thread; the flag is stored at
   * once, and both navigation bars and the button are updated later on the main thread.
   */
  private void setRadioOnline(boolean isOnline) {
    radioPlaying = isOnline;

    Handler handler = uiHandler;

    if (handler != null) {
      handler.post(() -> {
        mNavigationBarView.setRadioEnabled(isOnline);

        mDrawerNavigationBarView.setRadioEnabled(isOnline);

        updateRadioButton(isOnline);
      });
    }
  }

  private void showProfileFragment(boolean isChecked) {
    ProfileFragment fragment = ProfileFragment.newInstance(isChecked);

    fragment.show(getSupportFragmentManager(), ProfileFragment.class.getSimpleName());
  }

  @SuppressLint("DefaultLocale")
  private void updateMatchItem() {
    mMatchItem.bind(match, DateUtils.getWeekdayDateTimeFormat(this));
    // The score is logged only when the match, both teams and both scores are present.
    if (match != null && match.getHomeTeam() != null && match.getAwayTeam() != null
        && match.getHomeTeam().score != null && match.getAwayTeam().score != null) {
      L.d(String.format("Update match with score: %d : %d", match.getHomeTeam().score.finalScore, match.getAwayTeam().score.finalScore));
    }
  }

  private void updateRadioButton(boolean isOnline) {
    mFloatingNetRadioButton.setImageResource(getRadioButtonIcon(isOnline));
  }

  @Override
  protected void onStartHook() {
    // The view model signals completion here and the activity finishes itself.
    viewModel.intentCompletedSubject
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe((Void) -> MatchDayActivity.this.finish(),
            throwable -> L.e(throwable, "onBindObservables: "));

    // Release builds send errors in the fragment stream to the crash reporter and other builds
    // only log them; both branches push fragments the same way.
    if (VersionProvider.isReleaseBuild(getApplicationContext())) {
      viewModel.contentFragmentSubject
          .compose(RxLifecycle.bindActivity(lifecycle()))
          .subscribe(fragment -> {
            // Each new content fragment replaces the container and is added to the back stack
            // under its screen name, unless the top entry already has that name, so repeated
            // emissions of the same screen do not stack copies.
            if (!hasFragmentTag(fragment)) {
              FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
              fragmentTransaction.replace(R.id.contentContainer, fragment,
                  fragment.getScreenName());
              fragmentTransaction.addToBackStack(fragment.getScreenName());
              fragmentTransaction.commit();
            }
          }, createCrashReportAction());
    } else {
      viewModel.contentFragmentSubject
          .compose(RxLifecycle.bindActivity(lifecycle()))
          .subscribe(fragment -> {
            if (!hasFragmentTag(fragment)) {
              FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
              fragmentTransaction.replace(R.id.contentContainer, fragment,
                  fragment.getScreenName());
              fragmentTransaction.addToBackStack(fragment.getScreenName());
              fragmentTransaction.commit();
            }
          }, throwable -> L.e(throwable, "onBindObservables: "));
    }

    viewModel.startIntentSubject
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe(this::startActivity, throwable -> L.e(throwable, "onBindObservables: "));
    viewModel.launchIntentSubject
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe(intent -> startActivityForResult(intent, 222),
            throwable -> L.e(throwable, "onBindObservables: "));
    viewModel.scrollDownSubject
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe(Void -> {
        }, throwable -> L.e(throwable, "onBindObservables: "));
    viewModel.scrollUpSubject
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe(Void -> {
        }, throwable -> L.e(throwable, "onBindObservables: "));
  }

  @Override
  public void onStateChanged(RadioService.RadioState radioState) {
    // The state argument is not read: the icon is re-picked from RadioService's current state,
    // while the colour and enablement keep the last probe result.
    updateRadioButton(radioPlaying);

    mNavigationBarView.setRadioEnabled(radioPlaying);

    mDrawerNavigationBarView.setRadioEnabled(radioPlaying);
  }

  @Override
  @NonNull
  public AdBannerView getBannerView() {
    return mBannerView;
  }

  @Override
  @NonNull
  public SASInterstitialView getInterstitialView() {
    return interstitialView;
  }

  @Override
  public void onTournamentSelected(SeasonTournament selected) {
    // The drawer position is reset even when the selection is null and nothing else happens.
    NavigationDrawerAdapter.resetNavigationPosition();

    if (selected == null) {
      return;
    }

    Intent intent = new Intent(this, MainActivity.class);

    intent.putExtra("de.rensavo.bvbandroid.bvb.extraNavigationTournamentSelected", selected);

    // Finishing before startActivity means that back from MainActivity does not return to this
    // screen.
    finish();

    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result code counts; only the request code is checked.
    if (requestCode == 222) {
      returnedFromResult = true;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // After the default back handling the activity also goes home through returnToHome, which
    // finishes it and opens MainActivity on item 0.
    super.onBackPressed();

    returnToHome();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The layout is set before the base onCreate, and the inherited views such as
    // mNavigationBarView and mAppBarLayout are used only after that call.
    setContentView(R.layout.activity_matchday);

    super.onCreate(savedInstanceState);

    uiHandler = new Handler();

    MatchDayActivityExtras extras = new MatchDayActivityExtras();

    Icepick.restoreInstanceState(extras, getIntent().getExtras());

    match = extras.match;

    // Without a match the header is not bound here, but the view model and carousel fragment still
    // receive the null match.
    if (match != null) {
      updateMatchItem();
    }

    mNavigationBarView.setStyle(NavigationBarView.Style.MATCH_DAY);

    mDrawerNavigationBarView.setStyle(NavigationBarView.Style.MATCH_DAY);

    mNavigationBarView.setTitle(R.string.general_navigationbar_label_feiertag);

    mDrawerNavigationBarView.setTitle(R.string.general_navigationbar_label_feiertag);

    this.drawerClosedIcon = R.drawable.menu_closed_black_handy;
    this.drawerOpenIcon = R.drawable.menu_open_black_handy;

    viewModel = new MatchDayActivityViewModel(getApplicationContext(), match);

    // On destroy the view model gets a retry signal; this subscription listens to the lifecycle
    // stream itself instead of being composed with bindActivity.
    lifecycle()
        .filter(lifecycleEvent -> lifecycleEvent == ActivityEvent.DESTROY)
        .subscribe(lifecycleEvent -> viewModel.retrySubject.onNext(null),
            throwable -> L.e(throwable, "onCreate: "));

    interstitialView = new SASInterstitialView(this);

    // The floating radio button does not toggle playback here; it calls onNavigationSelected,
    // which opens MainActivity with navigation target 5.
    mFloatingNetRadioButton.setOnClickListener(v -> onNavigationSelected());

    // Each facts update looks up the home and away teams and, when both have a score, writes their
    // final scores into match; the header is rebound either way.
    viewModel.factsSubject
        .compose(RxLifecycle.bindActivity(lifecycle()))
        .subscribe(facts -> {

              Team homeTeam = MatchUtils.findTeam(facts.teams,
                  Team.Alignment.HOME);
              Team awayTeam = MatchUtils.findTeam(facts.teams,
                  Team.Alignment.AWAY);

              Score homeScore = homeTeam.score;
              Score awayScore = awayTeam.score;

              if (homeScore != null && awayScore != null) {
                match.updateScore(homeScore.finalScore, awayScore.finalScore, true);
              }

              updateMatchItem();
            },
            throwable -> {
              L.e(throwable, "onBindObservables: ");
            });

    MatchDayCarouselFragment fragment = MatchDayCarouselFragmentArguments
        .newInstance(match, viewModel);

    // Same duplicate guard as in onStartHook: if the back stack's top entry already carries the
    // carousel's screen name, no second copy is pushed.
    if (!hasFragmentTag(fragment)) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.replace(R.id.contentContainer, fragment,
          fragment.getScreenName());
      fragmentTransaction.addToBackStack(fragment.getScreenName());
      fragmentTransaction.commit();
    }

    // Fades the radio button in as the header collapses. Example: offset -180 with a scroll range
    // of 200 gives 0.9, above 0.8, so scale and alpha become 0.9; offset -100 gives 0.5 and the
    // button becomes fully transparent without being hidden.
    mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
      float normalizedHeight = (float) Math.abs(verticalOffset) / appBarLayout
          .getTotalScrollRange();
      // The view change is queued on the button rather than applied inside the offset callback.
      mFloatingNetRadioButton.post(() -> {
        if (normalizedHeight > 0.8) {
          mFloatingNetRadioButton.setScaleY(normalizedHeight);
          mFloatingNetRadioButton.setScaleX(normalizedHeight);
          mFloatingNetRadioButton.setAlpha(normalizedHeight);
          mFloatingNetRadioButton.show();
        } else {
          mFloatingNetRadioButton.setAlpha(0f);
        }
      });
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The interstitial and banner views are released after the base onDestroy has run.
    interstitialView.onDestroy();

    mBannerView.onDestroy();

    if (mNavigationBarView != null) {
      mNavigationBarView.removeOnItemTappedListener(this);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // The removals here mirror the registrations in onResume, so no Wi-Fi or radio callback
    // reaches a paused activity. The flag is also cleared, and a later onActivityResult may set it
    // again before the next onResume.
    navigationAdapter.saveSelection();

    WifiBroadcastReceiver.removeCallback(this);

    returnedFromResult = false;

    RadioService.removeOnStateChangeListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    HockeyUtils.checkForCrashes(this);

    // Reports whether this resume follows a return from request 222, then clears the flag so the
    // next resume reports false.
    if (!returnedFromResult) {
      viewModel.inBreakSubject.onNext(false);
    } else {
      viewModel.inBreakSubject.onNext(true);

      returnedFromResult = false;
    }

    // audienceClicks receives a signal on every resume.
    viewModel.audienceClicks.onNext(null);

    checkWifiState();

    WifiBroadcastReceiver.addCallback(this);

    // Reapplies the last known probe result at once, so the UI stays consistent until the new
    // probe from startRadioStream answers.
    setRadioOnline(radioPlaying);

    startRadioStream();

    RadioService.addOnStateChangeListener(this);
  }

  @Override
  public void onItemSelected(int item) {
    super.onItemSelected(item);

    // Any drawer item leads to MainActivity with the item index, and this activity finishes before
    // it is started.
    Intent intent = new Intent(this, MainActivity.class);

    intent.putExtra("de.rensavo.bvbandroid.bvb.extraNavigationItemSelected", item);

    finish();

    startActivity(intent);
  }

  @Override
  protected void handleMessage(Message msg) {
  }

  @Override
  protected void onNavigationSelected() {
    Intent intent = new Intent(this, MainActivity.class);

    intent.putExtra("de.rensavo.bvbandroid.bvb.extraNavigateTo", 5);

    finish();

    startActivity(intent);
  }

  @Override
  public void onNavBarExtraToggled(boolean toggled) {
    showProfileFragment(toggled);
  }

  @Override
  public void onWifiReachable(boolean reachable) {
    L.d("StadiumWifi connected: " + reachable);

    // Stored before forwarding, so isStadiumWifi() reflects the change even when forwarding is
    // skipped below.
    MatchDayActivity.stadiumWifi = reachable;

    // While a return from request 222 is pending, visibility updates are dropped.
    if (!returnedFromResult) {
      viewModel.visibleSubject.onNext(reachable);
    }
  }
}

/*
 * Shows the splash screen for the next match: it subscribes to SplashController's error, completed
 * and team subjects, and shows either team emblems with a countdown or, for a live or recently
 * finished match, the current score. Team updates drive emblem loading through Glide, whose
 * callbacks fade the icons in, and the completed event starts a half-second timer that refreshes
 * the countdown view. An API error opens a retry dialog or a staging-to-live prompt, and retrying
 * reloads through the controller, so the same subscriptions receive the new data. Separately, the
 * last known device location sizes and labels a distance indicator toward a fixed coordinate.
 */
package de.rensavo.bvbandroid.bvb.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.AnimationUtils;
import de.rensavo.bvbandroid.bvb.utils.DialogUtils;
import de.rensavo.bvbandroid.bvb.utils.SplashScreenImageLoader;
import de.rensavo.bvbandroid.bvb.utils.StringUtils;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.NavigationBarTextView;
import de.rensavo.bvbandroid.bvb.views.splashScreen.SplashCountdownView;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxFragment;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.DeviceUtils;
import de.rallalor.core.utils.MatchUtils;
import de.rallalor.core.utils.preferences.APIPreferences;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own Glide listener for all four emblem loads, its own click listener for the
 * load-failed dialog and its own layout listener for the bottom layout.
 */
public class SplashFragment extends RxFragment implements RequestListener<Drawable>, DialogInterface.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Periodic refresher for the countdown view; created by startCountdownTimer and cancelled in
     * onDestroyView.
     */
    private CountDownTimer countdownTimer;
    /**
     * The dialog shown after a load error; while it is non-null, later errors open no second
     * dialog, and retryLoad dismisses and clears it.
     */
    private AlertDialog retryDialog;

    @BindView(R.id.splashScreenNavigationTitle)
    NavigationBarTextView mNavigationTitle;

    @BindView(R.id.homeTeamIcon)
    ImageView mHomeTeamIcon;
    @BindView(R.id.awayTeamIcon)
    ImageView mAwayTeamIcon;
    @BindView(R.id.iconSeparator)
    TextView mTeamSeparator;
    @BindView(R.id.splashCountdown)
    SplashCountdownView mCountdownView;
    @BindView(R.id.splashNextMatchSite)
    TextView mNextMatchSite;
    @BindView(R.id.splashNextMatchLayout)
    RelativeLayout mNextMatchLayout;

    @BindView(R.id.splashCurrentScoreHomeTeam)
    ImageView mCurrentScoreHomeTeamIcon;
    @BindView(R.id.splashCurrentScoreAwayTeam)
    ImageView mCurrentScoreAwayTeamIcon;
    @BindView(R.id.splashCurrentScore)
    TextView mCurrentScoreView;
    @BindView(R.id.splashCurrentScoreLayout)
    LinearLayout mCurrentScoreLayout;

    @BindView(R.id.bottomVerticalLayout)
    View mBottomVerticalLayout;
    @BindView(R.id.bottomContainer)
    View mBottomContainer;

    // Stadion Teaser
    @BindView(R.id.splashScreenDistanceIndicatorLayout)
    LinearLayout mSplashScreenDistanceIndicatorLayout;
    @BindView(R.id.splashScreenDistanceIndicatorView)
    RelativeLayout mDistanceIndicatorView;
    @BindView(R.id.splashScreenDistanceIndicatorText)
    TextView mDistanceIndicatorText;
    @BindView(R.id.splashScreenDistanceIndicatorUnitLabel)
    TextView mDistanceIndicatorLabel;
    @BindView(R.id.splashScreenDistanceIndicatorImage)
    ImageView mDistanceIndicatorImageView;
    @BindView(R.id.splashScreenTargetText)
    TextView mTargetText;

    /**
     * Filled by SplashScreenImageLoader on each onResume.
     */
    @BindView(R.id.splashBackgroundImageView)
    ImageView mSplashBackgroundImageView;

    @Override
    protected void onViewStarted() {
        // Currently empty.
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before every use of the annotated views, including inside the
        // subscription callbacks below.
        ButterKnife.bind(this, view);

        mNavigationTitle.setText(R.string.splash_screen_echte_liebe);

        // Observe API errors.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, SplashController.getInstance().getErrorSubject())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())).subscribe(this::handleApiError);

        // Observe completed event.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, SplashController.getInstance().getCompletedSubject())
                        .subscribeOn(Schedulers.io())
                        .onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread())).subscribe(value -> startCountdownIfNeeded());

        // Observe team subject(s).
        Observable<Pair<Team, Team>> teamObservable = Observable.combineLatest(SplashController.getInstance().getHomeTeamSubject().asObservable(), SplashController.getInstance().getAwayTeamSubject().asObservable(), Pair::new);
        // combineLatest emits nothing until both the home and away subjects have emitted, then
        // emits a fresh pair whenever either changes; each pair reaches updateMatchView on the
        // main thread, and the subscription is tied to the fragment lifecycle.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                AppObservable.bindFragment(this, teamObservable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())).subscribe(teams -> updateMatchView(teams.first, teams.second));

        // Runs once per created view; without a cached location or without location permission,
        // the distance layout is hidden.
        loadUserLocation();
        // onGlobalLayout then runs on each layout pass of the bottom layout until onStop removes
        // the listener.
        mBottomVerticalLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Only the target text gets this font; getFont resolves it synchronously from the app
        // resources.
        Typeface din_bold = ResourcesCompat.getFont(requireContext(), R.font.din_bold);
        mTargetText.setTypeface(din_bold);

        // A view created after loading finished starts its countdown at once.
        startCountdownIfNeeded();
    }

    @Override
    public void onGlobalLayout() {
        // Pins the layout params height to the height measured in the last pass, replacing any
        // wrap or match value.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomVerticalLayout.getLayoutParams();
        params.height = mBottomVerticalLayout.getHeight();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cast requires MainActivity as the host; immersive mode is left again in onStop.
        if(getActivity() != null) {
            ((MainActivity) getActivity()).enterImmersiveMode();
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.activity_splash, container, false);
    }

    @Override
    public void onStop() {
        if(getActivity() != null) {
            ((MainActivity) getActivity()).exitImmersiveMode();
        }
        super.onStop();
        // Pairs with the listener added in onViewCreated.
        mBottomVerticalLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks against a view that is gone; resetting to null lets
        // startCountdownTimer create a new timer for a newly created view.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void handleApiError(Throwable error) {
        error.printStackTrace();
        Log.i("SplashFragment", "onApiError", error);

        // If using staging API, ask if live API should be used.
        if (getResources().getBoolean(R.bool.allow_staging_api) && new APIPreferences(BvbApplication.getAppContext()).isUseStagingApi()) {
            // Both the resource flag and the stored preference must be true; with the flag false,
            // the generic retry dialog appears whatever the preference says.
            showStagingDialog();
        } else {
            // Otherwise, load failed.
            showRetryDialog();
        }
    }

    /**
     * Determines if the loading of the match and tournaments
     * is finished. If so, start the countdown!
     */
    private void startCountdownIfNeeded() {
        // Checked again on each completed event, so an event that arrives before loading is
        // finished starts nothing.
        if (SplashController.getInstance().isLoadFinished()) {
            startCountdownTimer();
        }
    }

    /**
     * Updates the views to fit the next match.
     *
     * @param homeTeam The home team for this match.
     * @param awayTeam The away team for this match.
     */
    private void updateMatchView(Team homeTeam, Team awayTeam) {
        // A pair with either team null is ignored and leaves the views as they are.
        if(homeTeam == null || awayTeam == null) // avoid crash
            return;
        Match nextMatch = SplashController.getInstance().getMatch();

        // Recently started means finished and started within the previous 25 hours; for example, a
        // finished match that began 24 hours ago shows its score, while one that began 26 hours
        // ago shows the countdown.
        boolean recentMatchStarted = MatchUtils.isFinished(nextMatch) && DateUtils.isWithinPrevious25Hours(nextMatch.startDateTime);

        // Load team emblems.
        loadTeamEmblems(homeTeam, awayTeam);

        // If we have no place to play, hide it.
        if ((nextMatch != null && nextMatch.site != null) && !nextMatch.site.name.equals("")) {
            // Locale.US keeps upper-casing independent of the device language, so for example a
            // lowercase i never becomes a dotted capital I.
            mNextMatchSite.setText(nextMatch.site.name.toUpperCase(Locale.US));
        } else {
            mNextMatchSite.setVisibility(View.GONE);
        }

        // If the match is live or started recently, we show a score instead of a countdown.
        if ((nextMatch != null && nextMatch.live) || recentMatchStarted) {
            mCountdownView.setVisibility(View.GONE);
            mNextMatchLayout.setVisibility(View.GONE);

            // Set score.
            Integer homeScore = homeTeam.score.finalScore;
            Integer awayScore = awayTeam.score.finalScore;
            mCurrentScoreView.setText(StringUtils.formatScore(homeScore, awayScore));
            AnimationUtils.fadeIn(mCurrentScoreLayout);
        } else {
            // Otherwise, just show the countdown.
            mCurrentScoreLayout.setVisibility(View.GONE);

            // Show countdown.
            if (nextMatch != null && nextMatch.startDateTime != null) {
                // Without a start time, the countdown view is still faded in, just without a new
                // due date.
                mCountdownView.setDueCalendar(nextMatch.startDateTime);
            }
            AnimationUtils.fadeIn(mCountdownView);
            AnimationUtils.fadeIn(mNextMatchLayout);
        }
    }

    /**
     * Retries to load the splash screen by calling the API again.
     */
    private void retryLoad() {
        // Hide dialog.
        if (retryDialog != null) {
            // Dismissing and clearing first lets a later error create a new dialog.
            retryDialog.dismiss();
            retryDialog = null;
        }

        // Get context, hopefully the Application context.
        Context context = BvbApplication.getAppContext();

        // If not, try to get it through the Activity.
        if (context == null) {
            L.error(this, "Weird bug that seems to only happen for Samsung Galaxy S7 devices: Application onCreate was not called.");
            L.info(this, "Attempting fallback context...");

            // Try using the Activity's context.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Only the application context is taken, also on this fallback path.
                context = activity.getApplicationContext();
            }
        }

        // If we still don't have a context, do not even try.
        if (context == null) {
            L.error(this, "Not retrying: No context available.");
            return;
        }

        // And load content.
        SplashController.getInstance().loadNextMatch(context);
        SplashController.getInstance().loadTournaments(context);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Each of the four emblem loads calls this, and the fade-in itself waits until both
        // next-match icons hold drawables. Returning false lets Glide put the drawable into the
        // target as usual.
        animateTeamIcons();
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide; no fade-in is triggered from here.
        return false;
    }

    /**
     * Animates the visibility of both team icons.
     */
    private void animateTeamIcons() {
        // Only animate if we received both icons.
        if(mHomeTeamIcon.getDrawable() != null && mAwayTeamIcon.getDrawable() != null) {
            AnimationUtils.fadeIn(mHomeTeamIcon);
            AnimationUtils.fadeIn(mAwayTeamIcon);
            AnimationUtils.fadeIn(mTeamSeparator);
        }
    }

    /**
     * Load the emblems for the home and away team via glide.
     *
     * @param homeTeam The home team.
     * @param awayTeam The away team.
     */
    private void loadTeamEmblems(Team homeTeam, Team awayTeam) {
        // Skip loading if the Fragment is no longer attached.
        if(getActivity() == null) // no context -> return
            return;

        // Next match icons.
        Glide.with(mHomeTeamIcon)
                .load(homeTeam.club.emblem.mediumImageUrl)
                .listener(this)
                .into(mHomeTeamIcon);
        // The same URL is loaded into both the next-match icon and the score icon, so each emblem
        // is requested once per view.
        Glide.with(mAwayTeamIcon)
                .load(awayTeam.club.emblem.mediumImageUrl)
                .listener(this)
                .into(mAwayTeamIcon);

        // Current score icons.
        Glide.with(mCurrentScoreHomeTeamIcon)
                .load(homeTeam.club.emblem.mediumImageUrl)
                .listener(this)
                .into(mCurrentScoreHomeTeamIcon);
        Glide.with(mCurrentScoreAwayTeamIcon)
                .load(awayTeam.club.emblem.mediumImageUrl)
                .listener(this)
                .into(mCurrentScoreAwayTeamIcon);
    }

    private void loadUserLocation() {
        // The location service comes from the application context, not from the fragment's own
        // context.
        LocationManager locationManager = (LocationManager) BvbApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        Location lastKnownLocation = null;
        List<String> providers = null;
        if (locationManager != null) {
            // true limits the list to enabled providers.
            providers = locationManager.getProviders(true);
        }
        try {
            if (providers != null && providers.size() > 0) {
                // Take the first known location, starting with the last enabled provider.
                for (int i = providers.size() - 1; i >= 0; i--) {
                    // Walks from the last enabled provider backward and stops at the first one
                    // with a cached fix; with providers [A, B], B is asked first. No fresh fix is
                    // requested.
                    lastKnownLocation = locationManager.getLastKnownLocation(providers.get(i));
                    if (lastKnownLocation != null)
                        break;
                }
            }
        } catch (SecurityException e) {
            // Missing location permission ends up here; the location stays null, and the indicator
            // layout is hidden below.
            L.errorWithCaller(e.getMessage());
        }

        if (lastKnownLocation != null) {
            // This Location only holds a fixed reference point for distanceTo.
            Location westfalenstadion = new Location("");

            westfalenstadion.setLatitude(51.492600);
            westfalenstadion.setLongitude(7.453340);

            // distanceTo returns meters, and dividing by 1000 passes kilometers; for example,
            // 12,500 m becomes 12.5 km.
            double distanceInMeters = lastKnownLocation.distanceTo(westfalenstadion);
            updateDistanceIndicator(distanceInMeters / 1000);
        } else {
            // No Location available.
            mSplashScreenDistanceIndicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a retry dialog when using staging API.
     */
    private void showStagingDialog() {
        // Unlike showRetryDialog, this silently does nothing when a dialog already exists or the
        // fragment is detached.
        if (retryDialog == null && getActivity() != null) {
            retryDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Laden fehlgeschlagen!")
                    .setMessage("Von Staging auf Live API umschalten?")
                    .setNegativeButton("Nein", (dialog, which) -> retryLoad())
                    .setPositiveButton("Ja", (dialog, which) -> {
                        // Use live API.
                        new APIPreferences(getActivity().getApplicationContext()).setUseStagingApi(false);
                        // Load with live API now.
                        retryLoad();
                    })
                    .create();
            retryDialog.show();
        }
    }

    private void showRetryDialog() {
        // If there is no activity, do nothing.
        if (getActivity() == null) {
            L.warn(this, "Not showing retry dialog: No longer on screen.");
            return;
        }

        // If we have no dialog, create and show it.
        if (retryDialog == null) {
            // The fragment itself is the click listener that retries; the lambda is the other
            // action, which opens MainActivity with the extraFinish extra set to 0.
            retryDialog = DialogUtils.createLoadFailedDialog(getActivity(), SplashFragment.this, di -> {
                // If there is no activity, do nothing.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    L.warn(this, "Not proceeding to MainActivity: No available context.");
                    return;
                }

                // Proceed to next screen.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("de.rensavo.bvbandroid.bvb.extraFinish", 0);
                startActivity(intent);
            });
            retryDialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button routed to this listener retries, whatever the value of which.
        retryLoad();
    }

    private void startCountdownTimer() {
        // countdownTimer is only set back to null when the view is destroyed, so at most one timer
        // is started per view, however many completed events arrive.
        if (countdownTimer != null)
            return;

        // The timer holds the fragment only weakly, so a running timer alone does not keep it
        // alive.
        countdownTimer = new BVBCountDownTimer(this).start();
    }

    /**
     * Static, so it holds no implicit reference to the fragment; every access goes through the
     * weak reference instead.
     */
    static class BVBCountDownTimer extends CountDownTimer {
        private final WeakReference<SplashFragment> fragmentReference;

        BVBCountDownTimer(SplashFragment fragment) {
            // A Long.MAX_VALUE duration means it never finishes in practice; it ticks every 500 ms
            // until onDestroyView cancels it.
            super(Long.MAX_VALUE, 500);
            this.fragmentReference = new WeakReference<>(fragment);
        }

        public void onFinish() {
            SplashFragment fragment = fragmentReference.get();
            if(fragment == null) {
                return;
            }
            // A hidden countdown, as in score mode, is not refreshed.
            if (fragment.mCountdownView.getVisibility() == View.VISIBLE) {
                fragment.mCountdownView.updateCountdown();
            }
        }

        public void onTick(long millisUntilFinished) {
            SplashFragment fragment = fragmentReference.get();
            if(fragment == null) {
                return;
            }
            if (fragment.mCountdownView.getVisibility() == View.VISIBLE) {
                fragment.mCountdownView.updateCountdown();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(getActivity() != null){
            // The loader chooses its image by device type and loads it into the background view on
            // each resume.
            boolean isTablet = DeviceUtils.isTablet(getActivity().getApplicationContext());
            SplashScreenImageLoader loader = new SplashScreenImageLoader(getActivity().getApplicationContext(), mSplashBackgroundImageView);
            loader.updateSplashScreenImageAndLoad(isTablet);

            // Records a splash screen view on every resume.
            GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showSplash();
        }
    }

    private void updateDistanceIndicator(double distanceKm) {
        // Calculate scale factor. The closer the user to the stadium, the higher the factor. Between 100% and 0%.
        // Assuming max distance is 500km.
        double factor = 100 - (distanceKm / 500) * 100;
        // factor is 100 at the reference point and falls linearly to 0 at 500 km; the clamp turns
        // anything farther into 0. For example, 100 km gives 100 - 20 = 80, and 600 km gives -20,
        // clamped to 0.
        double scaleFactor = Math.max(0, factor);

        // Calculate current dimension.
        double diffDimension = (int) getResources().getDimension(R.dimen.splash_distance_indicator_max) - (int) getResources().getDimension(R.dimen.splash_distance_indicator_min);
        // Height runs from min at scale 0 to max at scale 100; with min 40 px, max 140 px and
        // scale 80, it is 40 + 100/100*80 = 120 px.
        int dimension = (int) getResources().getDimension(R.dimen.splash_distance_indicator_min) + Math.max(0, (int) ((diffDimension / 100) * scaleFactor));
        // Width stays at the max dimension; only the height follows the scale.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.splash_distance_indicator_max), dimension);
        mDistanceIndicatorView.setLayoutParams(params);

        // Apply scaleFactor to text size.
        float currentTextSize = mDistanceIndicatorText.getTextSize() / getResources().getDisplayMetrics().density;
        // The pixel size divided by density gives a density-independent size, which is then taken
        // at scaleFactor percent; for example, 40 at scale 80 gives 0.4*80 = 32, floored at 16.
        currentTextSize = currentTextSize / 100;
        currentTextSize = (float) (Math.max(16, (float) (currentTextSize * scaleFactor)));
        // setTextSize without a unit reads the value as sp.
        mDistanceIndicatorText.setTextSize(currentTextSize);

        // Apply scaleFactor to unit text size.
        float currentUnitSize = mDistanceIndicatorLabel.getTextSize() / getResources().getDisplayMetrics().density;
        currentUnitSize = currentUnitSize / 100;
        // Same percentage rule for the unit label, floored at 12.
        currentUnitSize = (float) (Math.max(12, (float) (currentUnitSize * scaleFactor)));

        // Apply scaleFactor to unit pading.
        int currentUnitPadding = (int) (mDistanceIndicatorLabel.getPaddingBottom() / getResources().getDisplayMetrics().density);
        // Padding is converted to dp, scaled by the percentage, truncated and floored at 3 dp,
        // then converted back to pixels; for example, 10 dp gives 5 dp at scale 50 and 3 dp at
        // scale 0.
        currentUnitPadding = (int) (getResources().getDisplayMetrics().density * (Math.max(3, (int) ((currentUnitPadding / 100f) * scaleFactor))));

        // Apply values.
        mDistanceIndicatorLabel.setTextSize(currentUnitSize);
        mDistanceIndicatorLabel.setPadding(0, 0, 0, currentUnitPadding);

        // Math.round rounds halves up, so 8.5 km becomes 9.
        long roundedDistance = Math.round(distanceKm);

        // Apply text and animations.
        if (roundedDistance == 4) {
            // Matches any distance from 3.5 km up to just under 4.5 km. These rounded-value cases
            // come before the below-1-km case, and since anything under 0.5 km rounds to 0, they
            // cannot overlap.
            mDistanceIndicatorText.setText("3+1");
        } else if (roundedDistance == 9) {
            mDistanceIndicatorText.setText(R.string.text_09);
            pulseDistanceIndicator();
        } else if (roundedDistance == 1909) {
            mDistanceIndicatorText.setText(R.string.text_1909);
            pulseDistanceIndicator();
        } else if (distanceKm < 1.0) {
            // Below one kilometer, the number and the unit label are hidden, and only the pulsing
            // image remains.
            mDistanceIndicatorText.setText("");
            mDistanceIndicatorLabel.setVisibility(View.GONE);
            pulseDistanceIndicator();
        } else {
            // Every other distance shows whole kilometers; for example, 12.5 km shows 13.
            mDistanceIndicatorText.setText(String.valueOf(roundedDistance));
        }

    }

    public void pulseDistanceIndicator() {
        // Scales around the image center to 1.05 for 50 ms after a 1000 ms pause.
        final ScaleAnimation scaleUpAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUpAnimation.setDuration(50);
        scaleUpAnimation.setStartOffset(1000);

        // The second step targets 1.1 and starts 100 ms after the first began, which is 50 ms
        // after the first ended.
        final ScaleAnimation scaleDownAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDownAnimation.setDuration(50);
        scaleDownAnimation.setStartOffset(1100);

        // false makes each child keep its own default interpolator instead of sharing the set's
        // interpolator.
        AnimationSet animation = new AnimationSet(false);

        animation.addAnimation(scaleUpAnimation);
        animation.addAnimation(scaleDownAnimation);
        mDistanceIndicatorImageView.startAnimation(animation);
        // Restart the pulse whenever it ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Each end starts a new set, so the pulse repeats about every 1150 ms.
                pulseDistanceIndicator();
            }
        });
    }

}

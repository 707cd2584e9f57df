/*
 * Screen where the user chooses how they follow a match: in the stadium, on screen or on the go,
 * or cancels. onCreate restores the intent extras, binds views, may hide the cancel button,
 * creates a CheckInViewModel and pushes the match into it. It then registers the three choice rows
 * with the onboarding animation and tints their icons. onStartHook turns button clicks into
 * audience values on the view model. It also subscribes to the view model's text, intent and
 * finished streams, which set the stadium label, start activities and close the screen.
 * RxLifecycle ties every subscription to the activity's lifecycle.
 */
package de.rensavo.matchday.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.RxLifecycle;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.common.BaseActivity;
import de.rensavo.matchday.models.extras.CheckInActivityExtras;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.view.OnBoardingAnimationView;
import de.rensavo.matchday.viewmodels.CheckInViewModel;
import de.rallalor.core.logger.L;

import icepick.Icepick;

import rx.android.view.ViewObservable;

public class CheckInActivity extends ConfettiBackgroundActivity {

    /**
     * Set in onCreate. onStartHook dereferences it, so the hook must only run after onCreate.
     */
    private CheckInViewModel viewModel;

    /**
     * These fields are filled by CheckInActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and are null before that.
     */
    @BindView(R.id.checkInStadiumActionButton)
    protected LinearLayout mCheckInStadiumButton;

    @BindView(R.id.checkInStadiumActionText)
    protected TextView mCheckInStadiumButtonText;

    @BindView(R.id.checkInTVActionButton)
    protected LinearLayout mCheckInOnTheScreenButton;

    @BindView(R.id.checkInOnTheGoActionButton)
    protected LinearLayout mCheckInOnTheGoButton;

    @BindView(R.id.checkInCancelButton)
    protected LinearLayout mCancelButton;

    @BindView(R.id.onBoardingView)
    protected OnBoardingAnimationView mOnBoardingAnimationView;

    @BindView(R.id.checkInImageStadium)
    protected ImageView mStadiumImageView;

    @BindView(R.id.checkInImageTvRadio)
    protected ImageView mTvRadioImageView;

    @BindView(R.id.checkInImageOnTheGo)
    protected ImageView mOnTheGoImageView;

    @Override
    protected void onStartHook() {
        // Cancel only emits NOT_SELECTED and does not finish here. The screen closes only when
        // finishedSubject emits.
        ViewObservable.clicks(mCancelButton).compose(RxLifecycle.bindActivity(lifecycle()))
                .subscribe(onClickEvent -> viewModel.audienceSubject.onNext(UserPreferences.Audience.NOT_SELECTED), error -> L.e(error, "onBindObservables: "));

        ViewObservable.clicks(mCheckInStadiumButton).compose(RxLifecycle.bindActivity(lifecycle()))
                .subscribe(onClickEvent -> viewModel.audienceSubject.onNext(UserPreferences.Audience.STADIUM), error -> L.e(error, "onBindObservables: "));

        ViewObservable.clicks(mCheckInOnTheScreenButton).compose(RxLifecycle.bindActivity(lifecycle()))
                .subscribe(onClickEvent -> viewModel.audienceSubject.onNext(UserPreferences.Audience.ON_SCREEN), error -> L.e(error, "onBindObservables: "));

        ViewObservable.clicks(mCheckInOnTheGoButton).compose(RxLifecycle.bindActivity(lifecycle()))
                .subscribe(onClickEvent -> viewModel.audienceSubject.onNext(UserPreferences.Audience.ON_THE_GO), error -> L.e(error, "onBindObservables: "));

        // The stadium button label always shows the latest text from the view model.
        viewModel.stadiumTextSubject.compose(RxLifecycle.bindActivity(lifecycle())).subscribe(mCheckInStadiumButtonText::setText, error -> L.e(error, "onBindObservables: "));

        // Each intent the view model emits is started from this activity.
        viewModel.intentSubject.compose(RxLifecycle.bindActivity(lifecycle())).subscribe(this::startActivity, error -> L.e(error, "onBindObservables: "));

        // The emitted value is ignored, and any emission closes the screen.
        viewModel.finishedSubject.compose(RxLifecycle.bindActivity(lifecycle())).subscribe(unused -> finish(), error -> L.e(error, "onBindObservables: "));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Style status bar
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, as the status bar styling needs the created activity.
        BaseActivity.styleStatusBar(this);

        final CheckInActivityExtras args = new CheckInActivityExtras();
        // Icepick fills args from the intent extras, supplying isClosable, handleIgnore and match.
        Icepick.restoreInstanceState(args, this.getIntent().getExtras());

        // Content view
        this.setContentView(R.layout.activity_check_in);

        // Bind annotations
        ButterKnife.bind(this);

        mOnBoardingAnimationView.setWindow(this.getWindow());

        // Hide the cancel button if the check in can't be closed
        if (!args.isClosable) {
            // GONE also removes the cancel button from the layout, so it takes no space.
            mCancelButton.setVisibility(View.GONE);
        }

        // The view model gets the application context rather than this activity.
        viewModel = new CheckInViewModel(CheckInActivity.this.getApplicationContext(), args.handleIgnore);
        viewModel.matchSubject.onNext(args.match);

        final LinearLayout[] elements = new LinearLayout[] {
                mCheckInStadiumButton, mCheckInOnTheScreenButton, mCheckInOnTheGoButton
        };

        // Each row is registered with its array position as the index: stadium 0, on screen 1, on
        // the go 2.
        int i = 0;
        for (LinearLayout element : elements) {
            mOnBoardingAnimationView.addAnimatedView(i, element);
            i++;
        }

        // colorId holds a resolved color value, not a resource id. SRC_ATOP paints that color over
        // the non-transparent pixels of each icon.
        int colorId = ContextCompat.getColor(this, R.color.broom);
        mStadiumImageView.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
        mTvRadioImageView.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
        mOnTheGoImageView.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume in ConfettiBackgroundActivity already records the holiday splash view, so
        // each resume records both screens.
        GoogleTracker.createTrackingMap(this.getApplicationContext(), BVBTrackingMap.class).showCheckin();
    }
}

/*
 * Abstract base for content screens. It keeps an optional content frame whose side margins widen
 * on tablets, stores window insets and hands them to subclasses, and registers with the default
 * EventBus between onStart and onStop. Subclasses bind their views in onCreateView and keep the
 * resulting Unbinder in unbinder2. The with-helpers run a callback only when the host activity has
 * a given type. The two load methods build API observables tied to the fragment lifecycle, with
 * work on the IO scheduler and results on the main thread.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.Unbinder;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.common.BaseActivity;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.MatchFacts;
import de.rallalor.core.common.ScrollingHeaderFragment;
import de.rallalor.core.utils.DeviceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class ContentFragment extends ScrollingHeaderFragment {

    /**
     * Set by subclasses when they bind views; nothing in this class releases it.
     */
    protected Unbinder unbinder2;

    @BindView(R.id.contentFrameLayout)
    @Nullable
    protected FrameLayout mContentFrameLayout;

    /**
     * Starts as an empty Rect and is replaced by applyInsets; onViewCreated replays it, so a view
     * created after the insets arrived still gets them.
     */
    protected Rect insets = new Rect();

    public void configureNavigationBar(@Nullable NavigationBarView navigationBar) {
    }

    @Override
    protected void onViewStarted() {
    }

    /**
     * Called when insets are applied to this fragment.
     */
    protected void onInsetsChanged(Rect insets) {
    }

    /**
     * Returns true if it usesDefaultMargins
     */
    public boolean usesDefaultMargins() {
        return false;
    }

    @Override
    public void onStop() {
        // Unregistering before super ends event delivery first; onStart registers again.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    public interface AdViewHolderActivityFunction {
        void accept(@NonNull AdUtil.AdViewHolder adViewHolderActivity);
    }

    public interface BaseActivityFunction {
        void accept(@NonNull BaseActivity baseActivity);
    }

    public interface MainActivityFunction {
        void accept(@NonNull MainActivity mainActivity);
    }

    @Subscribe
    public void onEvent(Object event) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applyInsets(insets);
        // Tablets only; phones keep the layout's own margins.
        if (DeviceUtils.isTablet(getActivity())) {
            applyDeviceMargins(DeviceUtils.isLandscape(getActivity()));
        }
    }

    /**
     * Perform an operation on the Activity of this Fragment, if the Activity implements
     * {@link de.rensavo.bvbandroid.bvb.utils.AdUtil.AdViewHolder}.
     */
    protected final void withAdViewHolder(@NonNull AdViewHolderActivityFunction function) {
        withActivity(activity -> {
        // Hosts that are not an AdViewHolder are skipped silently, and the two helpers below do
        // the same for their own types.
        if (activity instanceof AdUtil.AdViewHolder) {
            AdUtil.AdViewHolder h = (AdUtil.AdViewHolder) activity;
            function.accept(h);
        }
    });}

    /**
     * Perform an operation on the Activity of this Fragment, if the Activity is an instance of
     * BaseActivity.
     *
     * @param function the function that will be performed.
     */
    protected final void withBaseActivity(@NonNull BaseActivityFunction function) {
        withActivity( activity -> {
        if (activity instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) activity;
            function.accept(base);
        }
    });}

    /**
     * Perform an operation on the Activity of this Fragment, if the Activity is an instance of MainActivity.
     *
     * @param function the function that will be performed.
     */
    protected final void withMainActivity(@NonNull MainActivityFunction function) {
        withActivity( activity -> {
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            function.accept(main);
        }
    });}

    @NonNull
    final Observable<MatchFacts> loadMatchFacts(@NonNull Match match) {
        // Offline API, keyed by the tournament, season and match ids taken from the match.
        Observable<MatchFacts> upstream = RallaLorAPIClient.getOfflineApi(getActivity())
                .getMatchFacts(match.getTournament().id, match.getSeason().id, match.id);

        Observable<MatchFacts> oUpstream = AppObservable.bindFragment(this, upstream);
        // Both bindings stop delivery once the fragment goes away; the caller still has to
        // subscribe.
        return LifecycleObservable.bindFragmentLifecycle(lifecycle(), oUpstream.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()));
    }

    @NonNull
    final Observable<List<Match>> loadMatches() {
        // Cache-only schedule for the tournaments; the returned stream is bound to the lifecycle
        // as in loadMatchFacts, with work on the IO scheduler.
        Observable<List<Match>> upstream = RallaLorAPIClient.getCacheOnlyApi(getActivity()).getScheduleForTournaments()
                .observeOn(AndroidSchedulers.mainThread());

        return LifecycleObservable.bindFragmentLifecycle(lifecycle(), AppObservable.bindFragment(this, upstream).observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io());
    }

    protected void setContentMargins(int pixels) {
        // Acts only when the frame exists and has FrameLayout params; left and right take the
        // value while top and bottom keep theirs, so 48 gives 48 px on each side.
        if (mContentFrameLayout != null && mContentFrameLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentFrameLayout.getLayoutParams();
            params.setMargins(pixels, params.topMargin, pixels, params.bottomMargin);
        }
    }

    protected void applyDeviceMargins(boolean isLandscape) {
        // 180 dp in landscape and 120 dp in portrait, converted to pixels for this device before
        // being set as side margins.
        setContentMargins(DeviceUtils.dpToPx(getActivity().getApplicationContext(), isLandscape ? 180.0F : 120.0F));
    }

    public void applyInsets(Rect insets) {
        this.insets = insets;
        // Stores the Rect first, then notifies, so onInsetsChanged sees the same Rect as the
        // field.
        onInsetsChanged(insets);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the tablet margins for the new orientation.
        if (DeviceUtils.isTablet(getActivity())) {
            applyDeviceMargins(DeviceUtils.isLandscape(getActivity()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}

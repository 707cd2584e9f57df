/*
 * Shared base for the app's activities: onCreate binds views, picks drawer icons and orientation
 * handling by phone or tablet, then wires the drawer buttons, the drawer listener, the navigation
 * list and the app bar offset listener. App bar scrolling moves both nav bars by the same offset
 * and fades the optional nav bar extra, while setScrollOffset animates the regular nav bar fully
 * open or shut. Messages go through a PauseHandler that is paused when state is saved and resumed
 * in onResume, and subclasses supply handleMessage. Overlay fragments are pushed on the back stack
 * under one name and popped together with a one-shot close listener.
 */
package de.rensavo.common;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.adapter.navigation.NavigationDrawerAdapter;
import de.rensavo.bvbandroid.bvb.fragments.OverlayFragment;
import de.rensavo.bvbandroid.bvb.utils.LocaleContextWrapper;
import de.rensavo.bvbandroid.bvb.utils.PauseHandler;
import de.rensavo.bvbandroid.bvb.utils.ScreenUtils;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.common.ScrollingHeaderBehavior;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxAppCompatActivity;
import de.rallalor.core.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends RxAppCompatActivity implements NavigationDrawerAdapter.NavigationSelectionListener, ScrollingHeaderBehavior, OverlayFragment.OnOverlayFragmentCloseListener, NavigationBarView.OnItemTappedListener {
  /**
   * Created only on tablets, where it is locked in onCreate and unlocked in onDestroy; stays null
   * on phones.
   */
  private OrientationLocker orientationLocker;
  /**
   * Created by the first setupAppBarOffsetListener call; later calls reuse it to replay the last
   * offset instead of registering another listener.
   */
  private ToolbarAppbarOffsetListener offsetListener;
  /**
   * Delivers messages to handleMessage; paused in both onSaveInstanceState overloads and resumed
   * in onResume.
   */
  protected PauseHandler pauseHandler;
  /**
   * When true, opening the drawer leaves the drawer nav bar hidden and sliding it hides the close
   * button.
   */
  protected boolean keepNavBarHidden;
  /**
   * Drawable ids for the close button, chosen in onCreate by phone or tablet.
   */
  protected int drawerOpenIcon;
  protected int drawerClosedIcon;
  /**
   * Made in setupNavigationList and unregistered from the default event bus in onDestroy.
   */
  protected NavigationDrawerAdapter navigationAdapter;
  /**
   * One-shot listener for the overlay shown last; cleared right after it has been notified.
   */
  private OverlayFragment.OnOverlayFragmentCloseListener overlayCloseListener;

  @BindView(R.id.toolbar) public Toolbar mToolbar;
  @BindView(R.id.mainAppbar) public AppBarLayout mAppBarLayout;
  @BindView(R.id.mainCoordinatorLayout) protected CoordinatorLayout mCoordinatorLayout;
  @BindView(R.id.navigationBar) protected NavigationBarView mNavigationBarView;
  @BindView(R.id.drawerNavigationBar) protected NavigationBarView mDrawerNavigationBarView;
  @BindView(R.id.contentScrollView) protected NestedScrollView mContentScrollView;
  @BindView(R.id.adBanner) protected AdBannerView mBannerView;

  /**
   * The navigation list. Please note that this is not always available since there are multiple layouts
   * in use in this app.
   */
  @BindView(R.id.navigationListView) @Nullable protected RecyclerView mNavigationListView;
  /**
   * Optional row below the nav bar that the offset listener positions, fades and shifts; null in
   * layouts without it.
   */
  @BindView(R.id.collapsingNavBarExtra) @Nullable protected View mCollapsingNavBarExtra;
  @BindView(R.id.closeDrawerButton) @Nullable protected ImageView mCloseDrawerButton;
  /**
   * Opens the drawer on touch; wired in onCreate only when both it and the drawer layout exist.
   */
  @BindView(R.id.closeDrawerButtonMain) @Nullable protected ImageView mDrawerButtonMain;
  @BindView(R.id.navigationDrawer) @Nullable protected DrawerLayout mDrawerLayout;

  static {
    // Runs once when the class loads and lets AppCompat load vector drawables from resources.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  /**
   * Style status bar.
   */
  public static void styleStatusBar(Activity activity) {
    // Lollipop and later colour the status bar background; Marshmallow and later also request dark
    // status bar icons, replacing any other system UI visibility flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.broom));
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
  }

  /*
   * ----------------------------------------------------------
   * Utils.
   * ----------------------------------------------------------
   */

  private void applyFullWidthTopMargin(View view, int margin) {
    // Casts without a check, so the view's parent must supply MarginLayoutParams; the params are
    // changed in place and no layout pass is requested here.
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
    layoutParams.topMargin = margin;
  }

  /*
   * ----------------------------------------------------------
   * Base.
   * ----------------------------------------------------------
   */

  public void setupDrawerListener() {
    // Layouts without a drawer get no listener at all.
    if (mDrawerLayout == null) {
      return;
    }

    // Replaces any listener set before, so a repeated call starts over with a fresh marginPending
    // flag.
    mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
      // True until the first slide after a close has set the drawer nav bar's top margin. Reset in
      // onDrawerClosed.
      boolean marginPending = true;

      @Override
      public void onDrawerOpened(@NonNull View drawerView) {
        if (mCloseDrawerButton != null) {
          mCloseDrawerButton.setImageDrawable(
            getResources().getDrawable(drawerOpenIcon));
          mCloseDrawerButton.setVisibility(View.VISIBLE);
        }

        if (!keepNavBarHidden) {
          mDrawerNavigationBarView.setVisibility(View.VISIBLE);
        }

        mNavigationListView.bringToFront();

        // Must request layout to forward the prepared changes to the view.
        if (mDrawerLayout != null) {

          mDrawerLayout.requestLayout();
        }
      }

      @Override
      public void onDrawerClosed(@NonNull View drawerView) {
        // Without the close button nothing is updated, marginPending included, and only an error
        // is logged.
        if (mCloseDrawerButton == null) {
          L.errorWithCaller("Lifecycle issue! Investigate.");
          return;
        }

        mCloseDrawerButton.setImageDrawable(
          getResources().getDrawable(drawerClosedIcon));
        mCloseDrawerButton.setVisibility(View.VISIBLE);
        mDrawerNavigationBarView.setVisibility(View.GONE);
        marginPending = true;
      }

      @Override
      public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Offset 0 means fully closed and is ignored; any visible slide switches to the open icon,
        // but only when the close button exists, so the margin and nav bar updates depend on it as
        // well.
        if (slideOffset > 0) {
          if (mCloseDrawerButton != null) {
            mCloseDrawerButton.setImageDrawable(
              getResources().getDrawable(drawerOpenIcon));
            mCloseDrawerButton.setVisibility(View.VISIBLE);

            // We should only do this once.
            if (marginPending) {
              ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mDrawerNavigationBarView.getLayoutParams();
              // Pulls the drawer nav bar up by its own current offset, e.g. offset 40 gives
              // topMargin -40; the offset is the scrolled distance capped at the toolbar height,
              // as set by updateNavBarOffsets.
              layoutParams.topMargin = -mDrawerNavigationBarView.getOffset();

              marginPending = false;
            }

            if (!keepNavBarHidden) {
              mDrawerNavigationBarView.setVisibility(View.VISIBLE);
            } else {
              mCloseDrawerButton.setVisibility(View.GONE);
            }
          }
        }
      }

      @Override
      public void onDrawerStateChanged(int newState) {

      }
    });
  }

  @Override
  public void onOverlayClosed() {
    // Pops the overlay entry and everything above it, found by the back stack name used in
    // showOverlay.
    getSupportFragmentManager().popBackStack("overlayFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    // Notify the caller and remove the listener from this instance afterwards.
    if (overlayCloseListener != null) {
      overlayCloseListener.onOverlayClosed();
      overlayCloseListener = null;
    }
  }

  @Override
  protected Context wrapContext(Context baseContext) {
    // Reads the stored application language through the base context and returns that context
    // wrapped with the language.
    UserPreferences userPreferences = new UserPreferences(baseContext);
    return LocaleContextWrapper.wrap(baseContext, userPreferences.getApplicationLanguage());
  }

  public void expandAppBar() {
    mAppBarLayout.setExpanded(true);
  }

  /**
   * The height of the ad banner in DP.
   * @return The height in DP.
   */
  public int getBannerHeightDp() {
    // Uses the measured height, so the result is 0 before the banner has been measured.
    return ScreenUtils.pxToDp(mBannerView.getMeasuredHeight());
  }

  public AdBannerView getBannerView() {
    return mBannerView;
  }

  /**
   * The height of the bottom bar (the ad banner) in pixels.
   */
  public int getBottomBarHeight() {
    return mBannerView.getMeasuredHeight();
  }

  /**
   * Called by a content fragment when it has resumed; MainActivity applies the fragment's setup again.
   */
  public void onFragmentResumed() {
  }

  public int getToolbarHeightDp() {
    return ScreenUtils.pxToDp(getToolbarHeight());
  }
  /**
   * The height of the toolbar in pixels.
   * @return The height in pixels.
   */
  public int getToolbarHeight() {
    return mToolbar.getMeasuredHeight();
  }

  public NestedScrollView getContentScrollView() {
    return mContentScrollView;
  }

  /**
   * Implementation of {@link ScrollingHeaderBehavior}.
   */
  @Override
  public void setScrollOffset(int offset) {
    // Scrolling down to expand.
    ValueAnimator animator;
    // Expands only from a zero offset and collapses only from a fully expanded bar; in any other
    // state the call returns without animating.
    if (offset > 0 && mNavigationBarView.isOffsetZero()) {
      animator = ValueAnimator.ofInt(0, mNavigationBarView.getExpandedNavigationBarHeight());
    // Scrolling up to collapse.
    } else if (offset <= 0 && mNavigationBarView.isExpanded()) {
      animator = ValueAnimator.ofInt(mNavigationBarView.getExpandedNavigationBarHeight(), 0);
    } else {
      return;
    }

    // Each frame sets the bar's offset to the animated value, e.g. from 0 up to the expanded
    // height over 300 ms when expanding.
    animator.setDuration(300);
    animator.addUpdateListener(valueAnimator -> {
      Integer settledOffset = (Integer) valueAnimator.getAnimatedValue();
      mNavigationBarView.setOffset(settledOffset);
    });
    animator.start();
  }

  public CoordinatorLayout getCoordinatorLayout() {
    return mCoordinatorLayout;
  }

  @Override
  public void onItemTapped() {
    // A tap on a nav bar item is handled as a navigation selection, which subclasses may override.
    onNavigationSelected();
  }

  @Nullable
  public DrawerLayout getDrawerLayout() {
    return mDrawerLayout;
  }

  public int getNavBarHeightDp() {
    return ScreenUtils.pxToDp(getNavBarHeight());
  }

  /**
   * The height of the nav bar in pixels.
   * @return The height in pixels.
   */
  public int getNavBarHeight() {
    return mNavigationBarView.getMeasuredHeight();
  }

  public NavigationBarView getNavigationBarView() {
    return mNavigationBarView;
  }

  /*
   * ----------------------------------------------------------
   * Init.
   * ----------------------------------------------------------
   */

  protected void setupAppBarOffsetListener() {
    // We can't reposition the extra header nav bar if it is missing.
    if (mCollapsingNavBarExtra == null) {
      return;
    }

    // Ensures a single registered listener: the first call adds it, later calls only replay its
    // stored offset.
    if (offsetListener == null) {
      offsetListener = new ToolbarAppbarOffsetListener();
      mAppBarLayout.addOnOffsetChangedListener(offsetListener);
    } else {
      offsetListener.refreshOffset();
    }
  }

  protected void setupNavigationList() {
    navigationAdapter = new NavigationDrawerAdapter(this);

    if (mNavigationListView != null) {
      // Keeps no recycled views of type 0, so those rows are created anew rather than reused from
      // the pool.
      mNavigationListView.getRecycledViewPool().setMaxRecycledViews(0, 0);
      mNavigationListView.setAdapter(navigationAdapter);
    }
  }

  /*
   * ----------------------------------------------------------
   * Internal, lifecycle and noteworthy.
   * ----------------------------------------------------------
   */

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Remeasures the nav bar after a configuration change such as a rotation.
    mNavigationBarView.requestLayout();
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    BvbApplication.setAppContext(this);
    // Messages posted through pauseHandler reach the subclass's handleMessage.
    pauseHandler = new PauseHandler(this::handleMessage);

    // Phones are fixed to portrait; tablets create an OrientationLocker and lock it instead. Each
    // device type gets its own pair of drawer icons.
    if (!DeviceUtils.isTablet(this)) {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      drawerClosedIcon = R.drawable.menu_closed_yellow_handy;
      drawerOpenIcon = R.drawable.menu_open_yellow_handy;
    } else {
      drawerOpenIcon = R.drawable.btn_menu_close;
      drawerClosedIcon = R.drawable.btn_menu_open;

      orientationLocker = new OrientationLocker(this);
      orientationLocker.lock();
    }

    // Must come before the checks below, which read the bound fields; the Nullable views stay null
    // when the layout lacks them.
    ButterKnife.bind(this);

    if (mDrawerButtonMain != null && mDrawerLayout != null) {
      mDrawerButtonMain.setVisibility(View.VISIBLE);

      // Opens the drawer on each touch event and consumes it, so the button gets no separate click
      // handling.
      mDrawerButtonMain.setOnTouchListener((view, event) -> {
        mDrawerLayout.openDrawer(Gravity.START);
        return true;
      });
    }

    if (mCloseDrawerButton != null && mDrawerLayout != null) {
      mCloseDrawerButton.setOnClickListener(v -> mDrawerLayout.closeDrawer(Gravity.START));
    }

    if (mNavigationListView != null) {
      mNavigationListView.setLayoutManager(new LinearLayoutManager(this));
    }

    // Runs after binding because each step reads bound views; the first setupAppBarOffsetListener
    // call here registers the offset listener.
    setupDrawerListener();
    setupNavigationList();
    setupAppBarOffsetListener();

    // Tap on nav bar items.
    if (mNavigationBarView != null) {
      // Taps come back through onItemTapped.
      mNavigationBarView.addOnItemTappedListener(this);
    }
  }

  @Override
  public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
    return super.onCreateView(parent, name, context, attrs);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The drawer adapter registers itself on the event bus when it is made.
    EventBus.getDefault().unregister(navigationAdapter);

    // May be null because it isn't used on all version of the activity.
    if (orientationLocker != null) {
      orientationLocker.unlock();
    }
  }

  @Override
  protected void onResume() {
    // Resumed before the superclass onResume, mirroring the pause that runs before the superclass
    // saves state.
    pauseHandler.resume();
    super.onResume();
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    // Paused before the superclass saves state.
    pauseHandler.pause();
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    // The persistable overload pauses the handler as well, so either save path stops it.
    pauseHandler.pause();
    super.onSaveInstanceState(outState, outPersistentState);
  }

  protected abstract void handleMessage(Message msg);

  protected void onNavigationSelected() {
  }

  protected void setNavBarExtraVisible(boolean visible) {
    // Without the extra view this only logs a warning.
    if (mCollapsingNavBarExtra == null) {
      L.warnWithCaller("Setting of nav bar extra will not have any effect: No nav bar extra!");
      return;
    }

    if (visible) {
      mCollapsingNavBarExtra.setVisibility(View.VISIBLE);
      // Alpha is reset because the offset listener may have faded the view.
      mCollapsingNavBarExtra.setAlpha(1f);
    } else {
      mCollapsingNavBarExtra.setVisibility(View.GONE);
    }
  }

  public void onNavBarExtraToggled(boolean visible) {}

  /**
   * Sets the selection title on the regular and the drawer nav bar.
   */
  public void setNavigationSelection(String title, boolean isRevertable) {
    // Both bars get the same title, so the drawer bar matches once shown.
    mNavigationBarView.setTitleText(title, isRevertable);
    mDrawerNavigationBarView.setTitleText(title, isRevertable);
  }

  /**
   * Display the overlay fragment.
   */
  public void showOverlay(OverlayFragment fragment, OverlayFragment.OnOverlayFragmentCloseListener listener) {
    // Replaces any earlier listener; it is called once when onOverlayClosed pops this overlay.
    overlayCloseListener = listener;

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Fades both when entering and when the entry is popped.
    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
    transaction.replace(R.id.overlayFragment, fragment);
    // This name lets onOverlayClosed pop the entry and everything above it.
    transaction.addToBackStack("overlayFragment");
    transaction.commit();
  }

  /*
   * ----------------------------------------------------------
   * NavigationSelectionListener.
   * ----------------------------------------------------------
   */

  @Override
  public void onItemSelected(int position) {
    // Nothing to do here. Subclasses may override.
  }

  /*
   * ----------------------------------------------------------
   * Inner classes.
   * ----------------------------------------------------------
   */

  /**
   * Reacts on vertical offset changes of the app bar: moves the nav bars and fades the optional
   * nav bar extra within the collapsing toolbar.
   */
  private class ToolbarAppbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Last raw offset from the app bar, zero or negative, replayed by refreshOffset.
     */
    int verticalOffset = 0;

    private void updateExtraAlpha(float percent) {
      if (mCollapsingNavBarExtra == null) {
        return;
      }

      // Natural color until up to 40% of collapse. Fade out afterwards.
      float aglow = 1.0f;
      // Example: percent 0.7 gives 1 - 0.3 / 0.6 = 0.5; percent 1 gives 0; at or below 0.4 alpha
      // stays 1.
      float transitionPercentage = 0.4f;
      if (percent > transitionPercentage) {
        aglow = 1.0f - ((percent - transitionPercentage) / (1.0f - transitionPercentage));
        aglow = Math.max(Math.min(aglow, 1.0f), 0.0f);
      }

      mCollapsingNavBarExtra.setAlpha(aglow);

      // Apply offset below transition.
      if (percent > 0.5) {
        // Above half collapse this moves the extra up by 50 / (20 * percent), from -5 px at 0.5 to
        // -2.5 px at full collapse; at or below 0.5 the last translation is left unchanged.
        mCollapsingNavBarExtra.setTranslationY(-50.0f / (float) (percent * 20.0f));
      }
    }

    /**
     * Gives both bars the scrolled distance capped at the toolbar height, e.g. 300 px scrolled
     * with a 150 px toolbar gives 150.
     */
    private void updateNavBarOffsets(int offset) {
      // Regular bar.
      mNavigationBarView.setOffset(Math.min(mToolbar.getHeight(), Math.abs(offset)));
      // Drawer bar.
      mDrawerNavigationBarView.setOffset(Math.min(mToolbar.getHeight(), Math.abs(offset)));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int inOffset) {
      verticalOffset = inOffset;

      int verticalOffsetPos = Math.abs(inOffset); // positive scroll range.

      if (mCollapsingNavBarExtra != null) {
        // Keeps the extra full width and just below the nav bar on every offset change.
        applyFullWidthTopMargin(mCollapsingNavBarExtra, mNavigationBarView.getMeasuredHeight());
      }

      updateNavBarOffsets(verticalOffsetPos);

      // Only the last toolbar-height of the scroll range fades the extra. Example: range 400 and
      // toolbar 100 give percentage 1 - 50 / 100 = 0.5 at offset 350, while below 300 alpha is
      // reset to 1.
      if (verticalOffsetPos >= appBarLayout.getTotalScrollRange() - mToolbar.getMeasuredHeight()) {
        float percentage =
          1.0f -
            (appBarLayout.getTotalScrollRange() - verticalOffsetPos) /
            (float) (mToolbar.getMeasuredHeight());

        updateExtraAlpha(percentage);
      } else {
        if (mCollapsingNavBarExtra != null) {
          mCollapsingNavBarExtra.setAlpha(1.0f);
        }
      }
    }

    void refreshOffset() {
      // Re-apply the last known offset shortly after.
      int delayMs = 10;
      // Replays the stored offset 10 ms later on a handler bound to the calling thread's looper,
      // skipping it if the app bar field is null by then.
      new Handler().postDelayed(
        () -> {
          if (mAppBarLayout == null) {
            return;
          }

          onOffsetChanged(mAppBarLayout, verticalOffset);
        }, delayMs);
    }
  }
}

/*
 * Shows one page per player in a swipeable pager, opened at the player that was tapped.
 * newInstance stores a copy of the player list and the start index in the fragment arguments
 * through BundleBuilder. The creation and restore callbacks read them back to track the first
 * player, build the adapter and jump to the index. Each page selection sets the navigation title
 * to "number - name" and reports the newly shown player to tracking. Inset and device-margin
 * changes pad the container and make the pager lay out its pages again.
 */
package de.rensavo.bvbandroid.bvb.fragments.squad;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.squad.SquadDetailsAdapter;
import de.rensavo.bvbandroid.bvb.fragments.ContentFragment;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.utils.tracking.BVBTrackingMap;
import de.rensavo.bvbandroid.bvb.utils.tracking.GoogleTracker;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rallalor.core.api.models.network.Player;

import java.util.ArrayList;
import java.util.List;

public class SquadDetailsFragment extends ContentFragment implements ViewPager.OnPageChangeListener {

	// Views

	@BindView(R.id.container)
	FrameLayout mContainer;
	@BindView(R.id.squadDetailsPager)
	ViewPager mPager;


	// Members

	SquadDetailsAdapter mAdapter;


	// Private methods

	@NonNull
	private String formatPlayerTitle(Player player) {
		// Builds the navigation title, so uniform number 9 and name "Name" give "9 - Name".
		return player.uniformNumber + " - " + player.name;
	}

	// Public static methods

	public static SquadDetailsFragment newInstance(List<Player> players, int position) {
		BundleBuilder builder = BundleBuilder.create();

		// The players are copied into a new ArrayList before being stored, so any List
		// implementation can be passed in.
		ArrayList<Player> ArrayList = new ArrayList<>(players);
		builder.withPlayers(ArrayList);
		builder.withPosition(position);

		SquadDetailsFragment fragment = new SquadDetailsFragment();
		builder.applyTo(fragment);
		return fragment;
	}


	// View life cycle

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		BundleBuilder builder = BundleBuilder.wrap(getArguments());
		// The stored position must be a valid index into the stored list, otherwise get throws
		// IndexOutOfBoundsException.
		Player player = builder.getPlayers().get(builder.getPosition());

		GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showPlayer(player.name);

		withAdViewHolder(adViewHolder -> AdUtil.showAdForSection(adViewHolder, AdUtil.Type.SQUAD_DETAIL, true));
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		BundleBuilder builder = BundleBuilder.wrap(getArguments());
		// The adapter is created here rather than in onViewCreated, so each new view gets a fresh
		// adapter from the same arguments.
		mAdapter = new SquadDetailsAdapter(getActivity(), builder.getPlayers());
		mPager.setAdapter(mAdapter);
		// Passing false jumps straight to the start page without a scroll animation.
		mPager.setCurrentItem(builder.getPosition(), false);
		// The listener is added after the initial jump, so that jump does not reach
		// onPageSelected; the title for the first page comes from configureNavigationBar instead.
		mPager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageSelected(int position) {
		@SuppressWarnings("unchecked")
		SquadDetailsAdapter adapter = (SquadDetailsAdapter) mPager.getAdapter();

		if (adapter != null) {
			// The position indexes the adapter's own item list, which holds the same players in
			// the same order as the arguments.
			Player selectedPlayer = adapter.getItems().get(position);
			withBaseActivity(baseActivity -> baseActivity.setNavigationSelection(formatPlayerTitle(selectedPlayer), true));
			GoogleTracker.createTrackingMap(getActivity(), BVBTrackingMap.class).showPlayer(selectedPlayer.name);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void configureNavigationBar(NavigationBarView view) {
		super.configureNavigationBar(view);

		BundleBuilder builder = BundleBuilder.wrap(getArguments());
		Player player = builder.getPlayers().get(builder.getPosition());

		withBaseActivity(baseActivity -> baseActivity.setNavigationSelection(formatPlayerTitle(player), true));
	}

	@Override
	protected void onInsetsChanged(Rect insets) {
		super.onInsetsChanged(insets);

		// mContainer is null while no view is bound, before onCreateView and after onDestroyView.
		if (mContainer != null) {
			mContainer.setPadding(insets.left, insets.top, insets.right, insets.bottom);
		}
	}

	@Override
	protected void applyDeviceMargins(boolean hasNavBar) {
		super.applyDeviceMargins(hasNavBar);

		// The adapter exists only once onViewStateRestored has run, so earlier calls do nothing.
		if (mPager.getAdapter() != null) {
			int currentItem = mPager.getCurrentItem();
			// Picks a target five pages away. With 30 pages and item 28, 33 exceeds 30 and the
			// target is 25; with item 10 the target is 35, which the pager clamps to the last
			// page.
			int toSwipe = (currentItem + 5) > mPager.getAdapter().getCount() ? mPager.getAdapter().getCount() - 5 : mPager.getAdapter().getCount() + 5;

			// Jump away and back to force the pager to lay out its pages again
			mPager.setCurrentItem(toSwipe, false);
			// Posting the return defers it to the main looper, so the jump away is handled before
			// the pager goes back.
			mPager.postDelayed(() -> mPager.setCurrentItem(currentItem, false), 0);
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_squad_details, container, false);
		unbinder2 = ButterKnife.bind(this, layout);

		withBaseActivity(baseActivity -> {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPager.getLayoutParams();
			// Shifts the pager up by the navigation bar height and adds the same margin at the
			// bottom.
			params.topMargin = -baseActivity.getNavBarHeightDp();
			params.bottomMargin = baseActivity.getNavBarHeightDp();

			baseActivity.expandAppBar();
		});

		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields; the binding throws IllegalStateException if unbind runs a
		// second time.
		unbinder2.unbind();
	}
}

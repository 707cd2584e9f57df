/*
 * Shows one team's standings row plus a detail section (a header and a row with trend, wins, ties,
 * losses and goals) that a parent can show or hide. Three layouts are inflated into this vertical
 * layout before the fields are bound, and a layout transition animates the detail section.
 * bindTeam fills every field from a Team and starts a Glide logo load with this item as the
 * listener, so a logo that replaces an earlier one can fade in.
 */
package de.rensavo.bvbandroid.bvb.views.standings;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.AnimationUtils;
import de.rensavo.bvbandroid.bvb.utils.StringUtils;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.utils.TeamUtils;

/**
 * Item that represents one line in the standings list.
 */
public class StandingsListItem extends LinearLayout implements RequestListener<Drawable> {

	@BindView(R.id.standingsItemPos) TextView mPos;
	@BindView(R.id.standingsItemLogo) ImageView mLogo;
	@BindView(R.id.standingsItemTeam) TextView mTeam;
	@BindView(R.id.standingsItemGames) TextView mGames;
	@BindView(R.id.standingsItemGoalsDiff) TextView mGoalsDiff;
	@BindView(R.id.standingsItemPoints) TextView mPoints;

	@BindView(R.id.standingsSubItemHeader) ViewGroup mSubItemHeader;
	@BindView(R.id.standingsSubItem) ViewGroup mSubItem;
	@BindView(R.id.standingsSubItemTrend) ImageView mTrend;
	@BindView(R.id.standingsSubItemWins) TextView mWins;
	@BindView(R.id.standingsSubItemTies) TextView mTies;
	@BindView(R.id.standingsSubItemLosses) TextView mLosses;
	@BindView(R.id.standingsSubItemGoals) TextView mGoals;

	public StandingsListItem(Context context) {
		this(context, null, 0);
	}

	public StandingsListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);

		// Binding must follow all three inflations, since every bound view id lives in one of
		// these layouts; attaching each with true appends them as children in row, header, detail
		// order.
		LayoutInflater.from(context).inflate(R.layout.standings_list_item, this, true);
		LayoutInflater.from(context).inflate(R.layout.standings_sublist_item_header, this, true);
		LayoutInflater.from(context).inflate(R.layout.standings_sublist_item, this, true);
		ButterKnife.bind(this);

		// Animate showing and hiding of the sub items without start delays.
		LayoutTransition transition = new LayoutTransition();
		// Changes take 150 ms and start without delay, so expanding a row resizes it at once.
		transition.setDuration(150);
		transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
		transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
		transition.setStartDelay(LayoutTransition.APPEARING, 0);
		transition.setStartDelay(LayoutTransition.DISAPPEARING, 0);
		// enableTransitionType exists only from API 16, so older versions skip animating these
		// layout changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			transition.enableTransitionType(LayoutTransition.CHANGING);
		}
		setLayoutTransition(transition);

		setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	public void bindTeam(Team team, boolean showRank) {

		// Both branches set the background and all five row text colors, so an item bound again
		// never keeps an earlier team's colors; a team that TeamUtils.isOwnTeam accepts gets
		// broom, every other team white.
		if (TeamUtils.isOwnTeam(team)) {
			setBackgroundColor(getResources().getColor(R.color.broom));
			mPos.setTextColor(getResources().getColor(R.color.broom));
			mTeam.setTextColor(getResources().getColor(R.color.broom));
			mGames.setTextColor(getResources().getColor(R.color.broom));
			mGoalsDiff.setTextColor(getResources().getColor(R.color.broom));
			mPoints.setTextColor(getResources().getColor(R.color.broom));
		} else {
			setBackgroundColor(getResources().getColor(R.color.white));
			mPos.setTextColor(getResources().getColor(R.color.white));
			mTeam.setTextColor(getResources().getColor(R.color.white));
			mGames.setTextColor(getResources().getColor(R.color.white));
			mGoalsDiff.setTextColor(getResources().getColor(R.color.white));
			mPoints.setTextColor(getResources().getColor(R.color.white));
		}

		// When showRank is false the position text is left untouched; with true, rank 3 reads 3.
		if (showRank) {
			mPos.setText(String.valueOf(team.ranks.all.rank) + ".");
		}
		mTeam.setText(team.getName());
		mGames.setText(String.valueOf(team.matchesPlayed));
		mGoalsDiff.setText(StringUtils.formatGoalDifference(team.outcomes.all.goalsScored, team.outcomes.all.goalsScoredAgainst));
		mPoints.setText(String.valueOf(team.outcomes.all.standingPoints));

		setTeamIcon(team);

		mTrend.setImageResource(getTrendIcon(team.ranks.all.trend));
		mWins.setText(String.valueOf(team.outcomes.all.wins));
		mTies.setText(String.valueOf(team.outcomes.all.ties));
		mLosses.setText(String.valueOf(team.outcomes.all.losses));
		// e.g. 45 scored and 20 conceded reads 45:20.
		mGoals.setText(team.outcomes.all.goalsScored + ":" + team.outcomes.all.goalsScoredAgainst);
	}

	public void hideSubItems() {
		mSubItemHeader.setVisibility(View.GONE);
		mSubItem.setVisibility(View.GONE);
	}

	public void showSubItems() {
		mSubItemHeader.setVisibility(View.VISIBLE);
		mSubItem.setVisibility(View.VISIBLE);
	}

	/**
	 * Only -1 and 1 have their own icons; 0 and any other value fall through to the no-change
	 * icon.
	 */
	private int getTrendIcon(int trend) {
		switch (trend) {
			case -1:
				return R.drawable.table_icon_trend_down;

			case 1:
				return R.drawable.table_icon_trend_up;

			default:
				return R.drawable.table_icon_trend_nochange;
		}
	}

	private void setTeamIcon(Team team) {
		// Without a club no load starts and the logo keeps whatever it showed before.
		if (team.club != null) {
			RequestBuilder<Drawable> request = Glide.with(mLogo).load(team.club.emblem.mediumImageUrl);
			// Registering this item lets onResourceReady run before Glide sets the loaded
			// drawable.
			request.listener(this);
			request.into(mLogo);
		}
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
		// Returning false leaves handling of the failure to Glide's default behaviour for the
		// target.
		return false;
	}

	@Override
	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
		// Don't do a cross fade animation, if there is no logo set so far.
		if (mLogo.getDrawable() != null) {
			AnimationUtils.fadeIn(mLogo);
		}

		// Returning false lets Glide still place the drawable into mLogo; the check above
		// therefore sees the logo shown before this load.
		return false;
	}
}

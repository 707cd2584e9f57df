/*
 * Shows one row of a scorer list built from a ScorerPlayer: rank, club emblem, name, and the goal,
 * assist and points counts. The constructor inflates the row layout into this horizontal
 * LinearLayout and binds the six fields. bindPlayer sets every cell, the logo and all five text
 * colours on each call, so a reused instance shows no values from its previous player.
 */
package de.rensavo.bvbandroid.bvb.views.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.network.statistic.season.ScorerPlayer;
import de.rallalor.core.utils.ClubUtils;

public class ScorerListItemView extends LinearLayout {

    @BindView(R.id.scorerListItemPos)
    TextView mPositionView;

    @BindView(R.id.scorerListItemLogo)
    ImageView mLogoView;

    @BindView(R.id.scorerListItemPlayer)
    TextView mPlayerView;

    @BindView(R.id.scorerListItemGoals)
    TextView mGoalsView;

    /**
     * Assists and points are the two columns this row adds beyond the goal-scorer row.
     */
    @BindView(R.id.scorerListItemAssists)
    TextView mAssistsView;

    @BindView(R.id.scorerListItemPoints)
    TextView mPointsView;

    public ScorerListItemView(final Context context) {
        this(context, null, 0);
    }

    public ScorerListItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        inflate(context, R.layout.view_scorer_list_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Numbers are shown through String.valueOf. With hasRank false the position cell is emptied
     * rather than left as it was.
     */
    public void bindPlayer(ScorerPlayer player, boolean hasRank, boolean blackText) {
        mPositionView.setText(hasRank ? String.valueOf(player.getRank()) : "");
        mPlayerView.setText(player.getName());
        mGoalsView.setText(String.valueOf(player.getGoals()));
        mAssistsView.setText(String.valueOf(player.getAssists()));
        mPointsView.setText(String.valueOf(player.getPoints()));
        // Loads the emblem only when the club, its emblem and a non-empty smallImageUrl are all
        // present. Otherwise it clears the image so that an earlier logo does not stay visible.
        if(player.getClub() != null && player.getClub().emblem != null && ! TextUtils.isEmpty(player.getClub().emblem.smallImageUrl)){
            Glide.with(mLogoView).load(player.getClub().emblem.smallImageUrl).into(mLogoView);
        } else {
            mLogoView.setImageBitmap(null);
        }
        // Highlighting needs ClubUtils.isCurrentClub to match and blackText to be false. Either
        // condition failing sends all five texts to R.color.white.
        if (ClubUtils.isCurrentClub(player.getClub()) && !blackText) {
            mPlayerView.setTextColor(getResources().getColor(R.color.broom));
            mGoalsView.setTextColor(getResources().getColor(R.color.broom));
            mPositionView.setTextColor(getResources().getColor(R.color.broom));
            mAssistsView.setTextColor(getResources().getColor(R.color.broom));
            mPointsView.setTextColor(getResources().getColor(R.color.broom));
        } else {
            mPlayerView.setTextColor(getResources().getColor(R.color.white));
            mGoalsView.setTextColor(getResources().getColor(R.color.white));
            mPositionView.setTextColor(getResources().getColor(R.color.white));
            mAssistsView.setTextColor(getResources().getColor(R.color.white));
            mPointsView.setTextColor(getResources().getColor(R.color.white));
        }
    }
}

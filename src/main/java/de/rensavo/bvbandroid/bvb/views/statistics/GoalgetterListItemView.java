/*
 * Shows one row of a goal-scorer list built from a GoalGetterPlayer: rank, club emblem, player
 * name and goal count. Construction inflates the layout and binds the four fields before
 * bindPlayer can be used. Every bindPlayer call rewrites all texts, the logo and the three text
 * colours, so one instance can be rebound for another player.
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
import de.rallalor.core.api.models.network.statistic.season.GoalGetterPlayer;
import de.rallalor.core.utils.ClubUtils;

public class GoalgetterListItemView extends LinearLayout {

    @BindView(R.id.goalgetterListItemPos)
    TextView mPositionView;

    @BindView(R.id.goalgetterListItemLogo)
    ImageView mLogoView;

    @BindView(R.id.goalgetterListItemPlayer)
    TextView mPlayerView;

    @BindView(R.id.goalgetterListItemGoals)
    TextView mGoalsView;

    public GoalgetterListItemView(final Context context) {
        this(context, null, 0);
    }

    public GoalgetterListItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        inflate(context, R.layout.view_goalgetter_list_item, this);
        ButterKnife.bind(this);
    }
    /**
     * hasRank false writes an empty position instead of keeping the previous one. blackText only
     * enters the colour choice below.
     */
    public void bindPlayer(GoalGetterPlayer player, boolean hasRank, boolean blackText) {
        mPositionView.setText(hasRank ? String.valueOf(player.getRank()) : "");
        mPlayerView.setText(player.getName());
        mGoalsView.setText(String.valueOf(player.getGoals()));
        // A missing club, missing emblem, or null or empty smallImageUrl all lead to the image
        // being cleared.
        if(player.getClub() != null && player.getClub().emblem != null && ! TextUtils.isEmpty(player.getClub().emblem.smallImageUrl)){
            Glide.with(mLogoView).load(player.getClub().emblem.smallImageUrl).into(mLogoView);
        } else {
            mLogoView.setImageBitmap(null);
        }
        // The highlight colour needs both a match from ClubUtils.isCurrentClub and blackText
        // false. With blackText true the else branch always runs and all three texts get
        // R.color.white, whatever the club.
        if(ClubUtils.isCurrentClub(player.getClub()) && ! blackText){
            mPlayerView.setTextColor(getResources().getColor(R.color.broom));
            mGoalsView.setTextColor(getResources().getColor(R.color.broom));
            mPositionView.setTextColor(getResources().getColor(R.color.broom));
        } else {
            mPlayerView.setTextColor(getResources().getColor(R.color.white));
            mGoalsView.setTextColor(getResources().getColor(R.color.white));
            mPositionView.setTextColor(getResources().getColor(R.color.white));
        }
    }
}

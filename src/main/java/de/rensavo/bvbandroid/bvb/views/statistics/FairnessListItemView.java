/*
 * Shows one row of a fairness table built from a FairnessTeam: a rank, the club emblem, the team
 * name, three card counts and a points total. The constructor inflates the row layout into this
 * horizontal LinearLayout and then has ButterKnife fill the annotated fields, so bindTeam only
 * works after construction. bindTeam may be called again on the same instance. Each call rewrites
 * every text, the emblem and all six text colours, so nothing from the previous team is left
 * behind.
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
import de.rallalor.core.api.models.network.statistic.season.FairnessTeam;
import de.rallalor.core.utils.ClubUtils;

public class FairnessListItemView extends LinearLayout {

    /**
     * Each annotated field is filled from the child with this id. If an id is missing from the
     * layout or has another view type, construction throws.
     */
    @BindView(R.id.fairnessListItemPos)
    TextView mPositionView;

    @BindView(R.id.fairnessListItemLogo)
    ImageView mLogoView;

    @BindView(R.id.fairnessListItemTeam)
    TextView mTeamView;

    @BindView(R.id.fairnessListItemYellowCard)
    TextView mYellowView;

    @BindView(R.id.fairnessListItemYellowRedCard)
    TextView mYellowRedView;

    @BindView(R.id.fairnessListItemRedCard)
    TextView mRedView;

    @BindView(R.id.fairnessListItemPoints)
    TextView mPointsView;

    public FairnessListItemView(final Context context) {
        // Passes no attributes and a zero style attribute, so only the theme's defaults apply.
        this(context, null, 0);
    }

    public FairnessListItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        // The layout must be inflated before binding, because the ids are looked up among the
        // children that inflate attaches to this view.
        inflate(context, R.layout.view_fairness_list_item, this);
        ButterKnife.bind(this);
    }
    public void bindTeam(FairnessTeam team, boolean hasRank) {
        // With hasRank false the cell is set to empty text rather than left as it was, so a reused
        // row never keeps an old rank.
        mPositionView.setText(hasRank ? String.valueOf(team.getRank()) : "");
        mTeamView.setText(team.getName());
        mYellowView.setText(String.valueOf(team.getYellowCards()));
        mYellowRedView.setText(String.valueOf(team.getYellowRedCards()));
        mRedView.setText(String.valueOf(team.getRedCards()));
        mPointsView.setText(String.valueOf(team.getPoints()));
        // Each link of the chain is checked. A null club, a null emblem, or a null or empty
        // smallImageUrl (TextUtils.isEmpty treats null as empty) goes to the else branch.
        if(team.getClub() != null && team.getClub().emblem != null && ! TextUtils.isEmpty(team.getClub().emblem.smallImageUrl)) {
            Glide.with(mLogoView).load(team.getClub().emblem.smallImageUrl).into(mLogoView);
        } else {
            // Clearing the image stops the emblem loaded for an earlier team from staying visible.
            mLogoView.setImageBitmap(null);
        }
        // Both branches colour the same six views, so switching from the matching club to another
        // one resets every cell.
        if(ClubUtils.isCurrentClub(team.getClub())){
            mPositionView.setTextColor(getResources().getColor(R.color.broom));
            mTeamView.setTextColor(getResources().getColor(R.color.broom));
            mYellowView.setTextColor(getResources().getColor(R.color.broom));
            mYellowRedView.setTextColor(getResources().getColor(R.color.broom));
            mRedView.setTextColor(getResources().getColor(R.color.broom));
            mPointsView.setTextColor(getResources().getColor(R.color.broom));
        } else {
            mPositionView.setTextColor(getResources().getColor(R.color.white));
            mTeamView.setTextColor(getResources().getColor(R.color.white));
            mYellowView.setTextColor(getResources().getColor(R.color.white));
            mYellowRedView.setTextColor(getResources().getColor(R.color.white));
            mRedView.setTextColor(getResources().getColor(R.color.white));
            mPointsView.setTextColor(getResources().getColor(R.color.white));
        }
    }
}

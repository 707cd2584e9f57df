/*
 * Renders one match as two team emblems and a score text, in one of four layouts picked by an XML
 * attribute. Construction reads that style, inflates the matching layout and binds the views;
 * setMatch then stores the match, sets the score color, starts both emblem loads through Glide and
 * writes the score. The view is itself the Glide listener for both loads and fades the emblems in
 * only once both image views hold drawables. setStyle changes the stored style and text color but
 * does not inflate another layout.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.AnimationUtils;
import de.rensavo.bvbandroid.bvb.utils.StringUtils;
import de.rallalor.core.api.models.network.Club;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.logger.L;

/**
 * A view, that represents a match with scores, emblems, etc.
 */
public class MatchScoreView extends LinearLayout implements RequestListener<Drawable> {

    /**
     * The styleable attribute picks a constant by ordinal in loadStyle, so reordering the
     * constants changes which XML value selects which layout.
     */
    public enum Style {
        DEFAULT(R.layout.match_score_view_default),
        MATCH_DAY(R.layout.match_score_view_match_day),
        TOP_NEWS(R.layout.match_score_view_top_news),
        MATCHCENTER(R.layout.match_score_view_matchcenter);

        final int layoutID;
        Style(@LayoutRes int layoutID) {
            this.layoutID = layoutID;
        }
    }

    private Style style;

    /**
     * Kept so updateScoreColor, also run from setStyle, can read the live flag.
     */
    private Match match;

    // Injected Views

    @BindView(R.id.homeTeamImageView)
    ImageView mHomeTeamImageView;
    @BindView(R.id.awayTeamImageView)
    ImageView mAwayTeamImageView;
    @BindView(R.id.scoreTextView)
    TextView mScoreTextView;

    /**
     * Constructor
     *
     * @param context Context to operate in
     * @param attrs   XML attributes
     */
    public MatchScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void loadStyle(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MatchScoreView);

        if (ta == null) {
            return;
        }

        // Reads the first attribute of the styleable and defaults to 0, which is DEFAULT; e.g. a
        // value of 2 selects TOP_NEWS. The array is recycled afterwards, as TypedArray requires.
        style = Style.values()[ta.getInt(0, 0)];
        ta.recycle();
    }

    private void setScores(@Nullable Integer homeScore, @Nullable Integer awayScore) {
        // Warns when exactly one score is null; both values are still handed to the formatter.
        if((homeScore == null) != (awayScore == null)) {
            L.warnWithCaller("BAD DATA for scores " + homeScore + ", " + awayScore + ". Fallback to -:-");
        }

        // TOP_NEWS gets the spaced score format, every other style the compact one.
        if(style == Style.TOP_NEWS) {
            mScoreTextView.setText(StringUtils
                    .formatScoreWithSpaces(homeScore, awayScore));
        } else {
            mScoreTextView.setText(StringUtils
                    .formatScore(homeScore, awayScore));
        }
    }

    private void loadEmblems(final Team home, final Team away) {
        final Club homeClub = home.club;
        // A null club skips that side's load, so its image view keeps whatever drawable it had.
        if(homeClub != null) {
            Glide.with(mHomeTeamImageView).load(homeClub.emblem.mediumImageUrl)
                    .listener(this).into(mHomeTeamImageView);
        }

        final Club awayClub = away.club;
        if(awayClub != null) {
            Glide.with(mAwayTeamImageView).load(awayClub.emblem.mediumImageUrl)
                    .listener(this).into(mAwayTeamImageView);
        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
            Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide go on with its own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
            DataSource dataSource, boolean isFirstResource) {
        // Runs for each emblem; both are faded in only when both image views already hold a
        // drawable at that moment. Returning false lets Glide set the resource on the target.
        if (mHomeTeamImageView.getDrawable() != null
                && mAwayTeamImageView.getDrawable() != null) {
            AnimationUtils.fadeIn(mHomeTeamImageView);
            AnimationUtils.fadeIn(mAwayTeamImageView);
        }
        return false;
    }

    public Style getStyle() {
        return style;
    }

    /**
     * Only the stored style and the score color change; the inflated layout stays the one chosen
     * at construction.
     */
    public void setStyle(Style style) {
        this.style = style;
        updateScoreColor();
    }

    /**
     * Color depends on the style and on the stored match's live flag.
     */
    private void updateScoreColor() {
        if(style == Style.MATCH_DAY) {
            if (match != null && match.live) {
                mScoreTextView.setTextColor(ContextCompat
                        .getColor(getContext(), R.color.black));
            } else {
                mScoreTextView.setTextColor(ContextCompat
                        .getColor(getContext(), R.color.black));
            }
        } else {
            if (match != null && match.live) {
                mScoreTextView.setTextColor(ContextCompat
                        .getColor(getContext(), R.color.match_day_background));
            } else {
                mScoreTextView.setTextColor(ContextCompat
                        .getColor(getContext(), R.color.white));
            }
        }
    }

    /**
     * Sets the match to visualize.
     *
     * @param match Match to use
     */
    public void setMatch(final Match match) {
        this.match = match;

        // A null match clears both emblems and the score and leaves the color unchanged.
        if(match == null) {
            mHomeTeamImageView.setImageDrawable(null);
            mAwayTeamImageView.setImageDrawable(null);
            mScoreTextView.setText(null);
            return;
        }

        updateScoreColor();

        final Team home = match.getHomeTeam();
        final Team away = match.getAwayTeam();

        // Returns with the color updated but the previous emblems and score left as they were.
        if(home == null || away == null) {
            return;
        }

        loadEmblems(home, away);

        // If either team has no score object, both sides are passed as null.
        if (home.score != null && away.score != null) {
            setScores(home.score.finalScore, away.score.finalScore);
        } else {
            setScores(null, null);
        }
    }

    /**
     * Constructor
     *
     * @param context      Context to operate in
     * @param attrs        XML attributes
     * @param defStyleAttr Default style attribute
     */
    public MatchScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The style must be read first, since the layout to inflate comes from it.
        loadStyle(attrs);
        inflate(getContext(), style.layoutID, this);
        ButterKnife.bind(this);
    }
}

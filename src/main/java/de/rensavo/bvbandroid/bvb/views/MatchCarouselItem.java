package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Tournament;
import de.rallalor.core.utils.MatchUtils;

import java.text.DateFormat;

/**
 * A view that represents an item in match carousel.
 */
public class MatchCarouselItem extends RelativeLayout {

    /**
     * loadStyle indexes values() by the XML integer, so the constant order is binding: 0 DEFAULT,
     * 1 MATCH_DAY, 2 TOP_NEWS. DEFAULT and TOP_NEWS share one layout.
     */
    private enum Style {
        DEFAULT(R.layout.news_match_carousel_item),
        MATCH_DAY(R.layout.md_carousel_item),
        TOP_NEWS(R.layout.news_match_carousel_item);

        final int layoutID;
        Style(@LayoutRes int layoutID) {
            this.layoutID = layoutID;
        }
    }

    private Style style;

    // Injected Views

    @BindView(R.id.newsMatchCarouselTournamentTextView)
    TextView mTextView;
    @BindView(R.id.newsMatchCarouselScoreView)
    MatchScoreView mScoreView;

    /**
     * Constructor
     *
     * @param context A valid context
     */
    public MatchCarouselItem(Context context) {
        this(context, null, 0);
    }

    private void loadStyle(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MatchCarouselItem);

        if (ta == null) {
            return;
        }

        // Reads the first styleable attribute, defaulting to 0 (DEFAULT). A value of 3 or more
        // throws ArrayIndexOutOfBoundsException.
        style = Style.values()[ta.getInt(0, 0)];
        ta.recycle();
    }

    /**
     * Sets the match to represent.
     *
     * @param match      A match
     * @param dateFormat The date format for the match date's string representation
     */
    public void bind(Match match, DateFormat dateFormat) {
        // match must be non-null and have a tournament. When the match is not live, its
        // startDateTime is read as well.
        mScoreView.setMatch(match);

        Context context = getContext();
        Tournament tournament = match.tournament;

        if (MatchUtils.isLive(match)) {
            if (MatchUtils.isSpecialTournament(tournament.id)) {
                mTextView.setText(getContext().getString(R.string.match_date_live));
            } else {
                mTextView.setText(tournament.getTournamentName(context)
                        + " " + context.getString(R.string.match_date_live));
            }
        } else {
            // DateFormat.format accepts a Number and treats it as epoch milliseconds.
            String matchDate = dateFormat.format(match.startDateTime.getMillis());
            matchDate = MatchUtils.isSpecialTournament(tournament.id) ? matchDate : tournament.getTournamentName(context) + " – " + matchDate;
            mTextView.setText(matchDate);
        }
    }

    /**
     * Constructor
     *
     * @param context Context to operate in
     * @param attrs   XML attributes
     */
    public MatchCarouselItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context      Context to operate in
     * @param attrs        XML attributes
     * @param defStyleAttr Default style attribute
     */
    public MatchCarouselItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // The style must be loaded before inflating, because it selects the layout.
        loadStyle(attrs);

        inflate(getContext(), style.layoutID, this);
        ButterKnife.bind(this);
    }
}

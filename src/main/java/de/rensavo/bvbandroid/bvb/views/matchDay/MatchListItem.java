/*
 * Shows one Match as a list row: team names, start date, score and, if wanted, the tournament. The
 * constructor inflates and binds the views once; bind may then run again for other matches and on
 * each call sets background, text colours, texts and tournament visibility. The date text uses the
 * formatter from MatchDayDateFormatProvider, which picks the wildcard format when
 * match.isAssumed() is true.
 */
package de.rensavo.bvbandroid.bvb.views.matchDay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.MatchScoreView;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.utils.MatchUtils;

import java.text.DateFormat;

public class MatchListItem extends RelativeLayout {

    //region Fields

    @BindView(R.id.matchDayListItemHomeTeamTextView) TextView mHomeTeam;
    @BindView(R.id.matchDayListItemAwayTeamTextView) TextView mAwayTeam;
    @BindView(R.id.matchDayListItemDateTextView) TextView mDateView;
    @BindView(R.id.matchDayListItemScoreTextView) MatchScoreView mScoreView;
    @BindView(R.id.matchDayListItemTournamentTextView) TextView mTournamentView;

    //endregion

    //region Constructors

    public MatchListItem(Context context) {
        // Delegates with no attributes and style 0, so rows created in code are inflated and bound
        // the same way.
        this(context, null, 0);
    }

    public MatchListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this row as root attaches the children before ButterKnife looks them up.
        inflate(getContext(), R.layout.match_day_list_item, this);
        ButterKnife.bind(this);
        // This drawable is replaced by a plain colour as soon as bind runs.
        setBackgroundResource(R.drawable.match_day_list_item);
    }

    //endregion

    //region Methods

    private void setTeamName(TextView view, Team team) {
        // team must not be null; a match without a home or away team throws here.
        view.setText(team.getName());
    }

    /**
     * Laesst dieses ListItem ein Match anzeigen.
     *
     * @param match                   Das Match.
     * @param formatProvider          Der Format Provider um korrekte Formatierungen vorzunehmen.
     * @param highlightIfWatchingLive Soll dieses Item gehighlighted werden, wenn das Match live ist?
     * @param showTournament          Soll das Tournament angezeigt werden?
     */
    public void bind(Match match, MatchDayDateFormatProvider formatProvider, boolean highlightIfWatchingLive, boolean showTournament) {
        // Both conditions must hold: a live match stays in normal colours when the caller passes
        // false.
        boolean shouldHighlight = (highlightIfWatchingLive && MatchUtils.isLive(match));

        // The other branch sets the black background and grey texts, so a row reused after a live
        // match loses the yellow background and black text.
        if (shouldHighlight) {
            setBackgroundColor(getResources().getColor(R.color.mikado_yellow));
            mDateView.setTextColor(getResources().getColor(R.color.black));
            mAwayTeam.setTextColor(getResources().getColor(R.color.black));
            mHomeTeam.setTextColor(getResources().getColor(R.color.black));
            mScoreView.setStyle(MatchScoreView.Style.MATCH_DAY);
        } else {
            setBackgroundColor(getResources().getColor(R.color.black));
            mDateView.setTextColor(getResources().getColor(R.color.suva_grey));
            mAwayTeam.setTextColor(getResources().getColor(R.color.basic_silver));
            mHomeTeam.setTextColor(getResources().getColor(R.color.basic_silver));
        }

        // Teams setzen
        setTeamName(mHomeTeam, match.getHomeTeam());
        setTeamName(mAwayTeam, match.getAwayTeam());

        // Datum ermitteln
        DateFormat format = formatProvider.getFormat(match);
        // startDateTime must be set; its millis go through the per-match format, so an assumed
        // date and a fixed one are printed differently.
        String date = format.format(match.startDateTime.getMillis());

        // Datum setzen
        mDateView.setText(date);

        // Ergebnis setzen
        mScoreView.setMatch(match);

        // Mit Tournament?
        if (showTournament && match.tournament != null) {
            // Shown only when both requested and present; otherwise INVISIBLE keeps its space and
            // the text is cleared so a reused row shows no old name.
            mTournamentView.setVisibility(View.VISIBLE);
            mTournamentView.setText(match.tournament.getTournamentName(getContext()));
        } else {
            mTournamentView.setVisibility(View.INVISIBLE);
            mTournamentView.setText(null);
        }
    }

    //endregion
}

package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxViewModel;
import de.rallalor.core.utils.TeamUtils;

import java.util.Collections;
import java.util.List;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * View model for an entire pitch of a formation
 */
public class FormationPitchViewModel extends RxViewModel {

    /**
     * Outputs
     */

    public final BehaviorSubject<Team> team = BehaviorSubject.create();

    public final BehaviorSubject<List<Player>> players = BehaviorSubject.create();

    /**
     * Inputs
     */

    public final PublishSubject<Team> teamInput = PublishSubject.create();

    public FormationPitchViewModel(final Context context) {
        super(context);
        teamInput.subscribe(team::onNext, e -> L.errorStack("FormationPitchViewModel", e));
        // Takes the first 11 lineup entries and orders them by ascending formationPosition.
        // Sorting the subList view reorders those same slots in the list that getLineup returned.
        // A lineup with fewer than 11 entries is skipped and players gets no value for it.
        teamInput.map(t -> t.players).map(TeamUtils::getLineup).filter(l -> l.size() >= 11).map(l -> l.subList(0, 11)).doOnNext(l -> Collections.sort(l, (a, b) -> (a.formationPosition - b.formationPosition))).subscribe(players::onNext, e -> {
        });
    }
}

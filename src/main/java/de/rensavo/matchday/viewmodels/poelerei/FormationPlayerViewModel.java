/*
 * Derives what one player marker on the formation pitch shows. The player input yields the display
 * name, the uniform number text and a copy of the player. The team input is combined with the
 * player and with the view style fixed at construction to pick background, divider and border
 * colours. The scale input is relayed unchanged. Every output is a BehaviorSubject, so a view that
 * binds late still gets the last value. Name and number react to the player alone, while each
 * colour waits until both a player and a team have arrived.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxViewModel;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class FormationPlayerViewModel extends RxViewModel {

    /**
     * Outputs
     */

    public final BehaviorSubject<String> displayName = BehaviorSubject.create();

    public final BehaviorSubject<Float> scale = BehaviorSubject.create();

    public final BehaviorSubject<String> uniformNumberText = BehaviorSubject.create();

    public final BehaviorSubject<Integer> backgroundColor = BehaviorSubject.create();

    public final BehaviorSubject<Integer> borderColor = BehaviorSubject.create();

    public final BehaviorSubject<Integer> dividerColor = BehaviorSubject.create();

    public final BehaviorSubject<Player> playerOutput = BehaviorSubject.create();

    /**
     * Inputs
     */

    public final PublishSubject<Team> teamInput = PublishSubject.create();

    public final PublishSubject<Player> playerInput = PublishSubject.create();

    public final BehaviorSubject<Float> scaleInput = BehaviorSubject.create();

    /**
     * Constructor
     *
     * @param context The context
     */
    public FormationPlayerViewModel(final Context context, ViewStyle style) {
        super(context);

        // A player with neither a lastname nor a non-empty nickname is dropped, so displayName
        // keeps its previous value. Otherwise a non-empty nickname wins over the lastname. Spaces
        // then become non-breaking spaces, so a two-word name stays on one line.
        playerInput.filter(p -> (p.lastname != null) || (p.nickname != null && !p.nickname.isEmpty())).map(p -> {
            if (p.nickname != null && !p.nickname.isEmpty()) {
                return p.nickname;
            }

            return p.lastname;
        }).map(v -> v.replace(" ", "\u00A0")).subscribe(displayName::onNext, e -> L.errorStack("FormationPlayerViewModel", e));

        playerInput.filter(p -> p != null).subscribe(playerOutput::onNext, e -> L.errorStack("FormationPlayerViewModel", e));

        scaleInput.subscribe(scale::onNext, e -> L.errorStack("FormationPlayerViewModel", e));

        // uniformNumber is boxed: a player without one emits nothing here, and a number such as 7
        // becomes the text "7".
        playerInput.filter(p -> p.uniformNumber != null).map(p -> p.uniformNumber).map(String::valueOf).subscribe(uniformNumberText::onNext, e -> L.errorStack("FormationPlayerViewModel", e));

        // the club with id 2 gets its own colour scheme
        Observable.combineLatest(playerInput, teamInput, (p, t) -> {
            // combineLatest emits only after both playerInput and teamInput have delivered, and
            // again on each new value of either. The player is never read; it only triggers the
            // recalculation. The lambda returns a colour resource id, which the next step resolves
            // to a colour int.
            if (2 == t.club.id) {
                return style == ViewStyle.MATCH_DAY ? R.color.black : R.color.match_day_background;
            } else {
                return style == ViewStyle.MATCH_DAY ? R.color.match_day_separator : R.color.white;
            }
        }).map(c -> this.getContext().getResources().getColor(c)).subscribe(backgroundColor::onNext, e -> L.errorStack("FormationPlayerViewModel", e));

        // The divider uses the same club and style switch with other resources; for example,
        // MATCH_DAY style with any other club's team gives date_header_text_color.
        Observable.combineLatest(playerInput, teamInput, (p, t) -> {
            if (2 == t.club.id) {
                return style == ViewStyle.MATCH_DAY ? R.color.match_day_background : R.color.black;
            } else {
                return style == ViewStyle.MATCH_DAY ? R.color.date_header_text_color : R.color.black;
            }
        }).map(c -> this.getContext().getResources().getColor(c)).subscribe(dividerColor::onNext, e -> L.errorStack("FormationPlayerViewModel", e));

        // Outside MATCH_DAY style the border is white for both branches, so the club check only
        // matters in MATCH_DAY style.
        Observable.combineLatest(playerInput, teamInput, (p, t) -> {
            if (2 == t.club.id) {
                return style == ViewStyle.MATCH_DAY ? R.color.black : R.color.white;
            } else {
                return style == ViewStyle.MATCH_DAY ? R.color.date_header_text_color : R.color.white;
            }
        }).map(c -> this.getContext().getResources().getColor(c)).subscribe(borderColor::onNext, e -> L.errorStack("FormationPlayerViewModel", e));
    }

}

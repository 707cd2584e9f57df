/*
 * Binds one StatisticRow to the texts, icon and comparison bar of a statistic list item. Every row
 * from the inherited events stream updates the title string, icon drawable, whole-number texts of
 * both values, the ABSOLUTE flag, ownClub and emphasis. The distribution is fed by two filtered
 * chains, one for ABSOLUTE and one for RELATIVE rows, and the chain matching the row's type
 * supplies its value.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.rows.StatisticRow;
import de.rallalor.core.rx.RxItemViewModel;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class LiveStatisticItemViewModel extends RxItemViewModel<StatisticRow>
{
	public final BehaviorSubject<String> title = BehaviorSubject.create();
	public final BehaviorSubject<Drawable> icon = BehaviorSubject.create();
 	public final BehaviorSubject<Distribution> distribution = BehaviorSubject.create();
	public final BehaviorSubject<String> firstValueText = BehaviorSubject.create();
	public final BehaviorSubject<String> secondValueText = BehaviorSubject.create();
	public final BehaviorSubject<Boolean> absolute = BehaviorSubject.create();
	public final BehaviorSubject<Boolean> ownClub = BehaviorSubject.create();
	public final PublishSubject<LiveStatisticItemViewModel> clicked = PublishSubject.create();
	public final BehaviorSubject<Boolean> emphasized = BehaviorSubject.create();

	/**
	 * Kept only to be returned by getMatch; none of the streams read it.
	 */
	private Match match;

    public LiveStatisticItemViewModel(Context context, Match match)
    {
		super(context);

        this.match = match;

		events.map(row -> row.emphasized).subscribe(emphasized::onNext);

		// A resource id of 0 is filtered out, so getString and getDrawable are never called with 0
		// and the subject keeps its previous value.
		events.map(row -> row.titleRes).filter(integer -> integer != 0).map(integer -> getContext().getString(integer)).subscribe(title::onNext);
		events.map(row -> row.iconRes).filter(integer -> integer != 0).map(integer -> getContext().getResources().getDrawable(integer)).subscribe(icon::onNext);
        // Counts become percentage shares of their sum: 6 and 4 give 60 and 40. Each share is
        // rounded on its own, so 1 and 7 give 13 and 88. A sum of 0 makes both divisions NaN,
        // which Math.round turns into 0 for both sides.
        events.filter(row -> row.type == StatisticRow.StatisticType.ABSOLUTE).map(row -> {
			double sum = row.firstValue + row.secondValue;
			Distribution distribution = new Distribution();

			distribution.firstValue = (int)Math.round((row.firstValue / sum) * 100);
			distribution.secondValue = (int)Math.round((row.secondValue / sum) * 100);

			return distribution;
		}).subscribe(this.distribution::onNext);

        // RELATIVE values are taken directly as the bar shares and only rounded, so 57.6 and 42.4
        // become 58 and 42.
        events.filter(row -> row.type == StatisticRow.StatisticType.RELATIVE).map(row -> {
            Distribution distribution = new Distribution();

            distribution.firstValue = (int)Math.round(row.firstValue);
            distribution.secondValue = (int)Math.round(row.secondValue);

            return distribution;
        }).subscribe(this.distribution::onNext);

        events.map(row -> row.firstValue).map(Math::round).map(String::valueOf).subscribe(firstValueText::onNext);
        events.map(row -> row.secondValue).map(Math::round).map(String::valueOf).subscribe(secondValueText::onNext);
        events.map(row -> row.type == StatisticRow.StatisticType.ABSOLUTE).subscribe(absolute::onNext);

        events.map(row -> row.ownClub).subscribe(ownClub::onNext);
    }

	public Match getMatch()
	{
		return match;
	}

	/**
	 * Pair of whole-number bar shares: percentages of the sum for ABSOLUTE rows, rounded raw
	 * values for RELATIVE rows.
	 */
	public static class Distribution
	{
		public int firstValue;
		public int secondValue;
	}
}

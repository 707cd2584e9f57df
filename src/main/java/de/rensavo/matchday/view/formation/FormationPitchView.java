/*
 * Lays out a team's lineup on a pitch, creating one FormationPlayerView per player. When attached,
 * it combines the view model's players and team streams and rebuilds all children on each
 * emission. Separately, it maps the team's formation to a Position array. onMeasure and onLayout
 * pair child i with position i, scaling each position's fractions by the view's size. Children
 * beyond the array length are never measured or placed, and positions with no child are skipped.
 * onLayout also shrinks a name font size shared by all player views whenever a name wraps.
 */
package de.rensavo.matchday.view.formation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.matchday.viewmodels.poelerei.FormationPitchViewModel;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;
import de.rallalor.core.utils.formation.Position;
import de.rallalor.core.utils.formation.PositionUtils;

import java.util.List;

import rx.Observable;

public class FormationPitchView extends ViewGroup {

    /**
     * Index-aligned with the children. It is null until the team stream first emits; until then
     * onMeasure defers to super and onLayout places nothing.
     */
    private Position[] positions;

    private FormationPitchViewModel viewModel;
    /**
     * A pixel size read from a dimension resource. It is shared by every child and only ever
     * decreases, so one shrink affects all later players and later layout passes.
     */
    private float playerNameFontSize;
    /**
     * Read only when children are created, so setStyle affects only the players built on the next
     * players/team emission.
     */
    private ViewStyle viewStyle = ViewStyle.MATCH_DAY;

    public FormationPitchView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormationPitchView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.viewModel = new FormationPitchViewModel(getContext());
        this.playerNameFontSize = context.getResources().getDimension(R.dimen.md_player_name_font_size);
    }

    /**
     * Uses densityDpi / 160 as the scale factor. At 480 dpi, 370 dp gives 370 × 3 = 1110 px.
     */
    public static float dpToPx(float dp, Context context) {
        float density = (float) context.getResources().getDisplayMetrics().densityDpi;
        return (float) dp * (density / 160f);
    }

    public FormationPitchViewModel getFormationPitchViewModel() {
        return viewModel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // combineLatest emits only after both players and team have emitted once, and then again
        // whenever either one changes. Each emission therefore carries the current player list
        // together with the current team.
        RxBindView.untilViewDetachedOnMain(this, Observable.combineLatest(viewModel.players, viewModel.team, Pair::create))
                .subscribe(playerAndTeamPair -> {
                    // Removing every child first keeps repeated emissions from stacking duplicate
                    // player views; child order then equals list order, which is what the position
                    // indexes rely on.
                    removeAllViews();

                    List<Player> players = playerAndTeamPair.first;
                    Team team = playerAndTeamPair.second;
                    for (Player player : players) {
                        FormationPlayerView formationPlayerView = new FormationPlayerView(getContext(), viewStyle);
                        formationPlayerView.getViewModel().playerInput.onNext(player);
                        formationPlayerView.getViewModel().teamInput.onNext(team);
                        addView(formationPlayerView);
                    }
                }, (e) -> L.errorStack("onAttachedToWindow", e));

        RxBindView.untilViewDetachedOnMain(this, viewModel.team
                .map((team) -> PositionUtils.getFormationPositions(team.formation)))
                .subscribe((positions) -> {
                    // The new positions are stored for the next measure and layout pass.
                    FormationPitchView.this.positions = positions;
                    invalidate();
                }, (e) -> L.errorStack("onAttachedToWindow", e));
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        if (positions == null) {
            return;
        }

        int width = r - l;
        int height = b - t;

        for (int positionIndex = 0; positionIndex < positions.length; positionIndex++) {
            View child = getChildAt(positionIndex);

            if (child == null) {
                continue;
            }

            // X scaled by width is the child's left edge. Y scaled by height is its bottom edge,
            // so the top is moved up by the measured height. For example, width 1000 and x 0.5
            // give left 500; height 1200 and y 0.8 give 960, and a child 200 high gets top 760.
            int playerLeft = (int) (positions[positionIndex].getX() * width);
            int playerTop = (int) ((int) (positions[positionIndex].getY() * height) - child.getMeasuredHeight());

            child.layout(playerLeft, playerTop, playerLeft + child.getMeasuredWidth(), playerTop + child.getMeasuredHeight());

            if (child instanceof FormationPlayerView) {
                FormationPlayerView formationPlayerView = (FormationPlayerView) child;
                // If this name wraps onto more than one line and the size is still above 12 px,
                // the shared size drops by 1 px. It drops at most once per wrapping child per pass
                // and never goes below 12.
                if (formationPlayerView.getPlayerNameTextView().getLayout().getLineCount() > 1 && playerNameFontSize > 12) {
                    playerNameFontSize--;
                }

                // The pixel size is pushed to every player view on each layout pass;
                // FormationPlayerView converts it to sp before applying it.
                formationPlayerView.getViewModel().scaleInput.onNext(playerNameFontSize);
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (positions == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The height is at least 370 dp, whatever the measure spec mode or size. For example, a
        // 300 px spec at 480 dpi still measures 1110 px high.
        int minimumHeight = (int) dpToPx(370, getContext());
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = Math.max(minimumHeight, MeasureSpec.getSize(heightMeasureSpec));

        // Every child gets the same EXACTLY-mode unit size from PositionUtils, so all player views
        // are equal in size whatever their content.
        int unitWidthSpec = (int) PositionUtils.getUnitWidth(measuredWidth);
        int unitHeightSpec = (int) PositionUtils.getUnitHeight(measuredHeight);

        for (int positionIndex = 0; positionIndex < positions.length; positionIndex++) {
            View child = getChildAt(positionIndex);

            if (child == null) {
                continue;
            }

            child.measure(MeasureSpec.makeMeasureSpec(unitWidthSpec, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(unitHeightSpec, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Only changes the style for player views created after this call.
     */
    public void setStyle(ViewStyle viewStyle) {

        this.viewStyle = viewStyle;
    }
}

/*
 * Shows one player on the formation pitch as a vertical stack. It is inflated from md_player_view,
 * with its number, coloured circle, name, and card, goal and substitution icons. The parent view
 * feeds player, team and scale into the view model's inputs. On attach, this view subscribes to
 * the view model's outputs and turns them into text, sizes, colours and icon visibility. The stats
 * subscription picks one card icon, shows the goal count and a substitution marker, and tints the
 * goal parts by the view style.
 */
package de.rensavo.matchday.view.formation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.matchday.viewmodels.poelerei.FormationPlayerViewModel;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;

public class FormationPlayerView extends LinearLayout {

    private FormationPlayerViewModel viewModel;
    private ViewStyle viewStyle;

    @BindView(R.id.playerNumberTextView)
    TextView mPlayerNumberTextView;

    @BindView(R.id.playerCircleView)
    ImageView mCircleImageView;

    @BindView(R.id.playerNameTextView)
    TextView mNameTextView;

    @BindView(R.id.cardIcon)
    ImageView mCardIcon;

    @BindView(R.id.substitutionIcon)
    ImageView mSubstitutionIcon;

    @BindView(R.id.goalIcon)
    ImageView mGoalIcon;

    @BindView(R.id.numberOfGoals)
    TextView mNumberOfGoalsTextView;

    /**
     * The style also reaches the view model through the delegated constructor. The field set here
     * is used later for the goal colour.
     */
    public FormationPlayerView(final Context context, ViewStyle viewStyle) {
        this(context, null, 0, viewStyle);

        this.viewStyle = viewStyle;

    }

    /**
     * Inflation must come before ButterKnife.bind so that the bound ids exist. The view model is
     * created last, with the style passed in rather than the field, which is still unset at this
     * point.
     */
    public FormationPlayerView(final Context context, final AttributeSet attrs, final int defStyleAttr, ViewStyle viewStyle) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.md_player_view, this);
        ButterKnife.bind(this);

        this.viewModel = new FormationPlayerViewModel(getContext(), viewStyle);
    }

    /**
     * Divides by scaledDensity. For example, 36 px at scaledDensity 3 becomes 12 sp, the unit that
     * single-argument setTextSize expects.
     */
    private static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * FormationPitchView reads this view's text layout to detect names that wrap onto a second
     * line.
     */
    public TextView getPlayerNameTextView() {
        return mNameTextView;
    }

    public FormationPlayerViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        RxBindView.untilViewDetachedOnMain(this, viewModel.displayName)
                .subscribe((name) -> {
                    mNameTextView.setText(name);
                }, (e) -> L.errorStack("onAttachedToWindow", e));

        RxBindView.untilViewDetachedOnMain(this, viewModel.playerOutput)
                .subscribe((player) -> {
                    Player.Stats stats = player.stats;

                    // A player without stats returns before any icon is touched, so the card, goal
                    // and substitution icons keep their earlier state.
                    if (stats == null) {
                        return;
                    }

                    //Yellow card icon
                    if (stats.yellowCards > 0) {
                        // Only one card icon can show; the first matching check wins. For example,
                        // yellowCards 1 together with redCards 1 shows the yellow icon.
                        mCardIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_card_yellow));
                        mCardIcon.setVisibility(VISIBLE);

                    } else if (stats.yellowRedCards > 0) {
                        mCardIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_card_yellow_red));
                        mCardIcon.setVisibility(VISIBLE);

                    } else if (stats.redCards > 0) {
                        mCardIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_card_red));
                        mCardIcon.setVisibility(VISIBLE);

                    } else {
                        mCardIcon.setVisibility(GONE);
                    }

                    //Goals
                    if (player.stats.goals > 0) {
                        // The icon and the count appear or vanish together. For example, 2 goals
                        // shows the icon with the text "2", and 0 hides both.
                        mGoalIcon.setVisibility(VISIBLE);

                        mNumberOfGoalsTextView.setText(String.valueOf(player.stats.goals));
                        mNumberOfGoalsTextView.setVisibility(VISIBLE);

                    } else {
                        mGoalIcon.setVisibility(GONE);
                        mNumberOfGoalsTextView.setVisibility(GONE);
                    }

                    //Substitutions
                    if (player.stats.didSubstitute || player.stats.wasSubstituted) {
                        // Either substitution flag shows the same icon, so coming on and going off
                        // look identical here.
                        mSubstitutionIcon.setVisibility(VISIBLE);
                    } else {
                        mSubstitutionIcon.setVisibility(GONE);
                    }

                    // Different colors depending on style
                    int color;
                    // MATCH_DAY uses black and every other style uses the broom colour. The colour
                    // tints both the goal icon and the goal count.
                    if (viewStyle == ViewStyle.MATCH_DAY) {
                        color = ContextCompat.getColor(getContext(), R.color.black);
                    } else {
                        color = ContextCompat.getColor(getContext(), R.color.broom);
                    }
                    mGoalIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    mNumberOfGoalsTextView.setTextColor(color);

                }, (e) -> L.errorStack("onAttachedToWindow", e));

        RxBindView.untilViewDetachedOnMain(this, viewModel.scale)
                .subscribe((scale) -> {
                    // The pitch supplies pixels, which are converted to sp for setTextSize. Long
                    // names are then cut with an ellipsis at the end.
                    mNameTextView.setTextSize(pxToSp(getContext(), scale));
                    mNameTextView.setEllipsize(TextUtils.TruncateAt.END);
                }, (e) -> L.errorStack("onAttachedToWindow", e));

        RxBindView.untilViewDetached(this, viewModel.uniformNumberText)
                .subscribe(mPlayerNumberTextView::setText, (e) -> L.errorStack("onAttachedToWindow", e));

        RxBindView.untilViewDetachedOnMain(this, viewModel.dividerColor)
                .subscribe(mPlayerNumberTextView::setTextColor, (e) -> L.errorStack("onAttachedToWindow", e));

        RxBindView.untilViewDetached(this, viewModel.backgroundColor)
                .subscribe((color) -> {
                    // SRC_ATOP paints the colour only over the circle's existing pixels, so its
                    // shape and transparency are kept.
                    mCircleImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }, (e) -> L.errorStack("onAttachedToWindow", e));

        RxBindView.untilViewDetached(this, viewModel.borderColor)
                .subscribe(mNameTextView::setTextColor, (e) -> L.errorStack("onAttachedToWindow", e));
    }
}

/*
 * Shows one player's details in a scrollable page and adapts it to phone or tablet. The
 * constructor inflates and binds the views, picks the large or small portrait by device type and
 * sets the content padding; bindPlayer then fills the texts and images from a Player. On phones,
 * onMeasure sizes a spacer to the portrait's height, and a click toggles the scroller between
 * offset 0 and that spacer height. On tablets the click is ignored and the spacer is left alone.
 * Padding is recomputed whenever the configuration changes.
 */
package de.rensavo.bvbandroid.bvb.views.squad;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.utils.DeviceUtils;

import java.text.SimpleDateFormat;

public class SquadDetailsPagerItem extends FrameLayout implements View.OnClickListener, ObservableScrollView.OnScrolledToTopListener {

    @BindView(R.id.squadDetailsScroller) NestedScrollView mScroller;
    /**
     * Space whose height onMeasure sets on phones; scrollToBottom scrolls down by exactly that
     * height.
     */
    @BindView(R.id.squadDetailsSpacer) Space mSpacer;
    @BindView(R.id.squadDetailsPortrait) ImageView mPhoto;
    @BindView(R.id.squadDetailsPortraitSmall) ImageView mPhotoSmall;
    @BindView(R.id.squadDetailsPosition) TextView mPositionText;
    @BindView(R.id.squadDetailsPositionImage) ImageView mPositionImage;
    @BindView(R.id.squadDetailsBirthday) TextView mBirthdayText;
    @BindView(R.id.squadDetailsAge) TextView mAgeText;
    @BindView(R.id.squadDetailsSize) TextView mSizeText;
    @BindView(R.id.squadDetailsWeight) TextView mWeightText;
    @BindView(R.id.squadDetailsNationality) TextView mNationalityText;
    @BindView(R.id.squadDetailsGoals) TextView mGoalsText;
    @BindView(R.id.squadDetailsMatches) TextView mMatchesText;
    @BindView(R.id.squadDetailsGoalsCareer) TextView mGoalsCareerText;
    @BindView(R.id.squadDetailsMatchesCareer) TextView mMatchesCareerText;
    @BindView(R.id.squadDetailsBio) TextView mBioText;
    @BindView(R.id.contentFrameLayout) FrameLayout mContentFrameLayout;
    @BindView(R.id.squadDetailsBioLayout) LinearLayout mSquadDetailsBioLayout;


    public SquadDetailsPagerItem(Context context) {
        this(context, null, 0);
    }

    public SquadDetailsPagerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflate view
        inflate(getContext(), R.layout.view_squad_details_pager_item, this);
        ButterKnife.bind(this);

        // Setup small image if necessary
        if (DeviceUtils.isTablet(getContext())) {
            mPhoto.setVisibility(GONE);
            mPhotoSmall.setVisibility(VISIBLE);
        } else {
            mPhoto.setVisibility(VISIBLE);
            mPhotoSmall.setVisibility(GONE);
        }

        // Update content padding
        updateContentPadding();
    }

    @Override public void onScrolledToTop(boolean top) {
    }

    private void scrollToTop() {
        mScroller.smoothScrollTo(0, 0);
    }

    private void scrollToBottom() {
        mScroller.smoothScrollTo(0, mSpacer.getHeight());
    }

    /**
     * Acts on tablets only. The horizontal padding becomes 120 dp converted to pixels in landscape
     * and a flat 10 pixels in portrait, the same on both sides, while top and bottom padding are
     * kept. Phones keep their layout padding.
     */
    public void updateContentPadding() {
        if (DeviceUtils.isTablet(getContext())) {
            int padding = 10;
            if (DeviceUtils.isLandscape(getContext())) {
                padding = DeviceUtils.dpToPx(getContext(), 120f);
            }

            mContentFrameLayout.setPadding(padding, mContentFrameLayout.getPaddingTop(), padding, mContentFrameLayout.getPaddingBottom());
        }
    }

    public void bindPlayer(Player player) {

        // A portrait URL containing "missing" loads the placeholder instead of the URL;
        // portraitImageUrl must be non-null here.
        if (player.portraitImageUrl.contains("missing")) {
            GlideUtils.loadImageWithPlaceholder(null, mPhoto, R.drawable.player_no_image);
        } else {
            GlideUtils.loadImageWithPlaceholder(player.portraitImageUrl, mPhoto, R.drawable.player_no_image);
        }

        // Position
        @StringRes
        int positionTextResId = 0;

        @DrawableRes
        int positionImageResId = 0;
        // Any other position value leaves both resource ids at 0 for the two calls below.
        switch (player.positionRegular) {
            case GOALIE:
                positionTextResId = R.string.squad_goalie;
                positionImageResId = R.drawable.droid_sf_tor;
                break;
            case DEFENSEMAN:
                positionTextResId = R.string.squad_defenseman;
                positionImageResId = R.drawable.droid_sf_abwehr;
                break;
            case MID_FIELDER:
                positionTextResId = R.string.squad_midfielder;
                positionImageResId = R.drawable.droid_sf_mittelfeld;
                break;
            case STRIKER:
                positionTextResId = R.string.squad_striker;
                positionImageResId = R.drawable.droid_sf_sturm;
                break;
        }

        mPositionText.setText(getContext().getString(positionTextResId));
        mPositionImage.setImageResource(positionImageResId);

        // Birthday with format
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
        // Pattern dd.MM.yyyy gives a zero-padded day and month, then a four-digit year; birthDate
        // must be non-null.
        mBirthdayText.setText(dateFormatter.format(player.birthDate.getMillis()));

        // Age
        if (player.getAge() != null) {
            // A null age leaves the text view unchanged, so a page bound again keeps the age of
            // the earlier player.
            mAgeText.setText(getContext().getString(R.string.squad_age, player.getAge()));
        }

        // Size
        mSizeText.setText(getContext().getString(R.string.squad_size_value, player.height));

        // Weight
        mWeightText.setText(getContext().getString(R.string.squad_weight_value, player.weight));

        // Nationality
        mNationalityText.setText(player.nationality);

        // Goals + Matches
        mGoalsText.setText(String.valueOf(player.goals));
        mMatchesText.setText(String.valueOf(player.matchesPlayed));

        // Career Goals + Matches
        mGoalsCareerText.setText(String.valueOf(player.careerGoals));
        mMatchesCareerText.setText(String.valueOf(player.careerMatchesPlayed));

        // Bio
        String playerBiography = player.bio;
        // Only null hides the bio section; an empty string still shows it. The text is cleared on
        // hide so a reused page drops the previous bio.
        if (playerBiography != null) {
            mBioText.setText(Html.fromHtml(playerBiography));
            mSquadDetailsBioLayout.setVisibility(VISIBLE);
        } else {
            mBioText.setText(null);
            mSquadDetailsBioLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {

        // Ignore click in tablet mode
        if (DeviceUtils.isTablet(getContext())) {
            return;
        }

        // Scroll to top or bottom
        mScroller.post(() -> {
            // Any offset above 0 counts as scrolled, so a partial scroll returns to the top. Only
            // at exactly 0 does it scroll down by the spacer height, for example from 0 to 1080
            // when the spacer is 1080 px tall.
            if (mScroller.getScrollY() > 0) {
                scrollToTop();
            } else {
                scrollToBottom();
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Padding depends on orientation, so it must be recomputed after a rotation.
        updateContentPadding();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets the spacer's height before super.onMeasure so this same pass uses it. Before the
        // portrait has been measured its height is 0, so the width is used: a 1080 px wide measure
        // spec gives a 1080 px spacer, a square slot. Later passes use the portrait's measured
        // height.
        if (!DeviceUtils.isTablet(getContext())) {
            int realWidth = MeasureSpec.getSize(widthMeasureSpec);

            ViewGroup.LayoutParams spacerLayoutParams = mSpacer.getLayoutParams();
            spacerLayoutParams.height = mPhoto.getMeasuredHeight() != 0 ? mPhoto.getMeasuredHeight() : realWidth;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

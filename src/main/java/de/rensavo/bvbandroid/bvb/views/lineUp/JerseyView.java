/*
 * Shows a jersey image for a player and paints the uniform number centred over it. setPlayer picks
 * one of four jersey drawables and a text colour based on home or away and goalkeeper status.
 * setNumber then measures the number once, so onDraw can centre it without measuring again. The
 * text paint uses STROKE style, so the digits are drawn as outlines.
 */
package de.rensavo.bvbandroid.bvb.views.lineUp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.network.Player;

public class JerseyView extends AppCompatImageView {

    private Paint paint;
    private String number;
    /**
     * Reused by setNumber to read the tight glyph height.
     */
    private Rect textBounds;

    /**
     * The width comes from measureText (the advance width) and the height from the glyph bounds;
     * both are cached for onDraw.
     */
    private int numberWidth;
    private int numberHeight;

    public JerseyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JerseyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textBounds = new Rect();
        paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(getResources().getDimension(R.dimen.font_jersey_number));
        paint.setTypeface(ResourcesCompat.getFont(context, R.font.din_bold));

        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    private void setNumber(String number) {
        this.number = number;
        paint.getTextBounds(number, 0, number.length(), textBounds);
        numberWidth = (int) paint.measureText(this.number);
        numberHeight = textBounds.height();
        invalidate();
    }

    // 0: home, 1: home keeper, 2: other, 3: other keeper
    private void setType(int type) {
        // Any type other than 0 to 3 changes neither the image nor the colour.
        switch (type) {
            case 0:
                setImageResource(R.drawable.formation_jersey_bvb);
                paint.setColor(Color.BLACK);
                break;
            case 1:
                setImageResource(R.drawable.formation_jersey_bvb_keeper);
                paint.setColor(Color.BLACK);
                break;
            case 2:
                setImageResource(R.drawable.formation_jersey_other);
                paint.setColor(Color.BLACK);
                break;
            case 3:
                setImageResource(R.drawable.formation_jersey_other_keeper);
                paint.setColor(Color.WHITE);
                break;
        }
    }

    public void setPlayer(Player player, boolean isHome, boolean isLive, boolean showGkColor) {
        // A null player leaves the current jersey and number unchanged.
        if (player == null) {
            return;
        }
        // With showGkColor false a player never counts as a keeper; isLive picks the in-match
        // position over the regular one, and a null position means the player is not a keeper.
        boolean isGoalkeeper = showGkColor && (isLive
                ? player.positionMatch != null && player.positionMatch.equals(Player.PositionMatch.GOALIE)
                : player.positionRegular != null && player.positionRegular.equals(Player.PositionRegular.GOALIE));
        if (isGoalkeeper) {
            if (isHome) {
                setType(1);
            } else {
                setType(3);
            }
        } else {
            if (isHome) {
                setType(0);
            } else {
                setType(2);
            }
        }
        Integer playerNumber = player.uniformNumber;
        // Without a uniform number, the number already shown stays in place.
        if (playerNumber != null) {
            setNumber(String.valueOf(playerNumber));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number == null) {
            return;
        }
        // Integer division centres the text horizontally: a canvas 100 wide and a number 31 wide
        // give x = 34.
        float textX = (canvas.getWidth() - numberWidth) / 2;
        // drawText takes a baseline, so adding the height to the top gap centres the glyph box: a
        // canvas 100 high and a number 20 high give a baseline of 60.
        float textY = (canvas.getHeight() - numberHeight) / 2 + numberHeight;
        canvas.drawText(number, textX, textY, paint);
    }
}

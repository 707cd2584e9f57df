/*
 * Draws a football pitch image as the background and places up to eleven player views on it at
 * fractional coordinates. setFormation stores the position array, drops players past the eleventh,
 * replaces all children and adds one PlayerView per player in ascending formationPosition order,
 * so child i pairs with positions[i]. onMeasure gives each paired child the same exact unit size
 * from PositionUtils, and onLayout puts the child's bottom-left corner at its position scaled by
 * the view size. Until positions is set, measuring falls back to the default and no child is
 * placed.
 */
package de.rensavo.bvbandroid.bvb.views.lineUp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.common.MemorySafeBitmapLoader;
import de.rallalor.core.utils.formation.Position;
import de.rallalor.core.utils.formation.PositionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FormationView extends ViewGroup {

    /**
     * Null when the pitch bitmap could not be loaded; drawing then skips the background.
     */
    private Drawable pitchDrawable;
    private Position positions[];

    public FormationView(Context context) {
        this(context, null, 0);
    }

    public FormationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A ViewGroup skips onDraw by default; without this call the pitch would never be painted.
        setWillNotDraw(false);

        Bitmap pitchBitmap = MemorySafeBitmapLoader.loadBitmap(getContext(), R.drawable.formation_pitch);
        if (pitchBitmap != null) {
            pitchDrawable = new BitmapDrawable(getContext().getResources(), pitchBitmap);
        }
    }

    private void addPlayers(List<Player> players, boolean isHome) {
        // Sorts the given list in place; this order decides which position each child receives.
        Collections.sort(players, new PlayerComparator());
        for (Player player : players) {
            PlayerView playerView = new PlayerView(getContext());
            playerView.bind(player, isHome);
            addView(playerView);
        }
    }

    public void setFormation(int formation, List<Player> players, Position[] positions, boolean isHome) {
        this.positions = positions;
        if (players.size() > 11) {
            // subList gives a view of the first eleven players, not a copy.
            players = players.subList(0, 11);
        }
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
        addPlayers(players, isHome);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pitchDrawable != null) {
            pitchDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no positions the children are not
        // placed.
        if (positions == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < positions.length; i++) {
            View playerView = getChildAt(i);
            if (playerView != null) {
                // Example: position (0.5, 0.25) on a 400x600 view puts the child's left edge at
                // 200 and its bottom at 150, with its top at 150 minus its measured height.
                // Children past positions.length are never laid out, and positions that have no
                // child are skipped.
                int playerLeft = (int) (positions[i].getX() * width);
                int playerBottom = (int) (positions[i].getY() * height);
                playerView.layout(playerLeft,
                        playerBottom - playerView.getMeasuredHeight(),
                        playerLeft + playerView.getMeasuredWidth(),
                        playerBottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (positions == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int pitchWidth = MeasureSpec.getSize(widthMeasureSpec);
            int pitchHeight = MeasureSpec.getSize(heightMeasureSpec);
            int width = (int) PositionUtils.getUnitWidth(pitchWidth);
            int height = (int) PositionUtils.getUnitHeight(pitchHeight);
            for (int i = 0; i < positions.length; i++) {
                View playerView = getChildAt(i);
                if (playerView != null) {
                    playerView.measure(
                            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
            }
            setMeasuredDimension(pitchWidth, pitchHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pitchDrawable != null) {
            // The pitch is inset from the top by half a unit height and stretched to the full
            // width and down to the bottom.
            int top = (int) PositionUtils.getUnitHeight(h) / 2;
            pitchDrawable.setBounds(0, top, w, h);
        }
    }

    private static class PlayerComparator implements Comparator<Player> {
        @Override
        public int compare(Player lhs, Player rhs) {
            // Orders players by ascending formationPosition.
            return lhs.formationPosition - rhs.formationPosition;
        }
    }
}

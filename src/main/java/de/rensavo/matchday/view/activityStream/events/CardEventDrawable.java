/*
 * Paints a rectangle split along its top-left to bottom-right diagonal into two filled triangles.
 * Their colors come from the card type: both yellow, both red, or yellow above and red below for
 * YELLOW_RED. Paths and paints are built once in the constructor from the given rect, so a
 * different size needs a new instance, and draw only replays them.
 */
package de.rensavo.matchday.view.activityStream.events;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import de.bvb.android.R;
import de.rallalor.core.api.models.network.matchday.activityItems.events.CardEventActivityItem;

public class CardEventDrawable extends ShapeDrawable {

    private Path topPath;

    private Path bottomPath;

    private Paint topPaint;

    private Paint bottomPaint;

    private CardEventActivityItem.CardType cardType;

    public CardEventDrawable(Context context, CardEventActivityItem.CardType cardType, Rect rect) {
        super(new RectShape());

        this.cardType = cardType;

        configure(context, rect);
    }

    private void configure(Context context, Rect rect) {
        Resources resources = context.getResources();

        topPath = new Path();
        bottomPath = new Path();

        topPaint = new Paint();
        topPaint.setAntiAlias(true);
        topPaint.setStyle(Paint.Style.FILL);
        bottomPaint = new Paint();
        bottomPaint.setAntiAlias(true);
        bottomPaint.setStyle(Paint.Style.FILL);

        // The three checks are independent; a card type that matches none of them leaves both
        // paints at Paint's default color.
        if (cardType == CardEventActivityItem.CardType.YELLOW) {
            topPaint.setColor(resources.getColor(R.color.card_yellow));
            bottomPaint.setColor(resources.getColor(R.color.card_yellow));
        }
        if (cardType == CardEventActivityItem.CardType.RED) {
            topPaint.setColor(resources.getColor(R.color.card_red));
            bottomPaint.setColor(resources.getColor(R.color.card_red));
        }
        if (cardType == CardEventActivityItem.CardType.YELLOW_RED) {
            topPaint.setColor(resources.getColor(R.color.card_yellow));
            bottomPaint.setColor(resources.getColor(R.color.card_red));
        }

        topPath.reset();
        // Upper-right triangle from the origin to the bottom-right corner. Only rect.right and
        // rect.bottom are used, so the shape always starts at 0,0; for a 100 by 60 rect its
        // corners are (0,0), (100,62) and (100,0).
        topPath.moveTo(0, 0);
        topPath.lineTo(rect.right, rect.bottom + 2);
        topPath.lineTo(rect.right, 0);
        topPath.lineTo(0, 0);
        topPath.close();

        bottomPath.reset();
        //The +2's make the two paths overlap
        bottomPath.moveTo(2, 0);
        // Lower-left triangle; for the same 100 by 60 rect its corners are (2,0), (100,60), (0,60)
        // and (0,0).
        bottomPath.lineTo(rect.right, rect.bottom);
        bottomPath.lineTo(0, rect.bottom);
        bottomPath.lineTo(0, 0);
        bottomPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(topPath, topPaint);
        // The bottom triangle is drawn last, so its color wins where the two overlap, which for
        // YELLOW_RED is red.
        canvas.drawPath(bottomPath, bottomPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Intentionally empty.
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Intentionally empty.
    }

    @Override
    public int getOpacity() {
        // Alpha and color filter requests leave the paints unchanged, and the opacity is reported
        // as UNKNOWN rather than as a fixed format.
        return PixelFormat.UNKNOWN;
    }
}

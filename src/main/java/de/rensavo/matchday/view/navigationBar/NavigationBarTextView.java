package de.rensavo.matchday.view.navigationBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import de.rallalor.core.utils.DeviceUtils;

/**
 * The UI component for showing text in the navigation bar.
 *
 */
public class NavigationBarTextView extends AppCompatTextView
{

    // The paint to use when drawing the text view
    private Paint paint;

    // The path drawn behind the text
    private Path clipPath;

    /**
     * Constructor.
     */
    public NavigationBarTextView(final Context context, final AttributeSet attrs)
    {

        // Delegates with a default style attribute of 0.
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     */
    public NavigationBarTextView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {

        super(context, attrs, defStyleAttr);

        // The layout editor stops here, so paint stays null and no DeviceUtils call runs.
        if (isInEditMode())
        {
            return;
        }

        // Initialize the paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        // Limit the width to 80% of the display width
        Point displayDimension = DeviceUtils.getDisplaySize(getContext());
        // 80% of the display width, e.g. 1080 px gives a maximum of 864 px.
        setMaxWidth(Math.round(displayDimension.x / 100F * 80F));

        // Add bottom padding
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), DeviceUtils.dpToPx(context, 2F));
    }

    /**
     * Creates the path needed to draw the skewed navigation bar.
     *
     * @return The path.
     */
    private Path createClipPath()
    {

        // Compute the dimensions
        final float width = getWidth();
        final float height = getHeight();
        // tan(-20°) is about -0.364, so the bottom-right corner shifts left by about 0.364 ×
        // height.
        final double offset = Math.tan(Math.toRadians(-20));

        // Add some padding for not clipping the text
        final float padding = DeviceUtils.dpToPx(getContext(), 2F);

        // Create a path which represents a 20° right skewed rectangle
        final Path path = new Path();
        path.lineTo(0F, height);
        // For example, width 200, height 40 and a padding of 4 px put this corner at 196 − 14.6 ≈
        // 181.4. The right edge slants while the left edge stays vertical.
        path.lineTo(width - padding + ((float) (offset * height)), height);
        path.lineTo(width - padding, 0F);
        path.close();

        return path;
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas)
    {

        // Rotate the canvas
        canvas.save();
        // Rotates 4.5° counterclockwise around the pivot. The background and the text are both
        // drawn before restore, so they tilt together.
        canvas.rotate(-4.5F, getPivotX(), getPivotY());

        // Draw the background path
        if (paint != null)
        {
            canvas.drawPath(clipPath, paint);
        }

        // Let the widget draw itself
        super.onDraw(canvas);

        // Restore the canvas
        canvas.restore();
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {

        super.onLayout(changed, left, top, right, bottom);

        // Only re-create the path if needed
        if (changed)
        {
            // The path depends on the view's width and height, so it is rebuilt only when the
            // layout bounds change.
            clipPath = createClipPath();
        }
    }
}

package de.rallalor.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.rallalor.core.logger.L;

/**
 * As the name implies, this is a drop-in replacement for the usual ImageView which
 * is able to cut out the image in certain shapes (e.g. circular crop).
 */
public class ShapeImageView extends AppCompatImageView {

    /**
     * Default rectangular path.
     */
    private static final Path RECTANGULAR_PATH = Shape.RECTANGULAR.mPath;

    /**
     * Placeholder bitmap until the first render bitmap is created.
     */
    private static final Bitmap PLACEHOLDER_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    /**
     * Draws only through the bitmap shader set in updateShader, so nothing is drawn from this
     * paint before that call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Initialized at the first time updateShader() is called.
     */
    private BitmapShader shader = null;

    /**
     * The unedited path of the cropping location.
     * It MUST NOT be edited in place!
     * Use the scaled path and the render bounds.
     */
    @NonNull
    private Path shapePath = new Path();

    /**
     * The scaled path
     */
    private Path croppedPath = null;

    /**
     * The render bounds, to make onDraw() with less garbage collection pauses.
     */
    @NonNull
    private RectF bounds = new RectF();

    @NonNull
    private Matrix matrix = new Matrix();

    /**
     * The "raw" bitmap without further modifications.
     * It is mapped using the shader to the custom location and size of the view by including
     * the defined shape and the device padding.
     */
    @NonNull
    private Bitmap bitmap = PLACEHOLDER_BITMAP;

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * --------------------------------------------------------------------------------------------
     * INTERNAL STUFF
     * --------------------------------------------------------------------------------------------
     */

    private void resetShader() {
        shader = null;
        invalidate();
    }

    @SuppressLint("WrongCall")
    private void updateShader() {

        // A non-null shader means the offscreen bitmap is current; every size or image change sets
        // it to null to force a new render.
        if (shader != null)
            return;

        // render bounds
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        // store bitmap
        if (bitmap.getWidth() != (int) bounds.width() || bitmap.getHeight() != (int) bounds.height()) {
            // The bitmap is recreated only when the truncated render size changes, e.g. bounds of
            // 100.7 x 50.2 keep a 100 x 50 bitmap.
            bitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
        }

        // clear bitmap and draw ImageView content
        bitmap.eraseColor(Color.TRANSPARENT);
        // The normal ImageView drawing goes into the offscreen bitmap rather than the view canvas,
        // hence the WrongCall suppression; the view canvas gets the image only through the shader.
        super.onDraw(new Canvas(bitmap));

        // update bitmap shader
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // CLAMP repeats the edge pixels wherever the path reaches past the bitmap.
        paint.setShader(shader);
    }

    private void updateShapePath() {

        // The scaled path is cached until the size or the shape changes.
        if (croppedPath != null)
            return;

        // prepare modified path
        Path path = shapePath;

        // The bounds are used as scratch space here to measure the raw path, then overwritten with
        // the render bounds below.
        path.computeBounds(bounds, true);

        // An empty or zero-sized raw path would crop everything away, so the unit square is used
        // instead.
        if (shapePath.isEmpty() || bounds.width() == 0 || bounds.height() == 0) {
            L.warnWithCaller("Invalid raw path. Fallback to rectangular default cropping.");
            path = RECTANGULAR_PATH;
        }

        // render bounds
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        // adjust path size
        croppedPath = new Path(path);
        matrix.reset();
        // Raw shapes are given in the unit square, so scaling by the render size maps 1 to the
        // full width and height.
        matrix.postScale(bounds.width(), bounds.height());
        matrix.postTranslate(bounds.left, bounds.top);
        croppedPath.transform(matrix);
    }

    /*
     * --------------------------------------------------------------------------------------------
     * OVERRIDES
     * --------------------------------------------------------------------------------------------
     */

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // Posted so the reset runs on the UI thread; the next onDraw then renders the changed
        // drawable into the bitmap again.
        post(this::resetShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both helpers do nothing while their caches are valid, so a steady view only draws the
        // cached path.
        updateShapePath();
        updateShader();
        canvas.drawPath(croppedPath, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both caches depend on the render bounds, so a size change drops both.
        croppedPath = null;
        shader = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A new image needs a new bitmap, but the path depends only on size and shape, so it is
        // kept.
        shader = null;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        shader = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        shader = null;
        super.setImageResource(resId);
    }

    /*
     * --------------------------------------------------------------------------------------------
     * PUBLIC API
     * --------------------------------------------------------------------------------------------
     */

    public void setShape(Shape type) {
        setShape(type.mPath);
    }

    /**
     * The path MUST NOT be changed in place.
     *
     * @param path The unscaled path
     */
    public void setShape(Path path) {
        // Kept by reference; Shape paths are single static instances shared by every view, which
        // is why none may be edited in place.
        shapePath = path;
        croppedPath = null;
        postInvalidate();
    }

    /*
     * --------------------------------------------------------------------------------------------
     * HELPERS
     * --------------------------------------------------------------------------------------------
     */

    private interface IShapeDefiner {
        void define(@NonNull Path path);
    }

    public enum Shape {

        /**
         * The unit square, scaled later to the render bounds.
         */
        RECTANGULAR(path -> path.addRect(0, 0, 1, 1, Path.Direction.CW)),

        /**
         * A circle inscribed in the unit square, so a non-square view gets an ellipse.
         */
        CIRCLE(path -> path.addCircle(0.5f, 0.5f, 0.5f, Path.Direction.CW));

        /**
         * Built once per constant when the enum loads.
         */
        final Path mPath = new Path();

        Shape(IShapeDefiner definer) {
            definer.define(mPath);
        }
    }
}

/*
 * Label that draws a black slanted shape behind its text and tilts both by 4.5 degrees around the
 * view's pivot. onLayout rebuilds the shape whenever the bounds change, and onDraw paints it
 * before the text inside one rotated canvas state, so the text sits on top. The constructor caps
 * the width to a share of the screen and sets a small bottom padding.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.rallalor.core.utils.DeviceUtils;

public class NavigationBarTextView extends AppCompatTextView {

	private Paint fillPaint;
	private Path spikePath;

	public NavigationBarTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigationBarTextView(Context context, AttributeSet attrs, int defs) {
		super(context, attrs, defs);

		initPaint();

		updateMaxWidth();

		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), DeviceUtils.dpToPx(context, 2f));
	}

	private void updateMaxWidth() {
		// 86% of the screen width: a 1080 px wide screen gives 1080 / 100 * 86 = 928.8, rounded to
		// 929.
		int maxWidth = Math.round(DeviceUtils.getScreenSize(getContext()).x / 100f * 86f);
		setMaxWidth(maxWidth);
	}

	private void initPaint() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		//Set color and alpha
		fillPaint.setColor(Color.BLACK);
	}

	private Path createSpikePath() {
		float w = getWidth();
		float h = getHeight();

		// Horizontal shift of the bottom-right corner for a 20 degree slant: h = 100 gives about
		// -36.4, so the right edge leans inward toward the bottom.
		double hOffset = Math.tan(Math.toRadians(-20d)) * (double) h;

		float preserve = DeviceUtils.dpToPx(getContext(), 2f);

		Path p = new Path();
		p.lineTo(0, h);
		p.lineTo(w - preserve + (float) hOffset, h);
		p.lineTo(w - preserve, 0);
		p.close();

		return p;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(-4.5f, getPivotX(), getPivotY());
		canvas.drawPath(spikePath, fillPaint);

		super.onDraw(canvas);

		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (changed) {
			spikePath = createSpikePath();
		}
	}
}

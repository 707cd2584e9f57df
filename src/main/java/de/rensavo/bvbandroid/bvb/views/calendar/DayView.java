/*
 * A single calendar day cell drawn directly on a canvas. It draws a separator strip across the
 * top, the day number centered below it, an optional filled circle behind the number for the
 * selected or today state, and an optional dot at the bottom when the day has events. Height is
 * computed from resource dimensions and the measured text, while width comes from the parent. The
 * checked state is exposed through Checkable so a parent can select the cell.
 */
package de.rensavo.bvbandroid.bvb.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.res.ResourcesCompat;

import de.rensavo.bvbandroid.bvb.R;

public class DayView extends View implements Checkable {

	//region Members

	private Paint textPaint;
	private int day;
	private boolean checked;
	private String dayText;
	private boolean hasEvents;
	private boolean isToday;
	private int separatorHeight;
	private int padding;
	private int textWidth;
	private int textHeight;
	private int textPadding;
	private int selectionRadiusInset;

	private int indicatorSize;
	private Paint indicatorPaint;

	private Paint separatorPaint;

	private Paint selectionPaint;

	/**
	 * Field initializers run after the View constructor returns and before the constructor body,
	 * so these colors are ready when the paints below use them.
	 */
	private int secondaryColor = getResources().getColor(R.color.calendar_view_secondary);
	private int broomColor = getResources().getColor(R.color.broom);

	/**
	 * Reused by setDay to hold the glyph bounds of the day number.
	 */
	private Rect textBounds = new Rect();

	//endregion

	//region Constructors

	public DayView(Context context)
	{
		this(context, null, 0);
	}

	public DayView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(getResources().getDimension(R.dimen.calendar_day_size));
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(ResourcesCompat.getFont(context, R.font.din_regular));
		padding = (int) getResources().getDimension(R.dimen.calendar_day_padding);
		textPadding = (int) getResources().getDimension(R.dimen.calendar_day_text_padding);
		selectionRadiusInset = (int) getResources().getDimension(R.dimen.calendar_selection_circle_radius_inset);

		indicatorPaint = new Paint();
		indicatorPaint.setColor(broomColor);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setAntiAlias(true);
		indicatorSize = (int) getResources().getDimension(R.dimen.calendar_day_indicator_size);

		separatorPaint = new Paint();
		separatorPaint.setColor(secondaryColor);
		separatorPaint.setStyle(Paint.Style.FILL);
		separatorHeight = (int) getResources().getDimension(R.dimen.calendar_day_separator_height);

		selectionPaint = new Paint();
		selectionPaint.setStyle(Paint.Style.FILL);
		selectionPaint.setAntiAlias(true);
	}

	//endregion

	//region Methods

	@Override
	public void draw(Canvas canvas) {
		// Drawing order matters: the background via super, then the separator, then the selection
		// circle, then the number on top of it, then the event dot.
		super.draw(canvas);

		//Draw separatorLine
		canvas.drawRect(0, 0, canvas.getWidth(), separatorHeight, separatorPaint);

		//Draw circle if checked or showToday
		if (checked || isToday)
		{
			// Selected wins over today: a cell that is both gets the broom color and black text.
			selectionPaint.setColor(checked ? broomColor : secondaryColor);
			float circleX = canvas.getWidth() / 2;
			// The circle is centered on the middle of the number; the text baseline below sits at
			// the same offset plus the full textHeight.
			float circleY = separatorHeight + padding + textPadding  + (textHeight / 2);
			// The radius reduces to textPadding + textHeight/2 - selectionRadiusInset, with
			// textHeight/2 as integer division. For example, textPadding 4, textHeight 20 and
			// inset 2 give a radius of 12.
			float radius = circleY - separatorHeight - padding - selectionRadiusInset;
			canvas.drawCircle(circleX, circleY, radius, selectionPaint);
		}

		textPaint.setColor(checked ? Color.BLACK: Color.WHITE);
		canvas.drawText(dayText, (canvas.getWidth() - textWidth) / 2, separatorHeight + padding + textPadding + textHeight, textPaint);

		// The dot is centered horizontally and sits padding above the bottom edge, inside the
		// indicatorSize band that onMeasure reserves.
		if (hasEvents)
			canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() - padding - indicatorSize / 2, indicatorSize / 2, indicatorPaint);
	}

	public int getDay() {
		return day;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * The height is the sum of the separator, top padding, the text with textPadding above and
	 * below, the indicator band and bottom padding; the incoming height spec is not consulted.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//Beware, the width will be measured by a weird constraint from the parent, but the height should be flexible
		int measuredHeight =
				separatorHeight +
				padding + textPadding + textHeight + textPadding +
				indicatorSize +
				padding;
		setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
	}

	/**
	 * invalidate so the circle and the text color are redrawn.
	 */
	@Override
	public void setChecked(boolean f) {
		checked = f;
		invalidate();
	}

	/**
	 * Must be called before the first measure or draw, because dayText, textWidth and textHeight
	 * are set only here. It does not invalidate, so changing the day of a shown cell needs a
	 * separate redraw.
	 */
	public void setDay(int day) {
		this.day = day;
		dayText = String.valueOf(day);
		textPaint.getTextBounds(dayText, 0, dayText.length(), textBounds);
		// measureText gives the advance width used for horizontal centering, while textBounds
		// gives the tight glyph height used for vertical placement.
		textWidth = (int) textPaint.measureText(dayText);
		textHeight = textBounds.height();
	}

	public void setHasEvents(boolean f) {
		hasEvents = f;
		invalidate();
	}

	public void setIsToday(boolean f)
	{
		isToday = f;
		invalidate();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	//endregion

}

/*
 * Shows a days, hours, minutes and seconds countdown to a due DateTime. setDueCalendar stores the
 * due time and redraws at once. After that, the display changes only when the owner calls
 * updateCountdown again, because the view schedules no updates of its own. Each update fills the
 * shared remainingTime through TimeUtils.calculateDifference and writes each part with
 * StringUtils.formatTwoDigits.
 */
package de.rensavo.bvbandroid.bvb.views.splashScreen;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.CalendarDifference;
import de.rensavo.bvbandroid.bvb.utils.StringUtils;
import de.rensavo.bvbandroid.bvb.utils.TimeUtils;

import org.joda.time.DateTime;

public class SplashCountdownView extends RelativeLayout {

  @BindView(R.id.splashCountdownNumberOfDays) TextView mNumberOfDays;
  @BindView(R.id.splashCountdownNumberOfHours) TextView mNumberOfHours;
  @BindView(R.id.splashCountdownNumberOfMinutes) TextView mNumberOfMinutes;
  @BindView(R.id.splashCountdownNumberOfSeconds) TextView mNumberOfSeconds;
  @BindView(R.id.splashCountdownColonOne) TextView mSplashCountdownColonOne;
  @BindView(R.id.splashCountdownColonTwo) TextView mSplashCountdownColonTwo;

  private DateTime dueCalendar;

  /**
   * Starts at all zeros and is reused, because calculateDifference writes into it on every update.
   */
  private CalendarDifference remainingTime = new CalendarDifference(0L, 0L, 0L, 0L);

  public SplashCountdownView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SplashCountdownView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(getContext(), R.layout.splash_countdown, this);
    ButterKnife.bind(this);

    // The colons get the bold font once here; the digit views get it on each update.
    Typeface uniFont = ResourcesCompat.getFont(context, R.font.din_bold);
    mSplashCountdownColonOne.setTypeface(uniFont);
    mSplashCountdownColonTwo.setTypeface(uniFont);
  }

  public void updateCountdown() {
    // Nothing is drawn until a due time has been set, so the digits keep their layout text.
    if (dueCalendar == null) return;

    long startTime = System.currentTimeMillis();
    long dueTime = dueCalendar.getMillis();

    TimeUtils.calculateDifference(startTime, dueTime, remainingTime);

    // Each part is narrowed from long to int before formatting.
    mNumberOfSeconds.setText(StringUtils.formatTwoDigits((int) remainingTime.getSeconds()));
    mNumberOfMinutes.setText(StringUtils.formatTwoDigits((int) remainingTime.getMinutes()));
    mNumberOfHours.setText(StringUtils.formatTwoDigits((int) remainingTime.getHours()));
    mNumberOfDays.setText(StringUtils.formatTwoDigits((int) remainingTime.getDays()));

    Typeface bold = ResourcesCompat.getFont(getContext(), R.font.din_bold);

    mNumberOfSeconds.setTypeface(bold);
    mNumberOfMinutes.setTypeface(bold);
    mNumberOfHours.setTypeface(bold);
    mNumberOfDays.setTypeface(bold);
  }

  public void setDueCalendar(DateTime dueCalendar) {
    // This compares references: passing the same instance skips the redraw, but a distinct
    // DateTime with an equal value still stores and redraws.
    if (dueCalendar == this.dueCalendar) return;

    this.dueCalendar = dueCalendar;
    updateCountdown();
  }
}

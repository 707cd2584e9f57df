/*
 * Shows one match live-ticker event as a list row with a minute or clock-time label, the comment
 * text, an optional event icon and a divider. The three-argument constructor inflates the layout
 * and binds its views. The style, set through the two-argument constructor or setStyle, picks a
 * white or black colour scheme in bindItem. For a non-null event, bindItem rewrites the colours,
 * background, texts, label and icon on every call, so a reused row shows only the last event
 * bound. recycle just blanks the comment text.
 */
package de.rensavo.bvbandroid.bvb.views.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.views.IViewReusing;
import de.rallalor.core.api.models.network.MatchLiveTickerEvent;
import de.rallalor.core.utils.MatchLiveTickerEventUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LiveTickerGeneralInfoListItemView extends RelativeLayout
        implements IViewReusing<MatchLiveTickerEvent> {
    @BindView(R.id.liveTickerGeneralInfoListItemContentTextView)
    TextView mContentTextView;

    @BindView(R.id.liveTickerTimeTextView)
    TextView mMinutesTextView;

    @BindView(R.id.eventImage)
    ImageView mEventImage;

    @BindView(R.id.contentContainer)
    LinearLayout mContentContainer;

    @BindView(R.id.divider)
    View mDivider;

    private ViewStyle style;

    /**
     * Formats the event's clock time as 24-hour hours and minutes in the device locale, for
     * example 15:07. SimpleDateFormat is not thread-safe, and this per-view instance is used only
     * inside bindItem.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public LiveTickerGeneralInfoListItemView(Context context, ViewStyle style){
        this(context, null, 0);
        // Assigned only after the delegating constructor has inflated and bound the views. A null
        // style takes the black-text branch in bindItem.
        this.style=style;
    }

    public LiveTickerGeneralInfoListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(this.getContext()).inflate(R.layout.live_ticker_general_info_list_item_view, this);
        ButterKnife.bind(this);
    }

    @Override
    public void recycle() {
        // Clears only the text; colours, icon and label are reset by the next bindItem.
        mContentTextView.setText(null);
    }

    @Override
    public void bindItem(@Nullable MatchLiveTickerEvent event) {
        // A null event leaves whatever the row showed before untouched.
        if (event == null) {
            return;
        }

        // MATCH_CENTER draws the minute label, the text and the divider in white. Any other style,
        // including null, uses black text and the date-header colour for the divider.
        if(style == ViewStyle.MATCH_CENTER){
            mMinutesTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            mDivider.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
        }else{
            mMinutesTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

            mDivider.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.date_header_text_color));
        }

        MatchLiveTickerEvent.MatchLiveTickerEventType eventType = event.getEventType();
        MatchLiveTickerEvent.MatchLiveTickerSubEventType subEventType = event.getSubEventType();

        // Highlight events get a white content background, and their text is set back to black
        // after the style colours above. This step must come after the style block, otherwise
        // MATCH_CENTER would draw white text on white.
        if (MatchLiveTickerEventUtils.isHighlightEvent(event)) {
            mContentContainer.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            mContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
            mContentContainer.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        }
        mContentTextView.setText(event.getComment());

        boolean isComment = eventType == MatchLiveTickerEvent.MatchLiveTickerEventType.TIMETABLE_ACTION_COMMENT;
        boolean isSubstitution = eventType == MatchLiveTickerEvent.MatchLiveTickerEventType.SUBSTITUTION ||
                eventType == MatchLiveTickerEvent.MatchLiveTickerEventType.SUBSTITUTION_COMMENT;
        // A game situation needs a positive minute. A comment or timetable event at minute 0, or
        // with no minute, falls through to the clock-time label.
        boolean isGameSituation = MatchLiveTickerEventUtils.isCommentOrTimetableEvent(event) && event.getMinutesElapsed() != null && event.getMinutesElapsed() > 0;
        boolean isYellowCard = subEventType == MatchLiveTickerEvent.MatchLiveTickerSubEventType.YELLOW_CARD ||
                subEventType == MatchLiveTickerEvent.MatchLiveTickerSubEventType.YELLOW_RED_CARD;
        boolean isRedCard = subEventType == MatchLiveTickerEvent.MatchLiveTickerSubEventType.RED_CARD;
        boolean isGoal = eventType == MatchLiveTickerEvent.MatchLiveTickerEventType.GOAL ||
                eventType == MatchLiveTickerEvent.MatchLiveTickerEventType.GOAL_COMMENT;

        // Comments, substitutions and game situations that have a minute show it as, say, 67'.
        // Everything else, including a comment without a minute, shows the event's clock time
        // through the general_live_ticker_hour_text string. Both branches make the label visible.
        if ((isComment || isGameSituation || isSubstitution) && event.getMinutesElapsed() != null) {
            mMinutesTextView.setVisibility(View.VISIBLE);
            mMinutesTextView.setText(event.getMinutesElapsed() + "'");
        } else {
            mMinutesTextView.setVisibility(View.VISIBLE);
            mMinutesTextView.setText(getContext().getString(R.string.general_live_ticker_hour_text, timeFormat.format(event.getTime().getTimeInMillis())));
        }

        // Made visible first so that a reused row whose icon was GONE shows it again. Only the
        // final fallback hides it.
        mEventImage.setVisibility(View.VISIBLE);

        // Card sub-types are checked before isGoal and isSubstitution. An event that has a goal or
        // substitution type and also a card sub-type therefore shows the card icon.
        if (subEventType == MatchLiveTickerEvent.MatchLiveTickerSubEventType.YELLOW_CARD) {
            mEventImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_card_yellow));
        } else if (subEventType == MatchLiveTickerEvent.MatchLiveTickerSubEventType.RED_CARD) {
            mEventImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_card_red));
        } else if (subEventType == MatchLiveTickerEvent.MatchLiveTickerSubEventType.YELLOW_RED_CARD) {
            mEventImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_card_yellow_red));
        } else if (isGoal) {
            mEventImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_goal));
        } else if (isSubstitution) {
            mEventImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_substitution));
        } else if (subEventType == MatchLiveTickerEvent.MatchLiveTickerSubEventType.MATCH_START ||
                subEventType == MatchLiveTickerEvent.MatchLiveTickerSubEventType.EVENT_END) {
            mEventImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_period_change));
        } else {
            mEventImage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the bound comment view, which is null once the binding's unbind has run.
     */
    public TextView getContentTextView() {
        return mContentTextView;
    }

    /**
     * Takes effect only at the next bindItem, and the colours already shown stay until then.
     */
    public void setStyle(ViewStyle style){this.style=style;}
}

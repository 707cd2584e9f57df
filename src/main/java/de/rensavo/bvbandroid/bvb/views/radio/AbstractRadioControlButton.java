/*
 * A button that starts or stops RadioService and mirrors its global playing state through a custom
 * drawable state. Subclasses supply the stream URL, background selector and alternate-stream
 * choice. While attached, the button listens for service state changes and refreshes its drawable.
 * A click reads the service state and either stops the service or starts it as a foreground
 * service.
 */
package de.rensavo.bvbandroid.bvb.views.radio;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.services.RadioService;

public abstract class AbstractRadioControlButton extends AppCompatButton {
    /**
     * While the service is PLAYING, this attribute is merged into the drawable state so the
     * selector can show a playing variant.
     */
    private static final int[] playingStateSet = {R.attr.state_playing};
    /**
     * Sent with the start intent as the text extra. It is empty until setTeamsText is called.
     */
    private String teamsText = "";

    public AbstractRadioControlButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(getNetRadioSelector());
        setClickable(true);

        // PLAYING stops the service, and STOPPED or ERROR starts it. Any other state matches no
        // case and does nothing. The drawable state is then re-evaluated against the service's
        // state.
        super.setOnClickListener(view -> {
            switch (RadioService.getState()) {
                case PLAYING:
                    getContext().stopService(new Intent(getContext(), RadioService.class));
                    break;

                case STOPPED:
                case ERROR:
                    final Intent intent = new Intent(getContext(), RadioService.class);
                    intent.putExtra("de.rallalor.core.service.TEXT", teamsText);
                    // When usesAlternateStream returns true, a fixed stream address replaces
                    // getNetRadioURL.
                    intent.putExtra("de.rallalor.core.service.STREAM", usesAlternateStream() ? "http://mp3stream1.apasf.apa.at:8000/" : getNetRadioURL());
                    ContextCompat.startForegroundService(getContext(), intent);
                    break;
            }

            refreshDrawableState();
        });
    }

    public abstract String getNetRadioURL();

    public abstract int getNetRadioSelector();

    public abstract boolean usesAlternateStream();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener is registered only while attached, so a detached button holds no
        // registration in the service.
        RadioService.addOnStateChangeListener(stateChangeListener);
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_playing.
        final int[] drawableStates = super.onCreateDrawableState(extraSpace + 1);

        if (RadioService.getState() == RadioService.RadioState.PLAYING) {
            mergeDrawableStates(drawableStates, playingStateSet);
        }

        return drawableStates;
    }

    @Override
    protected void onDetachedFromWindow() {
        RadioService.removeOnStateChangeListener(stateChangeListener);

        super.onDetachedFromWindow();
    }

    public void setTeamsText(final String teamsText) {
        this.teamsText = teamsText;
    }

    /**
     * Any state change just refreshes the drawable state, which onCreateDrawableState then
     * recomputes from RadioService.getState().
     */
    private RadioService.OnStateChangeListener stateChangeListener = state -> refreshDrawableState();
}

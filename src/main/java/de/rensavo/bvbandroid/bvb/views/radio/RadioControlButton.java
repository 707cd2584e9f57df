/*
 * The concrete radio button, supplying a fixed high-quality stream URL and its selector drawable.
 * The alternate stream is used when the radio test screen preference is set.
 */
package de.rensavo.bvbandroid.bvb.views.radio;

import android.content.Context;
import android.util.AttributeSet;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.matchday.models.preferences.UserPreferences;

public class RadioControlButton extends AbstractRadioControlButton {
    public RadioControlButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioControlButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getNetRadioURL() {
        return "https://club-radio.example/live/mp3/high";
    }

    @Override
    public int getNetRadioSelector() {
        return R.drawable.radio_control_button_selector;
    }

    @Override
    public boolean usesAlternateStream() {
        // A fresh UserPreferences read happens on each start click, so a changed preference
        // applies on the next start without recreating the view.
        return new UserPreferences(getContext()).isRadioTestScreen();
    }
}

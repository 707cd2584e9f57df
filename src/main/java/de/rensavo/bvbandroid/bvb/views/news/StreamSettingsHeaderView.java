/*
 * Shows a header layout with an icon. Callers can attach a click listener to the icon after
 * construction, and that listener is passed straight through to the bound icon view.
 */
package de.rensavo.bvbandroid.bvb.views.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;

public class StreamSettingsHeaderView extends FrameLayout {

    @BindView(R.id.streamSettingsHeaderIcon)
    ImageView mIcon;

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////////////////////////

    public StreamSettingsHeaderView(Context context) {
        // Passes null attributes and default style 0, so no XML attributes are applied.
        this(context, null, 0);
    }

    public StreamSettingsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.view_stream_settings_header, this);
        // Binding must follow inflation, so that the icon id resolves and mIcon is filled.
        ButterKnife.bind(this);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Public API
    /////////////////////////////////////////////////////////////////////////////////////////////

    public void setOnStreamSettingsIconClickedListener(final View.OnClickListener clickListener) {
        // If mIcon is null, for example after unbind, the listener is dropped instead of throwing.
        if(mIcon == null) {
            return;
        }

        mIcon.setOnClickListener(clickListener);
    }

}

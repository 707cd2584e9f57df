package de.rensavo.bvbandroid.bvb.views.imprint;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.rensavo.bvbandroid.bvb.R;

/**
 * ImprintTextView is an extension of AppCompatTextView with just 3 defaults in it:
 * 1. white text color
 * 2. ability to click links
 * 3. broom color for in-line links
 */
public class ImprintTextView extends AppCompatTextView {
    public ImprintTextView(Context context) {
        this(context, null, 0);
    }

    public ImprintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after the super constructor, so these colours override any colour given in the XML
        // attributes.
        setTextColor(getResources().getColor(R.color.white));
        // Without this movement method, link spans in the text do not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setLinkTextColor(getContext().getResources().getColor(R.color.broom));
    }
}

/*
 * A text view that shows its text in white and makes embedded links tappable, drawn in a separate
 * link color; all of this is set once in the constructor.
 */
package de.rensavo.bvbandroid.bvb.views.privacy;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.rensavo.bvbandroid.bvb.R;

public class DataPrivacyTextView extends AppCompatTextView {
    public DataPrivacyTextView(Context context) {
        this(context, null, 0);
    }

    public DataPrivacyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(getResources().getColor(R.color.white));
        // LinkMovementMethod makes link spans respond to taps. Without it, links are drawn but do
        // nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
        setLinkTextColor(getContext().getResources().getColor(R.color.broom));
    }
}

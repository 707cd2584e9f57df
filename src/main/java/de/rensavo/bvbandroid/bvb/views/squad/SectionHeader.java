/*
 * A FrameLayout that inflates its own header layout as its child and shows a single title.
 * Construction inflates first and then binds mHeaderTitle, after which either setTitleText
 * overload works. The resource-id form resolves the string and passes it to the text form.
 */
package de.rensavo.bvbandroid.bvb.views.squad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;

/**
 * Header view showing a section title
 */
public class SectionHeader extends FrameLayout {
    @BindView(R.id.squadListItemHeaderTextView) TextView mHeaderTitle;

    public SectionHeader(Context context) {
        this(context, null, 0);
    }

    public SectionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflate view
        inflate(getContext(), R.layout.squad_section_header, this);
        // Must follow the inflate call, since the title view is looked up among the children that
        // call adds.
        ButterKnife.bind(this);
    }

    @SuppressWarnings("unused")
    public void setTitleText(int resId) {
        setTitleText(getContext().getString(resId));
    }

    @SuppressWarnings("WeakerAccess")
    public void setTitleText(CharSequence text) {
        mHeaderTitle.setText(text);
    }
}

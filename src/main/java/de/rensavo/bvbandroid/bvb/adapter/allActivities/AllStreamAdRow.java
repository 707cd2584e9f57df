/*
 * Builds the fixed ad row by inflating its layout into this LinearLayout and binding the image
 * view inside it.
 */
package de.rensavo.bvbandroid.bvb.adapter.allActivities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;

public class AllStreamAdRow extends LinearLayout {
    @BindView(R.id.adListItemImageView)
    ImageView mImageView;

    public AllStreamAdRow(Context context) {
        this(context, null);
    }

    public AllStreamAdRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllStreamAdRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(getContext(), R.layout.all_stream_ad_item_view, this);

        // Binding has to come after inflation, because the image view only exists once the layout
        // has been inflated into this row.
        ButterKnife.bind(this);
    }
}

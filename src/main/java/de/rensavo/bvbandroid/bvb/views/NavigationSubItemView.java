/*
 * Clickable horizontal LinearLayout row that inflates navigation_subitem_view into itself and sets
 * its icon, icon tint, text colour and title. Inflation comes before ButterKnife.bind so the icon
 * and title views exist when bound.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;

public class NavigationSubItemView extends LinearLayout {

    @BindView(R.id.iconImageView)
    protected ImageView iconImageView;

    @BindView(R.id.titleTextView)
    protected TextView titleTextView;

    public NavigationSubItemView(Context context) {
        this(context, null);
    }

    public NavigationSubItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationSubItemView(Context context, AttributeSet attrs, int defs) {
        super(context, attrs, defs);

        // Inflate
        inflate(getContext(), R.layout.navigation_subitem_view, this);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setClickable(true);
        setOrientation(LinearLayout.HORIZONTAL);

        //Bin Bindings
        ButterKnife.bind(this);
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public void setIcon(@DrawableRes int iconRes){
        iconImageView.setImageResource(iconRes);
    }

    public void setIconColor(int color) {
        // SRC_ATOP paints the colour over the icon's opaque pixels only, keeping its shape.
        iconImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Only swaps the field reference; the view tree is unchanged, and later setIcon and
     * setIconColor calls go to the given view.
     */
    public void setIconImageView(ImageView iconImageView) {
        this.iconImageView = iconImageView;
    }

    public void setTextColor(int color) {
        titleTextView.setTextColor(color);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
        // A null title hides the text view; an empty string keeps it visible.
        titleTextView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }
}

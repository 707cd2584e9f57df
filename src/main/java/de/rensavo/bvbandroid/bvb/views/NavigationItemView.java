/*
 * Horizontal LinearLayout row that inflates navigation_item_view into itself and offers setters
 * for its icon, title text and optional title image. The constructor inflates before binding so
 * the three bound views exist, and the row always reports itself enabled and never focused.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;

public class NavigationItemView extends LinearLayout {

	@BindView(R.id.iconImageView)
	protected ImageView mIconImageView;

	@BindView(R.id.titleTextView)
	protected TextView mTitleTextView;
	@BindView(R.id.titleImageView)
	protected ImageView titleImageView;

	/**
	 * Always false whatever the real focus state, so callers checking focus never see this row as
	 * focused.
	 */
	@Override
	public boolean isFocused() {
		return false;
	}

	public NavigationItemView(Context context) {
		this(context, null);
	}

	public NavigationItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigationItemView(Context context, AttributeSet attrs, int defs) {
		super(context, attrs, defs);

		// Inflate
		inflate(getContext(), R.layout.navigation_item_view, this);

		setClickable(true);
		// Full width, height wrapping the inflated content.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.HORIZONTAL);

		//Bin Bindings
		ButterKnife.bind(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public void setAllCaps(boolean allCaps) {
		mTitleTextView.setAllCaps(allCaps);
	}

	/**
	 * The image is replaced on every call, shown or not; hiding uses GONE, so the row gives up its
	 * space.
	 */
	public void setTitleImage(int resourceID, boolean visible) {
		titleImageView.setImageResource(resourceID);

		if (visible) {
			titleImageView.setVisibility(View.VISIBLE);
		} else {
			titleImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reports enabled even after setEnabled(false), so any caller checking isEnabled treats the
	 * row as active.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

	public void setIcon(Drawable iconDrawable) {
		mIconImageView.setImageDrawable(iconDrawable);
	}

	public void setIconColor(int color) {
		mIconImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	public TextView getTitleTextView() {
		return mTitleTextView;
	}

	/**
	 * Tints the title text and the title image with the same colour.
	 */
	public void setTextColor(int color) {
		mTitleTextView.setTextColor(color);
		titleImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}
}

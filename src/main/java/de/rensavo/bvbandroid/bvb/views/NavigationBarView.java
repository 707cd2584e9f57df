/*
 * Custom ViewGroup that draws a header band: a filled background whose lower edge slopes from the
 * logo height down to contentHeight, a logo drawable, and a title written along a black spike that
 * follows that slope, with the inflated view_navigation_bar layout on top. onMeasure derives
 * contentHeight from the width, onSizeChanged ellipsizes the title and builds both paths, and draw
 * paints them. setOffset posts a new scroll offset that slides the title spike, the logo and the
 * presented-by view, while setStyle recolours the parts. Radio button taps fan out to registered
 * listeners, and attaching the view requests the live state, which triggers a redraw.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.services.RadioService;
import de.rensavo.bvbandroid.bvb.utils.LiveStateUtil;
import de.rensavo.common.BaseActivity;
import de.rallalor.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationBarView extends ViewGroup implements LiveStateUtil.OnLiveStateFetchListener {

	public enum Style {
		MATCH_CENTER,
		MATCH_DAY,
		MATCH_DAY_NEWS
	}

	/**
	 * Notified by notifyItemTapped each time the radio button is clicked.
	 */
	public interface OnItemTappedListener {
		void onItemTapped();
	}

	/**
	 * Filled by ButterKnife.bind in the constructor from the inflated layout and null before that,
	 * which is why hideProfileButton checks for null.
	 */
	@BindView(R.id.navigationBarCustomContainer)
	ViewGroup mCustomContainerView;
	@BindView(R.id.netRadioButton)
	ImageButton mNetRadioButton;
	@BindView(R.id.navigationTitle)
	TextView mLabel;
	@BindView(R.id.profileButton)
	ImageButton mProfileButton;
	@BindView(R.id.navigation_presented_by_1and1)
	View mPresentedBy1and1;
	@BindView(R.id.navigation_presented_by_1and1_text)
	TextView mPresentedBy1and1Text;
	@BindDimen(R.dimen.one_and_one_icon_margin_right_navigation_bar)
	int m1and1LogoMarginRight;

	//Drawing
	private Paint backgroundPaint;
	private Path backgroundPath = new Path();
	private Paint titleSpikePaint;
	private TextPaint titlePaint;
	private Path titleSpikePath = new Path();
	private Path titleTextPath = new Path();

	//Metrics
	private int baseSpikeWidth;
	private int baseSpikeHeight;
	private int titleWidth;
	/**
	 * Y where the background's sloped lower edge meets the left side; set in onMeasure and reused
	 * as the starting height of the title spike and text baseline.
	 */
	private int contentHeight;
	private float titleVerticalOffset;
	private float titlePaddingLeft;
	private float titlePaddingRight;
	private float titleSpikeWidth;
	private float titleSpikeHeight;

	//Elements
	private Drawable logoDrawable;
	private List<OnItemTappedListener> listeners;

	//State
	private ViewConfiguration viewConfiguration;
	/**
	 * Scroll offset in px; written only inside the Runnable posted by setOffset, and reduced by
	 * the touch slop before it moves anything.
	 */
	private int offset;
	private String title;
	/**
	 * Replaces the isLaidOut check below KitKat: set in onSizeChanged, cleared on detach, and read
	 * by setTitleText to decide whether the width is known for ellipsizing.
	 */
	private boolean sizeApplied;

	public NavigationBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigationBarView(Context context, AttributeSet attrs, int defs) {
		super(context, attrs, defs);

		listeners = new ArrayList<>();

		baseSpikeWidth = getResources().getDimensionPixelSize(R.dimen.navigation_base_spike_width);
		baseSpikeHeight = getResources().getDimensionPixelSize(R.dimen.navigation_base_spike_height);

		logoDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.navigation_bar_logo);

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(getResources().getColor(R.color.broom));
		backgroundPaint.setStyle(Paint.Style.FILL);

		titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setColor(getResources().getColor(R.color.broom));
		titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		titlePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.navigation_title_text_size));
		titlePaint.setTypeface(ResourcesCompat.getFont(context, R.font.din_bold));

		titleSpikePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titleSpikePaint.setColor(getResources().getColor(R.color.black));
		titleSpikePaint.setStyle(Paint.Style.FILL);

		titleVerticalOffset = getResources().getDimensionPixelSize(R.dimen.navigation_title_text_vertical_offset);
		titlePaddingLeft = getResources().getDimensionPixelSize(R.dimen.navigation_title_padding_left);
		titlePaddingRight = getResources().getDimensionPixelSize(R.dimen.navigation_title_padding_right);
		titleSpikeWidth = getResources().getDimensionPixelSize(R.dimen.navigation_title_spike_width);
		titleSpikeHeight = getResources().getDimensionPixelSize(R.dimen.navigation_title_spike_height);

		// A ViewGroup skips its own draw by default; clearing the flag lets the overridden draw
		// paint background, title and logo.
		setWillNotDraw(false);

		// Inflates into this view, then binds the fields; only code after this point may touch the
		// bound views.
		ViewGroup.inflate(context, R.layout.view_navigation_bar, this);
		ButterKnife.bind(this);

		// Runs before viewConfiguration is assigned; this works because the empty title makes
		// updateTitlePath return before it reads the touch slop, so a non-empty title here would
		// need viewConfiguration set first.
		setTitleText("", false);

		viewConfiguration = ViewConfiguration.get(context);

		mNetRadioButton.setOnClickListener(view -> notifyItemTapped());
		// Starts with the white play or pause icon, matching the RadioService state at
		// construction.
		updateRadioButton(false);

		// Forwards profile taps to the hosting BaseActivity when the context is one; any other
		// context ignores the tap.
		mProfileButton.setOnClickListener(view -> {
			if(getContext() instanceof BaseActivity) {
				((BaseActivity)getContext()).onNavBarExtraToggled(false);
			}
		});
		hideProfileButton();
	}

	/**
	 * Builds the outline from the full width and the logo height. With more than four children in
	 * the custom container it is a plain rectangle of logo height; otherwise its bottom-left
	 * corner drops to contentHeight, so the lower edge slopes down from right to left. draw uses
	 * the same child-count test to decide whether the title shows.
	 */
	private void updateBackgroundPath() {
		int width = getWidth();
		int height = getLogoHeight();
		backgroundPath.reset();
		backgroundPath.moveTo(0, 0);
		backgroundPath.lineTo(width, 0);
		backgroundPath.lineTo(width, height);
		if(mCustomContainerView.getChildCount() > 4) {
			backgroundPath.lineTo(0, height);
		} else {
			backgroundPath.lineTo(0, contentHeight);
		}
		backgroundPath.close();
	}

	/**
	 * Builds the title band and the text baseline along the background slope, pushed left by the
	 * scroll offset. Example: naturalWidth 400, logo height 100 and tolerant offset 20 give
	 * offsetScaled = 400 * (20 * 1.7 / 100) = 136, so the left end sits at -136 and the pointed
	 * right end at 264. Once the tolerant offset reaches logo height / 1.7, offsetScaled equals
	 * naturalWidth and the band is fully off to the left.
	 */
	private void updateTitlePath() {
		// An empty title clears the band; titleTextPath keeps its old shape, but drawing empty
		// text on it shows nothing.
		if(title == null || title.isEmpty()) {
			titleSpikePath.reset();
			return;
		}

		float naturalWidth = titleWidth + titlePaddingLeft + titlePaddingRight + titleSpikeWidth;
		float offsetWithTolerance = getOffsetWithWiggleTolerance();
		float offsetScaleFactor = 1.7f;

		float offsetScaled = naturalWidth * (offsetWithTolerance * offsetScaleFactor / getLogoHeight());
		float sRight = naturalWidth - offsetScaled;
		// Each end's y comes from the slope: contentHeight minus the rise over its x, so the band
		// climbs to the right like the background edge.
		float sRightTop = contentHeight - scaleToSpike(sRight);
		float sLeft = titleWidth + titlePaddingLeft + titlePaddingRight - offsetScaled;
		float sLeftBot = contentHeight - scaleToSpike(sLeft);
		// Half the spike height goes above and half below the slope line, so the band is
		// titleSpikeHeight thick at the left; on the right the top corner lies titleSpikeWidth
		// further out than the bottom one, forming the point.
		float hSpikeScaled = titleSpikeHeight / 2;

		//Title Background Spike
		titleSpikePath.reset();
		titleSpikePath.moveTo(-offsetScaled, contentHeight - hSpikeScaled);
		titleSpikePath.lineTo(sRight, sRightTop - hSpikeScaled);
		titleSpikePath.lineTo(sLeft, sLeftBot + hSpikeScaled);
		titleSpikePath.lineTo(-offsetScaled, contentHeight + hSpikeScaled);
		titleSpikePath.close();

		//Title Spike Path
		titleTextPath.reset();
		// The baseline runs along the centre of the band from its left end to sLeft; draw shifts
		// the text along it by titlePaddingLeft and down by titleVerticalOffset.
		titleTextPath.moveTo(-offsetScaled, contentHeight);
		titleTextPath.lineTo(sLeft, sLeftBot);
		titleTextPath.close();
	}

	/**
	 * Pause icon while RadioService reports PLAYING, play icon in every other state; isPurple
	 * picks the purple or white variant.
	 */
	@DrawableRes
	private int getRadioIconRes(boolean isPurple){
		if(RadioService.getState() == RadioService.RadioState.PLAYING) {
			return isPurple ? R.drawable.ic_radio_pause_purple : R.drawable.ic_radio_pause_white;
		}
		else {
			return isPurple ? R.drawable.ic_radio_play_purple : R.drawable.ic_radio_play_white;
		}
	}

	/**
	 * Ignores scrolling up to the system touch slop: with a slop of 24 px, an offset of 10 gives 0
	 * and 40 gives 16. The result never drops below zero.
	 */
	private int getOffsetWithWiggleTolerance() {
		return Math.max(offset - viewConfiguration.getScaledTouchSlop(), 0);
	}

	@Override
	public void onLiveStateFetched(boolean isLive) {
		setMatchDay(isLive);
	}

	/**
	 * ArrayList allows duplicates: a listener added twice is notified twice, and each
	 * removeOnItemTappedListener call drops one copy.
	 */
	public void addOnItemTappedListener(OnItemTappedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(backgroundPath, backgroundPaint);

		if(mCustomContainerView.getChildCount() <= 4) {
			canvas.drawPath(titleSpikePath, titleSpikePaint);
			canvas.drawTextOnPath(title, titleTextPath, titlePaddingLeft, titleVerticalOffset, titlePaint);
		}

		logoDrawable.draw(canvas);
		super.draw(canvas);
	}

	public void hideProfileButton() {
		if (mProfileButton != null) {
			mProfileButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The second test covers the first, so this is true once offset is within 15 px of the logo
	 * height: with a logo height of 100, offset 85 already counts as expanded.
	 */
	public boolean isExpanded() {
		return offset >= getExpandedNavigationBarHeight() || offset + 15 >= getExpandedNavigationBarHeight();
	}

	public int getExpandedNavigationBarHeight() {
		return getLogoHeight();
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Part of the measured height that lies below the logo band.
	 */
	public int getSpikeHeight() {
		return getHeight() - getLogoHeight();
	}

	public int getSpikeTop() {
		return getLogoHeight();
	}

	public String getTitle() {
		return title;
	}

	public boolean isOffsetZero() {
		return offset == 0;
	}

	public void removeOnItemTappedListener(OnItemTappedListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Rise of the background slope over horizontal distance x: with baseSpikeWidth 360 and
	 * baseSpikeHeight 40, x = 180 gives 20.
	 */
	private float scaleToSpike(float x) {
		return ((x / baseSpikeWidth) * baseSpikeHeight);
	}

	private void notifyItemTapped() {
		for (OnItemTappedListener listener : listeners) {
			listener.onItemTapped();
		}
	}

	/**
	 * Slides the logo left as the tolerant offset grows: 0 puts it at x = 30, 10 at x = 0 and 20
	 * at x = -30, partly off the view. It sits 1 px below the top at its intrinsic size.
	 */
	private void layoutLogo() {
		int logoOffset = (10 - getOffsetWithWiggleTolerance()) * 3;

		logoDrawable.setBounds(
				logoOffset, 1,
				logoOffset + logoDrawable.getIntrinsicWidth(), 1 + logoDrawable.getIntrinsicHeight()
		);
	}

	/**
	 * Moves the presented-by view the other way, three px right per tolerant offset px, less the
	 * right margin from resources; the local offset shadows the field.
	 */
	private void positionPresentedBy() {
		int offset = getOffsetWithWiggleTolerance() * 3;
		offset -= m1and1LogoMarginRight;

		mPresentedBy1and1.setTranslationX(offset);
	}

	private int getLogoHeight() {
		return logoDrawable.getIntrinsicHeight();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Requests the live state with this view as listener; the answer arrives through
		// onLiveStateFetched.
		LiveStateUtil.getInstance(BvbApplication.getInstance()).fetchLiveState(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Below KitKat the flag must be set again by onSizeChanged before setTitleText ellipsizes.
		if (!DeviceUtils.isKitKatOrHigher()) {
			sizeApplied = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Only mCustomContainerView is placed, at the top with the logo height; the logo and
		// presented-by view are moved by bounds and translation instead.
		mCustomContainerView.layout(0, 0, mCustomContainerView.getMeasuredWidth(), getLogoHeight());

		layoutLogo();
		positionPresentedBy();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is taken from the spec whatever its mode, and heightMeasureSpec is not read.
		int resolvedWidth = MeasureSpec.getSize(widthMeasureSpec);

		// Logo height plus the slope's rise across the full width, less 15. Example: logo height
		// 100, width 1080 and base spike 360 by 40 give 1080 / 360 * 40 - 15 = 105, so
		// contentHeight is 205; with a title spike height of 20 the measured height below is 215.
		contentHeight = getLogoHeight() + (int)(((resolvedWidth * 1f) / baseSpikeWidth) * baseSpikeHeight - 15);
		mCustomContainerView.measure(
				MeasureSpec.makeMeasureSpec(resolvedWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getLogoHeight(), MeasureSpec.EXACTLY)
		);

		setMeasuredDimension(resolvedWidth, (int)(contentHeight + titleSpikeHeight / 2));
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// Now that the width is known, the title is re-ellipsized and remeasured and both paths
		// are rebuilt for the new size.
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		if (!DeviceUtils.isKitKatOrHigher()) {
			sizeApplied = true;
		}

		title = ellipsizeTitle(this.title);
		titleWidth = (int) titlePaint.measureText(title);

		updateBackgroundPath();
		updateTitlePath();
	}

	public void setHeaderLabel(String label) {
		mLabel.setText(label);
	}

	public void setMatchDay(boolean isMatchDay) {
		invalidate();
	}

	/**
	 * Null becomes empty and the text is upper-cased. Ellipsizing needs the final width, so it
	 * runs only once the view is laid out (isLaidOut from KitKat, sizeApplied before); otherwise
	 * the full text is kept and onSizeChanged shortens it later. Paths are rebuilt at once and a
	 * new layout pass is requested.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTitleText(@Nullable String text, boolean small) {

		if(text == null) {
			text = "";
		}

		// The small flag only picks the text size; titleWidth below is measured with it.
		float textSize = (float) getResources().getDimensionPixelSize(small ? R.dimen.navigation_title_text_size_small : R.dimen.navigation_title_text_size);
		titlePaint.setTextSize(textSize);

		if((DeviceUtils.isKitKatOrHigher() && isLaidOut()) || sizeApplied) {
			this.title = ellipsizeTitle(text.toUpperCase());
		} else {
			this.title = text.toUpperCase();
		}
		
		titleWidth = (int) titlePaint.measureText(title);

		updateBackgroundPath();
		updateTitlePath();
		requestLayout();
	}

	/**
	 * An unchanged offset returns at once. Otherwise the value is stored in a posted Runnable, so
	 * title path, logo and presented-by positions are updated together on the UI thread before the
	 * redraw.
	 */
	public void setOffset(int offset) {

		//Return if offset has no change
		if (offset == this.offset) {
			return;
		}

		//Apply the new offset on the UI thread
		this.post(() -> {
			this.offset = offset;

			updateTitlePath();
			layoutLogo();
			positionPresentedBy();

			invalidate();
		});
	}

	/**
	 * Shortens with a trailing ellipsis to the width left after paddings, spike and logo: a 1080
	 * px view with paddings 16 and 16, spike 40 and a 300 px logo leaves 708 px. Null or empty
	 * input returns an empty string.
	 */
	private String ellipsizeTitle(String title) {

		if(TextUtils.isEmpty(title)) {
			return "";
		}

		float max = getWidth() - titlePaddingLeft - titlePaddingRight - titleSpikeWidth - logoDrawable.getIntrinsicWidth();
		return TextUtils.ellipsize(title, titlePaint, max, TextUtils.TruncateAt.END).toString();
	}

	/**
	 * Sets background paint, profile tint, radio visibility and text colours per style; MATCH_DAY
	 * is the only style that shows the radio button. The profile button is hidden at the end in
	 * every case, so its tint alone does not show it.
	 */
	public void setStyle(Style style) {

		switch (style) {
			case MATCH_DAY:
				backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.black));
				mProfileButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.broom));
				mNetRadioButton.setVisibility(View.VISIBLE);
				mLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.broom));
				mPresentedBy1and1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
				break;
			case MATCH_CENTER:
				backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.broom));
				mProfileButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.broom));
				mNetRadioButton.setVisibility(View.GONE);
				mLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
				mPresentedBy1and1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
				break;
			case MATCH_DAY_NEWS:
				backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.black));
				mProfileButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
				mNetRadioButton.setVisibility(View.GONE);
				mLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.broom));
				mPresentedBy1and1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.broom));
		}

		hideProfileButton();
		invalidate();
	}

	public void setTitle(String title) {
		setTitleText(title, false);
	}
	public void setTitle(int titleResource) {
		setTitleText(getContext().getString(titleResource), false);
	}

	/**
	 * isMatchDay picks the purple variant; the icon shows the radio state at the time of the call.
	 */
	public void updateRadioButton(boolean isMatchDay) {
		mNetRadioButton.setImageResource(getRadioIconRes(isMatchDay));
	}

	/** The radio button takes taps only while the stream is reachable. */
	public void setRadioEnabled(boolean enabled) {
		mNetRadioButton.setEnabled(enabled);
	}
}

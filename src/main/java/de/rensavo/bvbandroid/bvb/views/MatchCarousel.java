/*
 * Shows a list of matches as swipeable pages in a ViewPager with previous and next buttons, and
 * passes page clicks and settled page changes on to weakly held listeners. The three-argument
 * constructor inflates the layout and binds the views, then setMatches builds a new adapter, jumps
 * to the position MatchUtils picks as the latest match and swaps in a fresh page-change listener.
 * Button visibility is recomputed by updateButtons after inflation, after each setMatches and on
 * every scroll frame. lastFocusedPosition, reset by each setMatches, keeps the focus listener from
 * hearing the same settled page twice in a row.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.ArrayPagerAdapter;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.utils.MatchUtils;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.List;

/**
 * A carousel for matches.
 */
public class MatchCarousel extends RelativeLayout {

    /**
     * Stays null until setMatches runs; updateButtons and the next-button handler check it before
     * use.
     */
    @Nullable
    private NewsMatchesCarouselViewAdapter adapter;
    @BindView(R.id.newsMatchCarouselViewPager)
    ViewPager mViewPager;
    @BindView(R.id.newsMatchCarouselBtnPrevious)
    View mBtnPrevItem;
    @BindView(R.id.newsMatchCarouselBtnNext)
    View mBtnNextItem;
    /**
     * Held weakly, so the carousel does not keep the listener alive; once it is collected, get()
     * returns null and the callback is skipped. Starting with an empty reference keeps the field
     * itself non-null.
     */
    @NonNull
    private WeakReference<OnMatchClickListener> clickListener = new WeakReference<>(null);
    @NonNull
    private WeakReference<OnMatchFocusListener> focusListener = new WeakReference<>(null);
    /**
     * Position last reported to the focus listener; -1 matches no page, so the first settled
     * scroll after setMatches always reports.
     */
    private int lastFocusedPosition = -1;
    /**
     * Kept so the next setMatches call can detach this listener before adding a new one, which
     * stops listeners from piling up.
     */
    @Nullable
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Constructor
     *
     * @param context Context to operate in
     * @param attrs   XML attributes
     */
    public MatchCarousel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Prev shows unless on the first page and next shows unless on the last; both are gone without
     * an adapter. Example: 3 matches on page 2 gives prev visible and next gone, since 2 < 2 is
     * false.
     */
    private void updateButtons() {
        boolean hasAdapter = adapter != null;

        mBtnPrevItem.setVisibility((hasAdapter && mViewPager.getCurrentItem() > 0) ? View.VISIBLE :
                View.GONE);
        mBtnNextItem
                .setVisibility(
                        (hasAdapter && mViewPager.getCurrentItem() < (adapter.getCount() - 1)) ?
                                View.VISIBLE : View.GONE);
    }

    /**
     * Sets the matches.
     *
     * @param matches Matches to use
     */
    public void setMatches(final List<Match> matches) {
        // Reset so that a settled page of the new data is reported even if its index equals the
        // old one.
        lastFocusedPosition = -1;

        // The wrapper reads the weak reference on each click, so a listener set before or after
        // setMatches is used either way.
        adapter = new NewsMatchesCarouselViewAdapter(getContext(), matches, new OnMatchClickListener() {
            @Override public void onMatchClicked(@NonNull Match match) {
                OnMatchClickListener listener = clickListener.get();
                if(listener != null) {
                    listener.onMatchClicked(match);
                }
            }

            @Override public void onMatchLongClicked(@NonNull Match match) {
                OnMatchClickListener listener = clickListener.get();
                if(listener != null) {
                    listener.onMatchLongClicked(match);
                }
            }
        });

        mViewPager.setAdapter(adapter);
        // Placed after setAdapter so the position refers to the new adapter's pages.
        mViewPager.setCurrentItem(MatchUtils.getLatestMatchPosition(matches));
        adapter.notifyDataSetChanged();
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // Page 0 passed to onPageScrollStateChanged is ViewPager.SCROLL_STATE_IDLE, so focus is
        // only reported once a swipe or animated step has come to rest.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateButtons();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Notifies the focus listener once the current page has changed
                if(i == 0 && lastFocusedPosition != mViewPager.getCurrentItem()) {
                    lastFocusedPosition = mViewPager.getCurrentItem();
                    final OnMatchFocusListener listener = focusListener.get();
                    if(listener != null) {
                        // The bounds check yields null when the position is past the item list,
                        // e.g. an empty list with current item 0 and size 0.
                        listener.onMatchFocused(adapter != null &&
                                lastFocusedPosition < adapter.getItems().size() ? adapter
                                .getItems().get(lastFocusedPosition) : null);
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {

            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Sets the buttons for the new data at once, since the scroll callback only runs once
        // paging moves.
        updateButtons();
    }

    /**
     * @return ViewPager that contains the match carousel
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Constructor
     *
     * @param context      Context to operate in
     * @param attrs        XML attributes
     * @param defStyleAttr Default style attribute
     */
    public MatchCarousel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Views must exist before ButterKnife.bind, whose lookups throw on a missing id.
        inflate(getContext(), R.layout.news_match_carousel, this);
        ButterKnife.bind(this);

        // Keeps up to three pages on each side of the current one alive, so nearby items are not
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after XML children are added; with no adapter yet both buttons end up gone.
        updateButtons();
    }

    @OnClick(R.id.newsMatchCarouselBtnNext)
    void onNextMatchButtonTapped() {
        if (adapter == null) {
            return;
        }

        // Stops at the last page and animates the step; e.g. 4 matches on page 3 does nothing.
        if (mViewPager.getCurrentItem() < (adapter.getCount() - 1)) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

    @OnClick(R.id.newsMatchCarouselBtnPrevious)
    void onPreviousMatchButtonTapped() {
        // Stops at the first page and animates one step back.
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * @param listener Match click listener
     */
    public void setOnMatchClickListener(final OnMatchClickListener listener) {
        // Takes effect on the next click, since the adapter's wrapper reads this reference each
        // time.
        clickListener = new WeakReference<>(listener);
    }

    /**
     * @param listener Match focus listener
     */
    public void setOnMatchFocusListener(final OnMatchFocusListener listener) {
        focusListener = new WeakReference<>(listener);
    }

    /**
     * A handler for match's click events.
     */
    public interface OnMatchClickListener {
        /**
         * Click event callback.
         * @param match Match clicked
         */
        void onMatchClicked(@NonNull Match match);

        /**
         * Long click event callback.
         * @param match Match long clicked
         */
        void onMatchLongClicked(@NonNull Match match);
    }

    /**
     * A handler for match's focus events.
     */
    public interface OnMatchFocusListener {
        void onMatchFocused(@Nullable Match match);
    }

    /**
     * Builds each page directly in instantiateItem as a MatchCarouselItem bound to one match.
     */
    private static class NewsMatchesCarouselViewAdapter extends ArrayPagerAdapter<Match> {
        private final DateFormat dateFormat;
        @NonNull private final OnMatchClickListener listener;

        NewsMatchesCarouselViewAdapter(final Context context, final List<Match> matches,
                final @NonNull OnMatchClickListener listener) {
            super(context, matches);
            // One formatter per adapter, shared by every page it creates.
            dateFormat = DateUtils.getWeekdayDateTimeFormat(context);
            this.listener = listener;
        }

        @Override
        protected View instantiateItemView(final Match m, int position) { return null; }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The modulo with max(1, count) keeps the divisor at least 1; e.g. count 5 and
            // position 7 gives index 2.
            Match match = items.get(position % Math.max(1, getCount()));
            MatchCarouselItem view = new MatchCarouselItem(context);
            view.bind(match, dateFormat);

            view.setOnClickListener(v -> {
                listener.onMatchClicked(match);
            });

            // Returning true consumes the long press, so no click fires after it.
            view.setOnLongClickListener(v -> {
                listener.onMatchLongClicked(match);
                return true;
            });

            // PagerAdapter requires instantiateItem to add the page to the container itself; the
            // view is returned as the page's key.
            container.addView(view);
            return view;
        }
    }
}

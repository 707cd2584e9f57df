/*
 * Shows selfie filters as swipeable ViewPager pages, one SelfieFilterView per page, and reports
 * the filter of each newly selected page to an optional listener. setFilters may prepend a home or
 * away match filter, then passes the list to the inner adapter. The adapter inflates pages on
 * demand and records the live ones by position. It starts a page's listening when it is created
 * and stops it when it is destroyed. renderBitmap draws the current page onto a bitmap.
 * onFinishInflate must run before setFilters or renderBitmap, because it binds the pager and
 * creates the adapter.
 */
package de.rensavo.bvbandroid.bvb.views.selfie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.DotPagerIndicator;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.selfie.SelfieFilter;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.MatchUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfieFiltersContainer extends RelativeLayout {

  /**
   * Created in onFinishInflate; it is null before that, and calls that use it would fail.
   */
  SelfieFiltersAdapter adapter;

  @BindView(R.id.selfieFilterPager)
  ViewPager viewPager;

  FilterSelectedListener filterSelectedListener;

  @BindView(R.id.selfieFilterIndicator)
  DotPagerIndicator pagingIndicator;

  /**
   * Set in the constructor from the layout attributes, before onFinishInflate reads it to show or
   * hide the dots.
   */
  boolean showPagingIndicator;

  public SelfieFiltersContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
  }

  // Prepends a home or away filter when a recent match is found.
  private void addMatchFilter(List<SelfieFilter> filters) {
    // When no match is found, the list is left unchanged.
    Match match = MatchUtils.findRecentMatch();
    L.d("camera find match in last 48h " + match);

    if (match != null) {
      SelfieFilter filter;
      if (MatchUtils.isHomeMatch(match)) {
        filter = new SelfieFilter(SelfieFilter.SelfieFilterType.IMAGE_FILTER,
            R.drawable.selfie_filter_home,
            match);
      } else {
        filter = new SelfieFilter(SelfieFilter.SelfieFilterType.IMAGE_FILTER,
            R.drawable.selfie_filter_away,
            match);
      }

      // This inserts into the caller's own list at index 0, so the match filter becomes the first
      // page and the caller sees the extra entry.
      filters.add(0, filter);
    }
  }
  private void readAttributes(AttributeSet attrs) {
    TypedArray attributeArray = getContext().obtainStyledAttributes(
        attrs,
        R.styleable.SelfieFiltersContainer
    );

    if (attributeArray == null) return;

    // Index 0 is the first attribute declared in the SelfieFiltersContainer styleable; it defaults
    // to false when the layout omits it.
    showPagingIndicator = attributeArray.getBoolean(0, false);

    // Recycled only on the non-null path; the array must not be read after this.
    attributeArray.recycle();
  }

  public void renderBitmap(Bitmap bitmap) {
    SelfieFilterView currentVideoFilter = getCurrentPage();
    // Null when the pager has not instantiated the current page, for example before any filters
    // are set.
    if (currentVideoFilter == null) {
      L.e(this, "No current filter. Nothing to render.");
      return;
    }

    currentVideoFilter.drawOnto(bitmap);
  }

  @Nullable
  SelfieFilterView getCurrentPage() {
    // Only pages the pager currently holds are in pageViews, so a valid index can still give null.
    return adapter.getPageView(viewPager.getCurrentItem());
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Children exist only once inflation has finished, so binding happens here and not in the
    // constructor.
    ButterKnife.bind(this);

    adapter = new SelfieFiltersAdapter();
    viewPager.setAdapter(adapter);

    if (showPagingIndicator) {
      pagingIndicator.attachToPager(viewPager);
      pagingIndicator.setVisibility(VISIBLE);
    } else {
      pagingIndicator.setVisibility(GONE);
    }

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int i) {
        // The listener is optional; page changes made while it is unset are not reported later.
        if (filterSelectedListener != null) {
          filterSelectedListener.onFilterSelected(adapter.getFilter(i));
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });
  }

  /**
   * Set selfie filter list.
   *
   * @param filters List of filters; a match filter may be prepended to it.
   */
  public void setFilters(List<SelfieFilter> filters) {
    // The match filter is added before the adapter copies the list, so it becomes page 0. The
    // indicator is attached again so its dots follow the new page count.
    addMatchFilter(filters);
    adapter.replaceFilters(filters);
    pagingIndicator.attachToPager(viewPager);
  }

  public void setOnFilterSelectedListener(FilterSelectedListener filterSelectedListener) {
    this.filterSelectedListener = filterSelectedListener;
  }

  public interface FilterSelectedListener {
    void onFilterSelected(SelfieFilter filter);
  }

  private class SelfieFiltersAdapter extends PagerAdapter {

    private final SparseArray<SelfieFilterView> pageViews = new SparseArray<>();
    private final List<SelfieFilter> filters = new ArrayList<>();

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      // instantiateItem returns the page view itself as the key, so identity is the right test.
      return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      SelfieFilterView view = (SelfieFilterView) inflater.inflate(
          R.layout.view_selfie_filter,
          container,
          false
      );
      container.addView(view);

      // The position comes from the pager and lies below getCount(), which is the size of filters.
      view.setFilter(filters.get(position));
      view.startListening();
      // Recording the page lets getCurrentPage find it. A page created again at the same position
      // replaces the old entry.
      pageViews.put(position, view);

      return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      // The entry is removed before the parent check, so a page whose view already has no parent
      // is still forgotten, even though the method then returns early.
      pageViews.remove(position);
      ViewGroup parent = (ViewGroup)((View) object).getParent();
      if (parent == null) {
        L.e(this, "Can't destroy item that was already destroyed!");
        return;
      }
      parent.removeView((View) object);
      ((SelfieFilterView) object).stopListening();
    }

    @Override
    public int getCount() {
      // The layout editor gets zero pages, so the preview never inflates filter pages.
      if (isInEditMode()) return 0;

      return filters.size();
    }

    SelfieFilter getFilter(int position) {
      return filters.get(position);
    }

    @Nullable
    SelfieFilterView getPageView(int position) {
      return pageViews.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
      // Pages are rebuilt after the filter list changes, so every page shows its current filter.
      return POSITION_NONE;
    }

    /**
     * The filters are copied, so later edits to the caller's list do not reach the pager until
     * this is called again.
     */
    void replaceFilters(List<SelfieFilter> newFilters) {
      filters.clear();
      filters.addAll(newFilters);
      notifyDataSetChanged();
    }
  }
}

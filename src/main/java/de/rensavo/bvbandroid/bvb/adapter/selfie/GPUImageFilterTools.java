/*
 * Keeps a shared, ordered list of named selfie filters and turns a slider value into parameters
 * for the filter types that have one. getFilters returns nothing until init has run.
 * FilterAdjuster writes into the filter object it wraps, which is the same object the list holds.
 */
package de.rensavo.bvbandroid.bvb.adapter.selfie;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import de.rensavo.bvbandroid.bvb.R;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The catalogue of post filters offered for a selfie, and the adjuster that maps the seek bar's
 * progress (0-100) onto a filter's strength; 100 is the strength the catalogue gives.
 */
public final class GPUImageFilterTools {

    /** The pass-through filter: the selfie as taken. */
    public static final GPUImageFilter NO_FILTER = new GPUImageFilter();

    /**
     * Static and shared by all callers; empty until init runs.
     */
    private static final List<FilterWrapper> filters = new ArrayList<>();

    private GPUImageFilterTools() {
    }

    /** Builds the catalogue with names in the context's language. */
    public static void init(Context context) {
        // Cleared first so a repeated init replaces the entries rather than adding duplicates.
        filters.clear();
        filters.add(new FilterWrapper(context.getString(R.string.screens_filter_original), NO_FILTER));
        filters.add(new FilterWrapper(context.getString(R.string.screens_filter_sepia), new GPUImageSepiaFilter()));
        filters.add(new FilterWrapper(context.getString(R.string.screens_filter_grayscale), new GPUImageGrayscaleFilter()));
        filters.add(new FilterWrapper(context.getString(R.string.screens_filter_contrast), new GPUImageContrastFilter(2.0f)));
        filters.add(new FilterWrapper(context.getString(R.string.screens_filter_vignette),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f)));
        filters.add(new FilterWrapper(context.getString(R.string.screens_filter_monochrome),
                new GPUImageMonochromeFilter(1.0f, new float[]{0.99f, 0.88f, 0f, 1f})));
    }

    public static List<FilterWrapper> getFilters() {
        // A copy, so callers can reorder or drop entries without changing the catalogue; the
        // filter objects themselves are shared.
        return new ArrayList<>(filters);
    }

    public static boolean isNoFilter(GPUImageFilter filter) {
        // Compares by identity, so only the shared NO_FILTER instance counts, not any other plain
        // GPUImageFilter.
        return filter == NO_FILTER;
    }

    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public boolean canAdjust() {
            // Mirrors the four branches of adjust; adjust leaves any other filter type unchanged.
            return filter instanceof GPUImageColorMatrixFilter || filter instanceof GPUImageMonochromeFilter
                    || filter instanceof GPUImageContrastFilter || filter instanceof GPUImageVignetteFilter;
        }

        public void adjust(int progress) {
            // Clamped, then scaled: 150 gives 1.0, -5 gives 0, 50 gives 0.5.
            float strength = Math.max(0, Math.min(100, progress)) / 100f;
            // At 50, contrast becomes 1.5 and the vignette starts at 0.75 - 0.225 = 0.525. At 100
            // they reach 2.0 and 0.3, the catalogue's own values. At 0, contrast is 1.0 and the
            // vignette start equals its end of 0.75.
            if (filter instanceof GPUImageColorMatrixFilter) {
                ((GPUImageColorMatrixFilter) filter).setIntensity(strength);
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(strength);
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(1.0f + strength);
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(0.75f - 0.45f * strength);
            }
        }
    }
}

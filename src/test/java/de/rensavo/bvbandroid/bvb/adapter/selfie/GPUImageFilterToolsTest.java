/*
 * Checks the filter catalogue that GPUImageFilterTools builds in init. Entry 0 must be the only
 * unfiltered entry. FilterAdjuster must report whether a filter can be tuned and map seek bar
 * values 0 to 100 onto each filter's strength. The resulting values are read back from private
 * fields by reflection.
 */
package de.rensavo.bvbandroid.bvb.adapter.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterToolsTest {

    /**
     * Returns the first wrapper whose filter is of the given type; get throws
     * NoSuchElementException when the catalogue has none, which fails the test.
     */
    private static GPUImageFilter find(List<FilterWrapper> filters, Class<?> type) {
        return filters.stream().filter(w -> type.isInstance(w.filter)).findFirst().get().filter;
    }

    /**
     * The field is looked up on owner because getDeclaredField does not search superclasses;
     * sepia's intensity lives on GPUImageColorMatrixFilter.
     */
    private static float value(Object filter, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(filter);
    }

    @Test
    public void catalogueStartsUnfilteredAndTheSeekBarScalesAdjustableFiltersUpToTheirCatalogueStrength() throws Exception {
        // init has to run before getFilters.
        GPUImageFilterTools.init(RuntimeEnvironment.getApplication());
        List<FilterWrapper> filters = GPUImageFilterTools.getFilters();
        assertTrue(GPUImageFilterTools.isNoFilter(filters.get(0).filter));
        // Exactly one unfiltered entry.
        assertEquals(1, filters.stream().filter(w -> GPUImageFilterTools.isNoFilter(w.filter)).count());
        assertFalse(new GPUImageFilterTools.FilterAdjuster(filters.get(0).filter).canAdjust());
        assertFalse(new GPUImageFilterTools.FilterAdjuster(find(filters, GPUImageGrayscaleFilter.class)).canAdjust());

        GPUImageFilter sepia = find(filters, GPUImageSepiaFilter.class);
        GPUImageFilterTools.FilterAdjuster sepiaAdjuster = new GPUImageFilterTools.FilterAdjuster(sepia);
        assertTrue(sepiaAdjuster.canAdjust());
        sepiaAdjuster.adjust(40);
        // A seek bar value of 40 becomes intensity 0.4, so 100 would give sepia its full strength
        // of 1.
        assertEquals(0.4f, value(sepia, GPUImageColorMatrixFilter.class, "mIntensity"), 1e-6);

        GPUImageFilter contrast = find(filters, GPUImageContrastFilter.class);
        new GPUImageFilterTools.FilterAdjuster(contrast).adjust(0);
        // Contrast runs from 1 at seek bar 0 up to 2 at seek bar 100.
        assertEquals(1f, value(contrast, GPUImageContrastFilter.class, "mContrast"), 1e-6);
        new GPUImageFilterTools.FilterAdjuster(contrast).adjust(100);
        assertEquals(2f, value(contrast, GPUImageContrastFilter.class, "mContrast"), 1e-6);
    }
}

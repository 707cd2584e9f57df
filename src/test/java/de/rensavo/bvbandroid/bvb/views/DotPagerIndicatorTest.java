/*
 * Checks DotPagerIndicator against a ViewPager whose adapter reports three pages. Attaching builds
 * one child per page, and the dot of the selected page animates to scale 1.4 and alpha 1 while the
 * others settle at scale 1 and alpha 0.5. Before each check the main looper is idled for a second,
 * so the animations have ended before scale and alpha are read.
 */
package de.rensavo.bvbandroid.bvb.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dot of the shown page is enlarged and opaque, the others small and faded (AndroidAnimationBuilder). */
@RunWith(RobolectricTestRunner.class)
public class DotPagerIndicatorTest {

    @Test
    public void selectedDotIsEnlargedAndOpaqueAndThePreviousOneShrinksAndFades() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        // The adapter only reports a count and compares views, enough for the indicator to learn
        // there are three pages.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        DotPagerIndicator indicator = new DotPagerIndicator(context, null);
        indicator.attachToPager(pager);
        assertEquals(3, indicator.getChildCount());
        // A second of looper time lets the selection animation run to its end values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertDot(indicator, 0, 1.4f, 1f);
        assertDot(indicator, 1, 1f, 0.5f);

        // Position 1 plus offset 0.6 is 1.6, which rounds to page 2, so dot 2 becomes the selected
        // dot and dot 0, selected before, shrinks and fades.
        indicator.onPageScrolled(1, 0.6f, 0); // rounds to page 2
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertDot(indicator, 2, 1.4f, 1f);
        assertDot(indicator, 0, 1f, 0.5f);
    }

    private static void assertDot(DotPagerIndicator indicator, int index, float scale, float alpha) {
        // Each child of the indicator is a wrapper; the animated dot is its first child, so scale
        // and alpha are read there.
        View dot = ((ViewGroup) indicator.getChildAt(index)).getChildAt(0);
        assertEquals(scale, dot.getScaleX(), 0.01f);
        assertEquals(scale, dot.getScaleY(), 0.01f);
        assertEquals(alpha, dot.getAlpha(), 0.01f);
    }
}

/*
 * Checks, on Robolectric's application context, three steps that share stored state and run in
 * order: the splash screen is due when no last-shown time is stored, not due right after the
 * current time is stored, and due again once the stored time lies more than a day back.
 */
package de.rensavo.bvbandroid.bvb.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash screen appears at most once a day. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenUtilsTest {

    @Test
    public void dueWhenNeverShownOrShownADayAgo() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SplashScreenUtils.isSplashScreenDue(context));

        SplashScreenUtils.setLastShownMillis(context, System.currentTimeMillis());
        assertFalse(SplashScreenUtils.isSplashScreenDue(context));

        // 25 hours back is 90,000,000 ms, past the one-day mark, so the screen is due again.
        SplashScreenUtils.setLastShownMillis(context, System.currentTimeMillis() - 25 * 3_600_000L);
        assertTrue(SplashScreenUtils.isSplashScreenDue(context));
    }
}

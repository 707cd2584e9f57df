/*
 * Checks that SocialAppOpenerHelper.open starts a view intent aimed at the network's app when one
 * is installed, and otherwise the web intent that its subclass builds. Opener overrides
 * createWebIntent to copy the fallback URL, tab and flag into extras, so the tests can read back
 * what open passed in. Robolectric's shadows record the started activities and register an
 * installed app.
 */
package de.rallalor.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A social post opens in the network's app when installed, else in the app's web view. */
@RunWith(RobolectricTestRunner.class)
public class SocialAppOpenerHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stands in for the app's subclass, whose web intent opens the in-app web view. */
    private static class Opener extends SocialAppOpenerHelper {
        Opener(android.content.Context context, AppType type, Pair<String, String> data) {
            super(context, type, "Network", data);
        }

        @Override
        protected Intent createWebIntent(String fallbackUrl, String tab, boolean useFallback) {
            // The action "web" lets the test tell this intent apart from an app intent.
            return new Intent("web").putExtra("url", fallbackUrl).putExtra("tab", tab).putExtra("nav", useFallback);
        }
    }

    @Test
    public void withoutTheAppTheWebViewGetsThePostAddress() {
        // With no Twitter app installed, the post id from the pair's second value ends up in the
        // web URL. The tab extra is the "Network" name given to the constructor.
        new Opener(app, SocialAppOpenerHelper.AppType.TWITTER, Pair.create("club", "123")).open();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("web", started.getAction());
        assertEquals("https://twitter.com/i/web/status/123", started.getStringExtra("url"));
        assertEquals("Network", started.getStringExtra("tab"));

        // Null data starts no activity at all.
        new Opener(app, SocialAppOpenerHelper.AppType.FACEBOOK, null).open();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anInstalledAppOpensThePostItself() {
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.Main");
        // Registers an activity under the network's package with a default VIEW filter for https,
        // so the package manager resolves the app intent to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(facebook, filter);

        // The pair's first value becomes the intent data, and the intent is bound to the app's
        // package.
        new Opener(app, SocialAppOpenerHelper.AppType.FACEBOOK, Pair.create("https://facebook.example/p/1", "1")).open();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("com.facebook.katana", started.getPackage());
        assertEquals(Uri.parse("https://facebook.example/p/1"), started.getData());
    }
}

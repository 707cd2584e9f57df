/*
 * Checks that IcicleFragmentArguments subclasses are written into a fragment's arguments bundle
 * and read back through Icepick. Icepick finds Args$$Icepick by name as the helper for Args.
 * MoreArgs has no helper of its own, so saving it goes through the Args helper. Bundle keys carry
 * the helper's prefix, which lets the test read 'Args$$Icepick.url' directly.
 */
package de.rallalor.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import icepick.Bundler;
import icepick.Icepick;
import icepick.Injector;
import icepick.State;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screen arguments travel as bundles through the $$Icepick helpers, as the extras classes do. */
@RunWith(RobolectricTestRunner.class)
public class IcicleArgumentsTest {

    public static class Args extends IcicleFragmentArguments {
        @State public String url;
        @State public Integer position;
        @State public boolean showNavBar;
    }

    /** A subclass without state of its own, saved through its parent's helper. */
    public static class MoreArgs extends Args {
    }

    /** Written like the helpers of the first commit (e.g. WebActivityExtras$$Icepick). */
    public static class Args$$Icepick<T extends Args> extends Injector.Object<T> {
        /**
         * No custom bundlers are registered; the empty map is only handed to the Helper.
         */
        private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
        /**
         * The Helper puts this prefix before every key, which is why the test finds
         * 'Args$$Icepick.url'.
         */
        private static final Injector.Helper H = new Injector.Helper("Args$$Icepick.", BUNDLERS);

        @Override
        public void restore(T target, Bundle state) {
            // A null bundle leaves the target untouched, which the last step of the test relies
            // on.
            if (state == null) {
                return;
            }
            target.url = H.getString(state, "url");
            target.position = H.getBoxedInt(state, "position");
            target.showNavBar = H.getBoolean(state, "showNavBar");
            super.restore(target, state);
        }

        @Override
        public void save(T target, Bundle state) {
            super.save(target, state);
            H.putString(state, "url", target.url);
            H.putBoxedInt(state, "position", target.position);
            H.putBoolean(state, "showNavBar", target.showNavBar);
        }
    }

    @Test
    public void argumentsSurviveTheFragmentBundle() {
        MoreArgs args = new MoreArgs();
        args.url = "https://club.example";
        args.showNavBar = true;
        Fragment fragment = new Fragment();
        // withArguments returns the same fragment it was given, so the call can be chained.
        assertSame(fragment, args.withArguments(fragment));
        assertEquals("https://club.example", fragment.getArguments().getString("Args$$Icepick.url"));

        Args restored = new Args();
        restored.position = 3;
        Icepick.restoreInstanceState(restored, fragment.getArguments());
        assertEquals("https://club.example", restored.url);
        // position was null when saved, so restore overwrites the 3 with null instead of skipping
        // an absent value.
        assertNull(restored.position);
        assertEquals(true, restored.showNavBar);

        args.position = 0;
        Icepick.restoreInstanceState(restored, args.toBundle());
        // A saved 0 comes back as the boxed 0, not as null.
        assertEquals(Integer.valueOf(0), restored.position);

        restored.url = "kept";
        Icepick.restoreInstanceState(restored, null);
        // Restoring from a null bundle keeps 'kept'.
        assertEquals("kept", restored.url);
    }
}

/*
 * Launches the news details activity in Robolectric with an intent built the way the app builds
 * it, then checks that a component's subhead is drawn and that tapping share starts a chooser
 * carrying the article's external URL. The controller field holds the running activity so that
 * tearDown can drive it through pause, stop and destroy after each test. The second test builds
 * the share chooser straight from the factory, without starting an activity.
 */
package de.rensavo.matchday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rallalor.core.api.models.network.NewsComponent;
import de.rallalor.core.api.models.network.NewsTeaser;
import de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem;
import de.rensavo.matchday.utils.IntentFactory;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A news item of the match-day stream, opened as the stream's tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest {
    /**
     * Stays null until a test builds an activity, so tearDown has nothing to close for a test that
     * never launches one.
     */
    private ActivityController<NewsDetailsActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy(); // the sandbox outlives the test
        }
    }

    /**
     * Depth-first search of the view tree that returns true at the first visible TextView whose
     * text equals the given string exactly. isShown also requires every ancestor to be visible, so
     * text in a hidden branch does not count. contentEquals compares characters, so styled or
     * Spannable text still matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The instanceof check sits in the loop condition, so a plain view that is not a ViewGroup
        // skips the loop and falls through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheArticleAndSharesItsLink() {
        NewsActivityItem item = new NewsActivityItem();
        item.externalUrl = "http://127.0.0.1:8080/news/7";
        item.teaser = new NewsTeaser();
        NewsComponent component = new NewsComponent();
        component.setSubhead("Aufstellung");
        item.components = Collections.singletonList(component);

        controller = Robolectric.buildActivity(NewsDetailsActivity.class,
                IntentFactory.createNewsDetailsIntent(RuntimeEnvironment.getApplication(), item)).setup();
        NewsDetailsActivity activity = controller.get();
        // Runs the work posted to the main looper during setup, so the content is bound before the
        // asserts read it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(activity.getWindow().getDecorView(), "Aufstellung"));
        assertTrue(activity.getSharingButton().isShown());
        activity.getSharingButton().performClick();
        // The started intent is the chooser; the send intent that carries the link sits inside it
        // under EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8080/news/7", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLinkSharedWhileNoAppTakesTextStillGoesToTheChooser() {
        // Builds the chooser from the factory alone, so the link must reach the wrapped send
        // intent even with no app registered to take text.
        Intent chooser = IntentFactory.createShareChooserIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8080/news/7");
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8080/news/7", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

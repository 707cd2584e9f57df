/*
 * Three independent checks. shareNews starts a chooser wrapping an intent whose text is the
 * article URL and whose subject is its title. openUri, called with the Application context, starts
 * an ACTION_VIEW intent carrying FLAG_ACTIVITY_NEW_TASK. LocaleContextWrapper.wrap returns a
 * context whose configuration lists the given locale first.
 */
package de.rensavo.bvbandroid.bvb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import de.rallalor.core.api.models.network.News;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing an article, opening a video link, and the app language of a screen's context. */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    @Test
    public void sharesTheArticleLinkWithItsTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only url and teaser.title are set on the News, which are the two fields the share intent
        // reads.
        News news = new Gson().fromJson("{\"url\":\"https://club.example/news/1\",\"teaser\":{\"title\":\"Sieg\"}}", News.class);

        IntentUtils.shareNews(activity, news);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent itself travels inside the chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://club.example/news/1", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Sieg", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void opensALinkFromAnyContext() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.openUri(app, Uri.parse("https://video.example/v/2"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://video.example/v/2", started.getDataString());
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void wrappedContextUsesTheChosenLanguage() {
        Locale english = Locale.UK;
        // Only the first entry of the LocaleList is compared.
        assertEquals(english, LocaleContextWrapper.wrap(RuntimeEnvironment.getApplication(), english)
                .getResources().getConfiguration().getLocales().get(0));
    }
}

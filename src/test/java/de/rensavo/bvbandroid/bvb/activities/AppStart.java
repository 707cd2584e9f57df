package de.rensavo.bvbandroid.bvb.activities;

import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server with stubs/data on the port of the app's api_base_url
 * setting, launches the app through its launcher intent as a returning user (privacy consent given), lets the
 * splash finish, then prints the visible texts and writes a screenshot (-Dscreenshot=FILE, default
 * target/start-screen.png). Not a test: run it with mvn -B test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(de.rallalor.core.R.string.api_base_url)).getPort();
        StubServer server = StubServer.start(port, new File(System.getProperty("data", "stubs/data")));
        try {
            AppStarter.storeConsent();
            MainActivity activity = AppStarter.launch().get();
            boolean home = AppStarter.settle(() -> AppStarter.showsHome(activity), 60_000);
            AppStarter.settle(() -> false, Long.getLong("settle", 5_000));
            System.out.println("---- screen (" + (home ? "home" : "splash not finished") + ") ----");
            AppStarter.visibleTexts(activity.getWindow().getDecorView()).forEach(System.out::println);
            File png = new File(System.getProperty("screenshot", "target/start-screen.png"));
            png.getAbsoluteFile().getParentFile().mkdirs();
            AppStarter.screenshot(activity, png);
            System.out.println("---- screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}

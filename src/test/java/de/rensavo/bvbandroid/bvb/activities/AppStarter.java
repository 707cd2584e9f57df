package de.rensavo.bvbandroid.bvb.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quasatia.sdk.utils.HttpUtils;

import de.rallalor.core.api.EndpointConfiguration;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.network.NetworkUtils;
import de.rensavo.bvbandroid.bvb.fragments.TopNewsFragment;
import de.rensavo.matchday.models.preferences.PrivacyPermission;
import de.rensavo.matchday.models.preferences.UserPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app under Robolectric as the launcher does, and reads what the screen shows (test helper). */
public final class AppStarter {
    private static final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    private AppStarter() {
    }

    /** Points the app's club API and the SDK at the stand-in on this port (the Application read the setting at start). */
    public static void useServer(int port) {
        Context context = RuntimeEnvironment.getApplication();
        MatchDayAPIFactory.setEndpointConfiguration(new EndpointConfiguration("http://127.0.0.1:" + port + "/api/",
                context.getString(de.rallalor.core.R.string.api_auth_token), EndpointConfiguration.locale));
        RallaLorAPIClient.resetInstance();
        MatchDayAPIFactory.reset();
        HttpUtils.server = "http://127.0.0.1:" + port;
        ReflectionHelpers.setStaticField(NetworkUtils.class, "lastCheckTime", 0L); // no reachability probe of an earlier class
    }

    /** The consent a returning user gave in the privacy dialog. */
    public static void storeConsent() {
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        for (PrivacyPermission permission : PrivacyPermission.MINIMUM) {
            preferences.setPrivacyPermission(permission, true);
        }
    }

    /** The launcher's intent for this package, started as the launcher starts it. */
    public static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || !MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new IllegalStateException("the launcher intent does not start MainActivity: " + intent);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        launched.add(controller);
        return controller.setup();
    }

    /**
     * Destroys what launch() started and the test left running: the sandbox outlives the test, so a live
     * MainActivity's fragments stay subscribed to the app's static subjects and poll the stopped server.
     */
    public static void finish() {
        for (ActivityController<MainActivity> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        launched.clear();
    }

    /** Runs the main looper (with the app's delays) while background work proceeds, until done or timeout. */
    public static boolean settle(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The splash is gone and the home screen (top news) fills the content. */
    public static boolean showsHome(MainActivity activity) {
        Fragment content = activity.getSupportFragmentManager().findFragmentById(de.bvb.android.R.id.contentContainer);
        return activity.getSupportFragmentManager().findFragmentByTag("splash") == null && content instanceof TopNewsFragment;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A copy of stubs/data in folder, for a test that changes what the server has. */
    public static Path copyOfStubData(File folder) throws IOException {
        Path from = new File("stubs/data").toPath();
        Path to = folder.toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Files.copy(path, to.resolve(from.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return to;
    }

    public static void replaceFirst(Path file, String regex, String replacement) throws IOException {
        Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replaceFirst(regex, replacement).getBytes(StandardCharsets.UTF_8));
    }

    static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

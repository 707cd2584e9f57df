/*
 * Checks the splash image cache against a local HttpServer on a free loopback port. One route
 * answers 200 with five fixed bytes, and the other answers 404 and then counts down a latch. The
 * tests treat downloadImage as asynchronous: the success test polls until the file appears, and
 * the failure test waits on the latch plus a short pause before checking that neither the image
 * nor its ".part" file remains. The two directory flags must give different directories, and an
 * image stored in one is not reported in the other.
 */
package de.rallalor.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash image cache: a downloaded image is used next time, a failed download leaves nothing. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenUtilsTest {
    /**
     * The payload of the 200 route, compared byte for byte with the stored file.
     */
    private static final byte[] IMAGE = {1, 2, 3, 4, 5};
    /**
     * Counted down by the 404 handler only after it has closed the exchange, so the failure test
     * knows the request was answered.
     */
    private final CountDownLatch missingAsked = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port; base reads the chosen port back once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/splash.jpg", exchange -> {
            exchange.sendResponseHeaders(200, IMAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(IMAGE);
            }
        });
        server.createContext("/img/missing.jpg", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            missingAsked.countDown();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once and frees the port before the next test.
        server.stop(0);
    }

    /**
     * Checks every 20 ms until the file exists or millis have passed; 5000 ms allows about 250
     * checks. It returns quietly on timeout and leaves the assertions that follow to fail.
     */
    private static void waitFor(File file, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !file.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadedImageIsFoundInItsDirectory() throws Exception {
        String dir = SplashScreenUtils.getImageDirectory(context, true);
        assertNotEquals(dir, SplashScreenUtils.getImageDirectory(context, false));
        assertFalse(SplashScreenUtils.isImageDownloaded(context, dir, "splash.jpg"));

        SplashScreenUtils.downloadImage(context, dir, base + "splash.jpg", "splash.jpg");
        File file = SplashScreenUtils.getImageFile(context, dir, "splash.jpg");
        waitFor(file, 5000);
        assertTrue(SplashScreenUtils.isImageDownloaded(context, dir, "splash.jpg"));
        assertArrayEquals(IMAGE, Files.readAllBytes(file.toPath()));
        assertFalse(SplashScreenUtils.isImageDownloaded(context, SplashScreenUtils.getImageDirectory(context, false), "splash.jpg"));
    }

    @Test
    public void failedDownloadLeavesNoImage() throws Exception {
        String dir = SplashScreenUtils.getImageDirectory(context, false);
        SplashScreenUtils.downloadImage(context, dir, base + "missing.jpg", "missing.jpg");
        assertTrue(missingAsked.await(5, TimeUnit.SECONDS));
        // The latch fires once the 404 is sent, before the client has necessarily handled it, so
        // this pause gives the download time to finish its failure path.
        Thread.sleep(300);
        assertFalse(SplashScreenUtils.isImageDownloaded(context, dir, "missing.jpg"));
        assertFalse(new File(dir, "missing.jpg.part").exists());
    }
}

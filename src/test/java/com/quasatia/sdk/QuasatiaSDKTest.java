/*
 * Robolectric tests that drive the SDK singleton against a local HTTP stub server serving files
 * under stubs/data. Each test points HttpUtils at the server, calls an SDK entry point, and then
 * polls with await. await drains the main looper until background work posts its result. Checks
 * read back what the SDK persisted: notifications, history rows, preferences and the group
 * database. They also read the request log the stub server exposes on its um endpoint.
 */
package com.quasatia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.quasatia.sdk.service.QuasatiaService;
import com.quasatia.sdk.utils.GroupDatabase;
import com.quasatia.sdk.utils.HistoryDatabase;
import com.quasatia.sdk.utils.HistoryItem;
import com.quasatia.sdk.utils.HttpUtils;
import com.quasatia.sdk.utils.PrefsCache;
import com.quasatia.sdk.utils.Pressage;
import com.quasatia.sdk.utils.PressageChecker;
import com.quasatia.sdk.utils.PressageManager;
import com.quasatia.sdk.utils.PushTokenHelper;
import com.quasatia.sdk.utils.VersionUtil;
import com.quasatia.sdk.utils.callback.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SdkRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuasatiaSDKTest {
    /**
     * One SDK instance for the whole class, obtained from the factory.
     */
    private final QuasatiaSDK sdk = QuasatiaSDKFactory.getInstance();
    /**
     * Collects callback results; tests wait on its size.
     */
    private final List<Result> results = new ArrayList<>();
    private Application app;
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle(); // the app's own start-up sync, with no group stored yet
        // Port 0 lets the system pick a free port, which getPort then reports.
        server = StubServer.start(0, new File("stubs/data"));
        // Routes every SDK HTTP call to the stub server for this test.
        HttpUtils.server = "http://127.0.0.1:" + server.getPort();
        PrefsCache.getInstance().putString(app, "history_enabled", "1"); // the SDK's history opt-in
    }

    @After
    public void tearDown() {
        // Cleared and the server stopped after each test, so no later test talks to a closed port.
        HttpUtils.server = null;
        server.stop();
    }

    @Test
    public void pressageIdPushEndsInNotificationAndHistoryRow() throws Exception {
        // handleMessage accepts a data message carrying pressageId and only queues the service
        // start. Robolectric records that start without running it, so the test builds and starts
        // the service with the recorded intent.
        assertTrue(sdk.handleMessage(app, new RemoteMessage.Builder("fcm").addData("pressageId", "welcome-1").build()));
        Intent receive = shadowOf(app).getNextStartedService();
        assertEquals(QuasatiaService.ACTION_RECEIVE, receive.getAction());
        Robolectric.buildService(QuasatiaService.class, receive).create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notification and history row are written asynchronously, so both are waited for before
        // any assertion.
        await(() -> shadowOf(manager).getNotification(1) != null
                && !HistoryDatabase.getInstance().listItems(app, null, -1).isEmpty());
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("quasatia_sdk_notification", notification.getChannelId());
        assertEquals("Welcome to the club", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.layout.fallback, notification.contentView.getLayoutId()); // the channel's fallback images
        HistoryItem row = HistoryDatabase.getInstance().listItems(app, "+4923100000", -1).get(0);
        assertEquals("welcome-1", row.pressage.pressageId);
        assertEquals("Your first message from the club.", row.pressage.text);

        // a tap on the notification opens the pressage
        Robolectric.buildService(QuasatiaService.class, shadowOf(notification.contentIntent).getSavedIntent()).create().startCommand(0, 2);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PressageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("welcome-1", ((Pressage) open.getSerializableExtra("pressage")).pressageId);
        // After opening, the pressage counts as existing for this app.
        assertTrue(PressageChecker.isPressageExists(app, "welcome-1"));
    }

    @Test
    public void unknownMessageReturnsFalse() {
        // Without pressageId the message is not handled, and no service is started.
        assertFalse(sdk.handleMessage(app, new RemoteMessage.Builder("fcm").addData("title", "Goal").build()));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pressageDataIsDecryptedWithTheShippedKey() throws Exception {
        String json = "{\"pressageId\":\"p2\",\"name\":\"Kick-off\",\"po\":1}";
        // Encrypted with the private key kept beside the stub data. decryptPressage must recover
        // it using what the app ships.
        String payload = SdkRoutes.encrypt(new File("stubs/data/sdk/private.key"), json);
        Pressage pressage = PressageManager.getInstance().decryptPressage(app, payload);
        assertEquals("p2", pressage.pressageId);
        assertEquals("Kick-off", pressage.name);
        assertTrue(pressage.po);
        // Keeps the part before the first space and replaces the rest with a short junk value.
        // Decryption must then return null rather than throw.
        assertNull(PressageManager.getInstance().decryptPressage(app, payload.substring(0, payload.indexOf(' ')) + " AAAA"));
    }

    @Test
    public void registerUserWithPhoneSendsSdkUpdateAndStoresTheGroup() throws Exception {
        // With a phone number, registration goes through the sdk_update action instead of reg.
        sdk.registerUser(app, "01701234567", results::add);
        await(() -> !results.isEmpty());
        assertEquals(Result.CODE_UNKNOWN, results.get(0).status);

        String uid = PrefsCache.getInstance().getString2(app, "generated_user_id", null);
        JSONObject request = requests("sdk_update").getJSONObject(0);
        assertEquals("01701234567", request.getString("gid"));
        assertEquals(uid, request.getString("uid"));
        // Both uid and usecret carry the user id generated and persisted during registration.
        assertEquals(uid, request.getString("usecret"));
        assertEquals(String.valueOf(VersionUtil.getVersionCode(app)), request.getString("version"));
        assertEquals(PushTokenHelper.getDeviceId(app), request.getString("push_id"));
        assertEquals("android", request.getString("platform"));
        // The group is stored under the phone number with the same user id and push id that were
        // sent.
        GroupDatabase.GroupEntry group = GroupDatabase.getInstance().getGroup(app, "01701234567");
        assertEquals(uid, group.userId);
        assertEquals(request.getString("push_id"), group.pushId);
    }

    @Test
    public void registerUserWithoutPhoneRegistersAndKeepsTheToken() throws Exception {
        // With no phone number the SDK sends a reg request, using the generated user id as both pn
        // and email.
        sdk.registerUser(app, null, results::add);
        await(() -> !results.isEmpty());
        assertEquals(Result.CODE_UNKNOWN, results.get(0).status);

        JSONObject request = requests("reg").getJSONObject(0);
        String uid = PrefsCache.getInstance().getString2(app, "generated_user_id", null);
        assertEquals(uid, request.getString("pn"));
        assertEquals(uid, request.getString("email"));
        // The token the stub server issued for that user must come back as the callback payload
        // and be stored under "token".
        String token = um().getJSONObject("users").getJSONObject(uid).getString("token");
        assertEquals(token, results.get(0).payload);
        assertEquals(token, PrefsCache.getInstance().getString2(app, "token", null));
    }

    @Test
    public void registerUserReportsFailureWhenTheServerIsUnreachable() throws Exception {
        // Nothing listens on port 1, so the connection fails.
        HttpUtils.server = "http://127.0.0.1:1";
        sdk.registerUser(app, "01701234567", results::add);
        await(() -> !results.isEmpty());
        assertEquals(Result.CODE_SUCCESS, results.get(0).status); // the code's failure report
        // A failed registration leaves no generated user id and no stored group.
        assertNull(PrefsCache.getInstance().getString2(app, "generated_user_id", null));
        assertNull(GroupDatabase.getInstance().getGroup(app, "01701234567"));
    }

    @Test
    public void syncGroupsResendsOnlyWhenVersionOrPushIdChanged() throws Exception {
        // A stored group with the device's current push id, so only the missing stored version
        // triggers the first resend.
        GroupDatabase.getInstance().saveGroup(app, "club", "u1", "s1", PushTokenHelper.getDeviceId(app), null);
        sdk.initialize(app); // syncGroups on the main thread
        // read past PrefsCache, which would keep the missing value for the worker
        await(() -> app.getSharedPreferences("Quasatia", 0).getString("version", null) != null);
        // initialize's sync sends the stored group's own gid, uid and secret together with the
        // app's version code.
        JSONObject request = requests("sdk_update").getJSONObject(0);
        assertEquals("club", request.getString("gid"));
        assertEquals("u1", request.getString("uid"));
        assertEquals("s1", request.getString("usecret"));
        assertEquals(String.valueOf(VersionUtil.getVersionCode(app)), request.getString("version"));

        // Version and push id are now unchanged, so this sync reports CODE_UNKNOWN without
        // sending; the request count stays at 1.
        sdk.syncGroups(app, results::add);
        await(() -> results.size() == 1);
        assertEquals(Result.CODE_UNKNOWN, results.get(0).status);
        assertEquals(1, requests("sdk_update").length());

        // Changing the generated id changes the device push id. The next sync must resend, and
        // both the request and the stored group carry the new value.
        PrefsCache.getInstance().putString(app, "generated_id", "GENERATED:new-push-id");
        sdk.syncGroups(app, results::add);
        await(() -> results.size() == 2);
        assertEquals(Result.CODE_UNKNOWN, results.get(1).status);
        assertEquals(2, requests("sdk_update").length());
        assertEquals("GENERATED:new-push-id", requests("sdk_update").getJSONObject(1).getString("push_id"));
        assertEquals("GENERATED:new-push-id", GroupDatabase.getInstance().getGroup(app, "club").pushId);
    }

    /** What the stand-in keeps for the um endpoint. */
    private JSONObject um() throws Exception {
        // Temporarily points HttpUtils at the stub server, so the fetch works even after a test
        // has set an unreachable server. The finally block restores the test's value.
        String saved = HttpUtils.server;
        HttpUtils.server = "http://127.0.0.1:" + server.getPort();
        try {
            return HttpUtils.getJson("https://business.quasatia.com/sfactor-ws/um");
        } finally {
            HttpUtils.server = saved;
        }
    }

    private JSONArray requests(String action) throws Exception {
        // The stub server logs every call the SDK made in order; this keeps only those with the
        // given action.
        JSONArray all = um().getJSONArray("requests");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (action.equals(all.getJSONObject(i).getString("action"))) matching.put(all.getJSONObject(i));
        }
        return matching;
    }

    /**
     * Tries up to 200 times, 50 ms apart, for about 10 seconds in all. Each round idles the main
     * looper so results that background work posts there are delivered before the check.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

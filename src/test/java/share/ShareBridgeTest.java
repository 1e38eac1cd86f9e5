package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static share.ShareSupport.await;
import static share.ShareSupport.call;
import static share.ShareSupport.file;
import static share.ShareSupport.open;
import static share.ShareSupport.post;
import static share.ShareSupport.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import host.ShadowWebMessageListener;

import java.io.File;
import java.util.Arrays;

import net.dalledor.o20010_06.share.FastShareActivity;
import net.dalledor.o20010_06.share.ScreenShareService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWebMessageListener.Feature.class, ShadowWebMessageListener.Compat.class})
public class ShareBridgeTest {
    private static JSONObject args(Object... pairs) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
        return json;
    }

    private static void assertNativeError(JSONObject reply) {
        assertEquals("native-error", reply.optString("error"));
        assertTrue(reply.isNull("result"));
    }

    @Test
    public void bootstrapReadAndCompleteServeTheSharedItems() throws Exception {
        byte[] data = new byte[49160];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        FastShareActivity activity = open(share("note", file("data.bin", data, "application/octet-stream", null)));
        assertEquals("htShare", ShadowWebMessageListener.jsObjectName);

        JSONObject boot = call(activity, "b", "bootstrap", new JSONObject()).getJSONObject("result");
        assertEquals(2, boot.getJSONArray("items").length());
        assertTrue(boot.isNull("session"));
        assertEquals("", boot.getString("link"));
        String id = boot.getJSONArray("items").getJSONObject(1).getString("id");

        String chunk = call(activity, "r", "read", args("id", id, "offset", 8, "length", 49152)).getString("result");
        assertTrue(Arrays.equals(Arrays.copyOfRange(data, 8, 49160), Base64.decode(chunk, Base64.NO_WRAP)));
        Object[][] outOfBounds = {{0, 0}, {0, 49153}, {-1, 10}, {9, 49152}, {49160, 1}};
        for (Object[] bounds : outOfBounds) {
            assertNativeError(call(activity, "r" + bounds[0] + bounds[1], "read", args("id", id, "offset", bounds[0], "length", bounds[1])));
        }
        assertNativeError(call(activity, "r-unknown", "read", args("id", "nope", "offset", 0, "length", 1)));

        JSONArray eleven = new JSONArray();
        for (int i = 0; i < 11; i++) eleven.put(id);
        assertNativeError(call(activity, "c11", "complete", args("ids", eleven)));
        File copy = activity.pendingFiles.get(id);
        assertEquals(true, call(activity, "c", "complete", args("ids", new JSONArray().put(id))).get("result"));
        assertFalse(copy.exists());
        assertEquals(1, activity.attachments.length());
        assertNativeError(call(activity, "u", "no-such-method", new JSONObject()));

        post(activity, "x", "close", new JSONObject());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveAndForgetKeepTheSessionEncryptedInFastSharePrefs() throws Exception {
        FastShareActivity activity = open(share("s"));
        JSONObject session = args("token", "t-1");
        assertEquals(true, call(activity, "s", "save", args("session", session)).get("result"));
        String stored = activity.getSharedPreferences("fast_share", 0).getString("data", null);
        assertNotNull(stored);
        assertFalse(stored.contains("t-1"));
        JSONObject boot = call(activity, "b1", "bootstrap", new JSONObject()).getJSONObject("result");
        assertEquals("t-1", boot.getJSONObject("session").getString("token"));

        assertEquals(true, call(activity, "f", "forget", new JSONObject()).get("result"));
        assertTrue(call(activity, "b2", "bootstrap", new JSONObject()).getJSONObject("result").isNull("session"));
    }

    @Test
    public void scanLaunchesTheScannerAndItsResultReplies() throws Exception {
        FastShareActivity activity = open(share("s"));
        ShadowActivity shadow = shadowOf(activity);
        post(activity, "q1", "scan", new JSONObject());
        Intent scanner = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        assertNativeError(call(activity, "q2", "scan", new JSONObject()));

        shadow.receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QRDATA"));
        await(() -> "q1".equals(lastReplyId(activity)));
        assertEquals("QRDATA", ShareSupport.reply(activity).getString("result"));

        post(activity, "q3", "scan", new JSONObject());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        await(() -> "q3".equals(lastReplyId(activity)));
        assertEquals("cancelled", ShareSupport.reply(activity).getString("error"));
    }

    @Test
    public void screenShareStartsStatusAndStopsTheService() throws Exception {
        FastShareActivity activity = open(share("s"));
        ShadowActivity shadow = shadowOf(activity);
        assertNativeError(call(activity, "v0", "screen-start", args("config", "not-an-object")));
        assertNull(activity.lastState);

        post(activity, "v1", "screen-start", args("config", args("room", "r1")));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        await(() -> "v1".equals(lastReplyId(activity)));
        assertEquals("cancelled", ShareSupport.reply(activity).getString("error"));

        post(activity, "v2", "screen-start", args("config", args("room", "r1")));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent("consent"));
        await(() -> "v2".equals(lastReplyId(activity)));
        assertEquals(true, ShareSupport.reply(activity).get("result"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenShareService.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"room\":\"r1\"}", started.getStringExtra("config"));
        assertEquals("consent", ((Intent) started.getParcelableExtra("permission")).getAction());

        ServiceController<ScreenShareService> service = Robolectric.buildService(ScreenShareService.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals(true, call(activity, "v3", "screen-status", new JSONObject()).get("result"));
        assertNativeError(call(activity, "v4", "screen-start", args("config", args("room", "r2"))));
        assertEquals(true, call(activity, "v5", "screen-stop", new JSONObject()).get("result"));
        assertEquals(ScreenShareService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(false, call(activity, "v6", "screen-status", new JSONObject()).get("result"));
    }

    @Test
    public void noReplyReachesAPageOutsideThePortal() throws Exception {
        FastShareActivity activity = open(share("s"));
        call(activity, "b1", "bootstrap", new JSONObject());
        activity.web.loadUrl("https://evil.example/");
        post(activity, "b2", "bootstrap", new JSONObject());
        await(() -> true);
        assertEquals("b1", lastReplyId(activity));
    }

    private static String lastReplyId(FastShareActivity activity) {
        try {
            JSONObject reply = ShareSupport.reply(activity);
            return reply != null ? reply.optString("id") : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Each test gets a fresh PhoneLoginMgr and a loopback HTTP server on a free port, and
 * PhoneLoginMgr's verify address points at it. The server records the method and raw query of the
 * latest request and replies with whatever answer holds. Tests usually call start or openLogin
 * first; these build AppActivity, and the helpers need it. Then they drive the login, wait with
 * waitFor, and check the scripts sent to the game through the bridge stub's log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pelbs.book1005.R;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.Mob.OtherPhoneDialog;
import org.cocos2dx.javascript.Mob.PhoneLoginMgr;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts AppActivity as the launcher would, with a login server of the test's own on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    protected AppActivity activity;
    protected HttpServer server;
    /**
     * Volatile because the server thread reads answer and writes query while the test thread does
     * the opposite.
     */
    protected volatile String answer = "{}";
    protected volatile String query;

    @Before
    public void startServer() throws Exception {
        // Clears the singleton so settings, handlers and callbacks from an earlier test cannot
        // leak into this one.
        PhoneLoginMgr._instance = null;
        // Port 0 lets the system pick a free port, which is read back for PhoneVerifyPort below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the latest request is kept, for example "POST
            // appkey=...&phone=...&code=4321&zone=86&type=2&packageIdx=7".
            query = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The status is always 200, so tests express success or refusal only through the
            // answer body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The address ends in a colon so that the port string below can be appended to it.
        PhoneLoginMgr.getInstance().PhoneVerifyIP = "http://127.0.0.1:";
        PhoneLoginMgr.getInstance().PhoneVerifyPort = String.valueOf(server.getAddress().getPort());
    }

    @After
    public void stopServer() throws InterruptedException {
        server.stop(0);
        // A countdown left running would post to the main looper of later tests. Reopening the
        // dialog resets it, as for a user, and its next tick stops the timer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the other-number dialog runs a countdown, and while it runs its send button is
        // disabled.
        if (dialog instanceof OtherPhoneDialog) {
            View send = dialog.findViewById(R.id.other_send_verify_btn);
            if (!send.isEnabled()) {
                dialog.dismiss();
                dialog.show();
                waitFor(send::isEnabled);
            }
        }
    }

    protected ShadowTelephonyManager telephony() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    protected void start(boolean simReady) {
        // The g_2 stub judges one-click support from this SIM state, so true leads to the
        // one-click page and false to the number-and-code dialog.
        telephony().setSimState(simReady ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
        // setup() takes the activity through create, start and resume, so onCreate has set the
        // instance before this returns.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The game's login call, then the user's answer to the permission request. */
    protected void gameLogin(boolean granted) {
        NativeMgr.phoneLogin();
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Request code 1 matches AppActivity.requestPermission, and the two results match its two
        // permissions. If phoneLogin made no request, getLastRequestedPermission() is null and
        // this throws.
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{result, result});
    }

    /** The game sets app info ("abc", "7") and logs in, permissions granted; gives the dialog that opens. */
    protected Dialog openLogin(String simOperator, boolean simReady) {
        telephony().setSimOperator(simOperator);
        start(simReady);
        NativeMgr.setAppInfo("abc", "7");
        gameLogin(true);
        // The latest dialog shown, or null if login opened none.
        return ShadowDialog.getLatestDialog();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> scripts() {
        // The bridge stub logs each evaluated script, so this list holds what the game was sent,
        // in order.
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 20 ms so background threads such as the HTTP one can progress. It then
        // runs everything posted to the main looper, such as Handler replies and countdown ticks.
        // The test fails after 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static View view(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text contains the given text, ignoring case. If none matches,
        // this throws IndexOutOfBoundsException.
        return found.get(0);
    }
}

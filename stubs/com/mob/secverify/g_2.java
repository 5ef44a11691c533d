/*
 * In this stub, the setters for UI settings, auto-loading, timeout and debug have empty bodies and
 * ignore their arguments. The SDK, by contrast, applies them, so tests on this stub show nothing
 * about those settings.
 */
package com.mob.secverify;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mob.b_2;
import com.mob.secverify.c.b.b;
import com.mob.secverify.e.g;
import com.mob.secverify.e.n;

import java.util.UUID;

/**
 * Stand-in for the one-click (operator) login SDK: support comes from the SIM state, and verify opens a plain
 * page with a login button, built through the app's adapter; the tokens are made fresh for each login.
 */
public class g_2 {
    private static final String TAG = "SecVerify";
    private static Class<? extends PageAdapter> adapterClass = PageAdapter.class;
    private static Dialog page;

    private static TelephonyManager telephony() {
        return (TelephonyManager) b_2.e().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Whether one-click login is supported: a SIM is ready. */
    public static boolean c() {
        boolean supported = telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
        Log.i(TAG, "verify supported: " + supported);
        return supported;
    }

    public static void a(g uiSettings) {
    }

    public static void a(Class<? extends PageAdapter> adapter) {
        adapterClass = adapter;
    }

    public static void a(boolean autoLoading) {
    }

    public static void a(int timeout) {
    }

    public static void b(boolean debug) {
    }

    public static void a(f_2 callback) {
        Log.i(TAG, "preVerify");
        if (c()) {
            callback.a((Void) null);
        } else {
            callback.a(new b(6119002, "no SIM card ready"));
        }
    }

    public static void a(final i callback) {
        Log.i(TAG, "verify");
        if (!c()) {
            callback.a(new b(6119002, "no SIM card ready"));
            return;
        }
        Context context = b_2.e();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        Button login = new Button(context);
        login.setText("本机号码一键登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = UUID.randomUUID().toString();
                String opToken = UUID.randomUUID().toString();
                Log.i(TAG, "one-click login: token=" + token + "&opToken=" + opToken);
                callback.a(new n(token, opToken, telephony().getSimOperator()));
            }
        });
        container.addView(login);
        try {
            PageAdapter adapter = adapterClass.getDeclaredConstructor().newInstance();
            adapter.attach(container);
            adapter.onCreate();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        page = new Dialog(context);
        page.setContentView(container);
        page.show();
    }

    /** Closes the one-click page. */
    public static void a() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }
}

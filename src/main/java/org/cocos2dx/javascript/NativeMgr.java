/*
 * phoneLogin hands PhoneLoginMgr.login one shared callback on the UI thread. The callback reports
 * either result to the game as an OnPhoneLogin call with a JSON object of phone and valid. Failure
 * logs the reason and sends an empty phone with valid false, so the game never sees the reason.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.javascript.Mob.MobCallBack;
import org.cocos2dx.javascript.Mob.PhoneLoginMgr;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/** The game's JavaScript calls these static methods, and hears back through window.NativeMgr.<name>(json). */
public class NativeMgr {
    private static final MobCallBack loginCallBack = new MobCallBack() {
        @Override
        public void onSuccess(String phone) {
            sendPhoneLogin(phone, true);
        }

        @Override
        public void onFail(String msg) {
            Log.w("NativeMgr", "login failed: " + msg);
            sendPhoneLogin("", false);
        }
    };

    private static void sendPhoneLogin(String phone, boolean valid) {
        try {
            OnCallBackToJs("OnPhoneLogin", new JSONObject().put("phone", phone).put("valid", valid).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * json is pasted into the script unquoted, so it must be a valid JavaScript expression. For
     * example, ("OnPhoneLogin", "{\"valid\":true}") evaluates
     * window.NativeMgr.OnPhoneLogin({"valid":true}) on the GL thread.
     */
    public static void OnCallBackToJs(final String name, final String json) {
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.NativeMgr." + name + "(" + json + ")");
            }
        });
    }

    public static void phoneLogin() {
        // The login is posted to the UI thread because it may request permissions and open
        // dialogs.
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhoneLoginMgr.getInstance().login(loginCallBack);
            }
        });
    }

    /**
     * As the tests show, idx ends up as packageIdx in the server queries, and company appears
     * inside the agreement page addresses.
     */
    public static void setAppInfo(String company, String idx) {
        PhoneLoginMgr.getInstance().setAppInfo(company, idx);
    }
}

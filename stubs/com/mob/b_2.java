package com.mob;

import android.content.Context;
import android.util.Log;

/** Stand-in for Mob's core SDK: holds the app context that the SDK's init is given and takes the privacy-policy grant. */
public class b_2 {
    private static Context context;

    /** The SDK's init: the context every Mob call works in. */
    public static void a(Context ct) {
        context = ct;
    }

    public static Context e() {
        return context;
    }

    /** The user's answer to the privacy policy; the callback is not used here. */
    public static void a(boolean granted, Object callback) {
        Log.i("MobSDK", "policy granted: " + granted);
    }
}

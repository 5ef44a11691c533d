package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SMS SDK: no SMS is sent from here; a code request is logged and reported to the registered
 * handlers as event 2 with result -1 (success).
 */
public class d_2 {
    private static final List<a_2> handlers = new ArrayList<>();

    public static void a(a_2 handler) {
        handlers.add(handler);
    }

    public static void a(String zone, String phone) {
        Log.i("SMSSDK", "code requested for " + zone + "/" + phone);
        for (a_2 handler : handlers) {
            handler.a(2, -1, null);
        }
    }
}

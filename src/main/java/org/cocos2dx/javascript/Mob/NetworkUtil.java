/*
 * Each call starts its own thread, so requests may overlap and their replies may arrive in any
 * order. The handler's looper decides which thread processes the body; with AppActivity's phone
 * handler, that is the UI thread. On failure the exception is only logged, and the handler gets no
 * message at all.
 */
package org.cocos2dx.javascript.Mob;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkUtil {
    /** POSTs to url on a background thread and hands the response body to handler as a Message with that what. */
    public static void httpPost(final Handler handler, final String url, final int what){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Opening and closing the output stream sends the POST with an empty body, so
                    // every parameter has to travel in the url's query string.
                    conn.getOutputStream().close();
                    // HttpURLConnection throws IOException here for HTTP error statuses of 400 and
                    // above, so those end in the log too.
                    try (InputStream in = conn.getInputStream()) {
                        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        // The message carries the caller's what code and the body String as obj.
                        handler.sendMessage(handler.obtainMessage(what, body));
                    }
                } catch (IOException e) {
                    Log.e("NetworkUtil", "httpPost failed: " + url, e);
                }
            }
        }).start();
    }
}

package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos engine's JavaScript bridge: there is no script engine here; it logs the script it is given. */
public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}

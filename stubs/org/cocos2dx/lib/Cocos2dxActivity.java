package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the Cocos engine's activity: there is no GL thread here, so its work runs on the UI thread. */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}

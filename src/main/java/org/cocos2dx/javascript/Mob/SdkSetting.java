/*
 * Keeps string settings in a private preferences file shared by all callers. A missing key reads
 * back as "". apply() writes to disk in the background, but a following read already sees the new
 * value.
 */
package org.cocos2dx.javascript.Mob;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkSetting {
    private static SharedPreferences prefs(Context context){
        return context.getSharedPreferences("SdkSetting", Context.MODE_PRIVATE);
    }

    public static void saveSeting(Context context, String key, String value){
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getSetting(Context context, String key){
        return prefs(context).getString(key, "");
    }
}

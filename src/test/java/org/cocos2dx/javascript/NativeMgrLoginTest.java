/*
 * Covers the game-login paths that never show a login page: refused permissions, and a number
 * already saved from an earlier login.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.cocos2dx.javascript.Mob.SdkSetting;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class NativeMgrLoginTest extends LoginTestBase {
    @Test
    public void refusedPermissionsTellTheGameLoginFailed() {
        start(true);
        gameLogin(false);
        // The permissions must be requested in exactly this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A refusal sends exactly one script, with an empty phone and valid false.
        assertEquals(Arrays.asList("window.NativeMgr.OnPhoneLogin({\"phone\":\"\",\"valid\":false})"), scripts());
    }

    @Test
    public void savedNumberLogsInWithoutDialog() {
        start(true);
        // A number stored under "phoneNumber" is enough to log in. As the next lines check, it is
        // reported valid without any dialog.
        SdkSetting.saveSeting(activity, "phoneNumber", "13812345678");
        gameLogin(true);
        assertEquals(Arrays.asList("window.NativeMgr.OnPhoneLogin({\"phone\":\"13812345678\",\"valid\":true})"), scripts());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

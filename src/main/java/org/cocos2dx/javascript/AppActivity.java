/*
 * Hosts the game and ties phone login to the activity lifecycle. onCreate records the instance
 * that getInstance() returns, which is null until then. It gives the activity to the Mob SDK as
 * its context and builds a main-looper Handler that forwards every message to PhoneLoginMgr before
 * calling PhoneLoginMgr.init. requestPermission asks for two permissions under request code 1, and
 * their result reaches PhoneLoginMgr as one boolean.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mob.b_2;

import org.cocos2dx.javascript.Mob.PhoneLoginMgr;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    private static AppActivity _instance;
    private Handler phoneHandler;

    public static AppActivity getInstance(){
        return _instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance=this;
        b_2.a(this);
        phoneHandler=new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PhoneLoginMgr.getInstance().handleMessage(this,msg);
            }
        };
        PhoneLoginMgr.getInstance().init(this);
    }

    public Handler getPhoneHandler(){
        return phoneHandler;
    }

    public void requestPermission(){
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS},1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as with a cancelled request, counts as refused. Otherwise every
        // entry must be granted: {GRANTED, DENIED} gives true & true & false = false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PhoneLoginMgr.getInstance().requestPermissionCallback(granted);
    }
}

/*
 * Outcome of a phone login: the verified number on success, or a reason text on failure.
 */
package org.cocos2dx.javascript.Mob;

public interface MobCallBack {
    void onSuccess(String phone);

    void onFail(String msg);
}

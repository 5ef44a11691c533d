/*
 * Starting with a ready SIM must register the activity as the instance. It must also report the
 * privacy grant and run one-click pre-verification, which the test reads from the stubs' log
 * lines.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppActivityTest extends LoginTestBase {
    @Test
    public void startInitialisesPhoneLogin() {
        start(true);
        assertSame(activity, AppActivity.getInstance());
        assertTrue(logs("MobSDK").contains("policy granted: true"));
        assertTrue(logs("SecVerify").contains("verify supported: true"));
        assertTrue(logs("SecVerify").contains("preVerify"));
    }
}

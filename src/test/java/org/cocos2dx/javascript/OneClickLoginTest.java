/*
 * Drives the one-click page that opens when a SIM is ready. It checks the server query built from
 * the SDK's tokens, the page's two extra buttons, and the toast shown when the SIM disappears
 * before login.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.pelbs.book1005.R;

import org.cocos2dx.javascript.Mob.OtherPhoneDialog;
import org.cocos2dx.javascript.Mob.QuestionDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class OneClickLoginTest extends LoginTestBase {
    @Test
    public void loginButtonVerifiesWithServerAndTellsGame() throws Exception {
        answer = "{\"isValid\":1,\"phone\":\"13912345678\",\"valid\":true}";
        // "46000" is in OperatorUtils' first list, and the operator is sent to the server as the
        // raw code.
        Dialog page = openLogin("46000", true);
        view(page, "本机号码一键登录").performClick();
        waitFor(() -> !scripts().isEmpty());
        // The stub's last SecVerify line is "one-click login: token=...&opToken=...". Removing the
        // prefix leaves the start of the expected query.
        String tokens = logs("SecVerify").get(logs("SecVerify").size() - 1).replace("one-click login: ", "");
        // type=1 marks one-click login, against type=2 for code login. packageIdx=7 comes from
        // openLogin's setAppInfo.
        assertEquals("POST " + tokens + "&operator=46000&type=1&packageIdx=7", query);
        assertEquals(Arrays.asList("window.NativeMgr.OnPhoneLogin({\"phone\":\"13912345678\",\"valid\":true})"), scripts());
        // After a verified login, the one-click page is closed.
        assertFalse(page.isShowing());
    }

    @Test
    public void pageButtonsOpenQuestionAndOtherNumberDialogs() {
        Dialog page = openLogin("46000", true);
        view(page, "遇到问题").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuestionDialog);
        view(page, "其他手机号登录").performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        assertTrue(other instanceof OtherPhoneDialog);
        ((TextView) other.findViewById(R.id.other_editPhoneNumber)).setText("13812345678");
        other.findViewById(R.id.other_send_verify_btn).performClick();
        assertTrue(logs("PhoneSdk").contains("发送验证码成功"));
    }

    @Test
    public void simGoneAtLoginToasts() {
        start(true);
        // One-click support is checked again at login, so a SIM that disappears after startup
        // gives this toast instead of a page.
        telephony().setSimState(TelephonyManager.SIM_STATE_ABSENT);
        gameLogin(true);
        assertEquals("没有安装手机卡，请先安装手机卡", ShadowToast.getTextOfLatestToast());
    }
}

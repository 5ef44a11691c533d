/*
 * Covers login with an SMS code in the dialog that opens when no SIM is ready. It checks the input
 * rules and their toasts, the countdown, the server query, and what happens on acceptance and on
 * refusal. It also checks the number rule and the operator mapping on their own.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.pelbs.book1005.R;

import org.cocos2dx.javascript.Mob.OperatorUtils;
import org.cocos2dx.javascript.Mob.OtherPhoneDialog;
import org.cocos2dx.javascript.Mob.SdkSetting;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SmsLoginTest extends LoginTestBase {
    private Dialog dialog;

    private TextView field(int id) {
        return dialog.findViewById(id);
    }

    /**
     * Fills the number field and asks for a code; the dialog checks the number first.
     */
    private void requestCode(String phone) {
        field(R.id.other_editPhoneNumber).setText(phone);
        field(R.id.other_send_verify_btn).performClick();
    }

    /** No SIM: the game's login opens the number-and-code dialog. */
    private void openDialog() {
        // An empty operator and no ready SIM rule out one-click login.
        dialog = openLogin("", false);
        assertTrue(dialog instanceof OtherPhoneDialog);
    }

    @Test
    public void codeLoginChecksInputCountsDownAndTellsGame() throws Exception {
        // status 200 makes the server accept the code; the refusal test below uses 500.
        answer = "{\"status\":200}";
        openDialog();
        // An empty number and a malformed one give two different toasts.
        requestCode("");
        assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());
        requestCode("12345");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        requestCode("13812345678");
        // The SMS SDK stub logs each request with zone 86 and reports success at once.
        assertTrue(logs("SMSSDK").contains("code requested for 86/13812345678"));
        // The send button stays disabled while the countdown runs.
        assertFalse(field(R.id.other_send_verify_btn).isEnabled());
        waitFor(() -> field(R.id.textTime).getText().toString().equals("59秒后可以重新发送"));
        // Two consecutive readings show the count moving down by one second a tick. waitFor's 5 s
        // limit bounds the wait.
        waitFor(() -> field(R.id.textTime).getText().toString().equals("58秒后可以重新发送"));
        // With the code field still empty, login stops at a toast and sends nothing.
        field(R.id.other_login_btn).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        field(R.id.other_editVerifyNumber).setText("4321");
        field(R.id.other_login_btn).performClick();
        waitFor(() -> !scripts().isEmpty());
        // The SMS app key, number, code and zone go in the query. type=2 marks code login, and
        // packageIdx=7 comes from setAppInfo.
        assertEquals("POST appkey=YOUR_SMS_APP_KEY&phone=13812345678&code=4321&zone=86&type=2&packageIdx=7", query);
        assertEquals(Arrays.asList("window.NativeMgr.OnPhoneLogin({\"phone\":\"13812345678\",\"valid\":true})"), scripts());
        // The number is saved so the next login can skip the dialog, as NativeMgrLoginTest shows.
        assertEquals("13812345678", SdkSetting.getSetting(activity, "phoneNumber"));
    }

    @Test
    public void refusedCodeToastsAndGivesLoginButtonBack() throws Exception {
        answer = "{\"status\":500}";
        openDialog();
        requestCode("13812345678");
        field(R.id.other_editVerifyNumber).setText("4321");
        field(R.id.other_login_btn).performClick();
        // The login button is disabled while the request is in flight. The next lines check it
        // comes back after the refusal.
        assertFalse(field(R.id.other_login_btn).isEnabled());
        waitFor(() -> "验证码填写错误，请检查清楚后再填写".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(field(R.id.other_login_btn).isEnabled());
        assertTrue(scripts().isEmpty());
        // A refused code saves nothing and sends nothing to the game.
        assertEquals("", SdkSetting.getSetting(activity, "phoneNumber"));
    }

    @Test
    public void chinaPhoneNumberRule() {
        // Accepted eleven-digit numbers, including the 162, 171 and 191 prefixes.
        for (String phone : new String[]{"13812345678", "14512345678", "16612345678", "19912345678", "16212345678", "17112345678", "19112345678"}) {
            assertTrue(phone, OtherPhoneDialog.isChinaPhoneLegal(phone));
        }
        // Rejected: ten digits, twelve digits, a 154 prefix and a leading 2.
        for (String phone : new String[]{"1381234567", "138123456789", "15412345678", "23812345678"}) {
            assertFalse(phone, OtherPhoneDialog.isChinaPhoneLegal(phone));
        }
    }

    @Test
    public void operatorFromSimMccMnc() {
        // The SIM state does not matter here; only the activity is needed, because OperatorUtils
        // reaches the system service through AppActivity.getInstance().
        start(false);
        String[][] cases = {{"46000", "1"}, {"46008", "1"}, {"46001", "2"}, {"46009", "2"}, {"46003", "3"},
                {"46011", "3"}, {"46010", "0"}, {"310260", "0"}, {"", "0"}};
        for (String[] c : cases) {
            telephony().setSimOperator(c[0]);
            assertEquals(c[0], Integer.parseInt(c[1]), OperatorUtils.getCellularOperatorType());
        }
    }
}

/*
 * Sends a system SMS broadcast while the number-and-code dialog is open, and reads the code field
 * it fills. Two bodies are compared: one with a six-digit code and one whose only digit is too
 * short. A separate test clicks each link in the dialog's agreement text in on-screen order and
 * checks the page each one opens.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pelbs.book1005.R;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SmsAutoFillTest extends LoginTestBase {
    /** An incoming SMS as the system delivers it: one GSM SMS-DELIVER PDU with a UCS-2 body. */
    private String receiveSms(String body) throws Exception {
        // With no ready SIM, login opens the number-and-code dialog, which must already be
        // listening when the broadcast arrives.
        Dialog dialog = openLogin("46001", false);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0, 4, 4, (byte) 0x81, 0x01, 0x69, 0, 8, 0x62, 0x21, 0x21, 0, 0, 0, 0, (byte) text.length};
        // The body's UTF-16BE bytes follow the fixed header, and its last header byte carries
        // their length.
        byte[] pdu = Arrays.copyOf(head, head.length + text.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"));
        // Broadcasts are delivered through the main looper, so nothing reaches the receiver until
        // it is run here.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) dialog.findViewById(R.id.other_editVerifyNumber)).getText().toString();
    }

    @Test
    public void smsCodeFillsCodeField() throws Exception {
        // 482913 is the only run of 4 to 6 digits; the "5" in "5分钟" is too short.
        assertEquals("482913", receiveSms("【游戏】您的验证码是482913，5分钟内有效"));
    }

    @Test
    public void smsWithoutCodeLeavesFieldEmpty() throws Exception {
        // The one digit in "2次" is below the four-digit minimum, so the field stays empty.
        assertEquals("", receiveSms("【游戏】欢迎回来，2次登录失败请联系客服"));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        TextView terms = openLogin("46001", false).findViewById(R.id.login_use_this_number_privacy2);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no order, so the links are sorted by where they start in the text to
        // match the pages array.
        Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        // The second and third addresses contain "abc", the company that openLogin passes to
        // setAppInfo.
        String[] pages = {"https://ms.zzx9.cn/html/oauth/protocol2.html", "http://privateabc.portal.example/index.html",
                "http://useragree.portal.example/index.html"};
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(terms);
            // Each link goes through the agreement helper stub, which starts one ACTION_VIEW
            // activity for its address.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(pages[i], opened.getDataString());
        }
    }
}

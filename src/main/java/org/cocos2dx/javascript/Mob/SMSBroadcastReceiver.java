/*
 * Joins the bodies of every part of the incoming message into one string before searching it. A
 * code split across parts is therefore still found.
 */
package org.cocos2dx.javascript.Mob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Hands the listener the verify code (the run of 4 to 6 digits) of each incoming SMS. */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    public interface ISMSListener {
        void onSmsReceiver(String number);
    }

    /**
     * The lookarounds reject runs inside longer digit strings. In "验证码是482913，5分钟" this finds
     * 482913 but not the single 5. A seven-digit run gives no match from inside it.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
    private final ISMSListener listener;

    public SMSBroadcastReceiver(ISMSListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        Matcher matcher = CODE.matcher(body);
        // Only the first match is passed on. With no match, the listener is not called at all.
        if (matcher.find()) {
            listener.onSmsReceiver(matcher.group());
        }
    }
}

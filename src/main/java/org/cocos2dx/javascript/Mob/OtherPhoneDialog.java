/*
 * Shows a phone-number login form in which the user types a mobile number, requests a code and
 * submits both. onCreate inflates the layout, then initViewEvent wires the widgets. The send
 * button checks the number against a mainland mobile pattern, passes it to d_2.a and starts a
 * 60-second countdown on a Timer whose ticks are posted back to the UI thread. The login button
 * hands number and code to PhoneLoginMgr.specialLogin and stays disabled until enableSureButton is
 * called. Between onStart and onStop an SMSBroadcastReceiver with this dialog as listener is
 * registered, and onSmsReceiver writes what it delivers into the code field.
 */
package org.cocos2dx.javascript.Mob;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.d_2;

import com.mob.b_2;
import com.mob.secverify.g_2;
import com.mob.secverify.h.a_2;
import com.pelbs.book1005.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号码登录方式
 */
public class OtherPhoneDialog extends Dialog implements SMSBroadcastReceiver.ISMSListener {
    private Context context;
    private Button verifyButton ;
    private Button sureButton ;
    private TextView editVerifyNumber;
    private TextView editPhoneNumber;
    /**
     * Created anew in each onStart and unregistered in onStop, so every registration is paired
     * with one start/stop cycle.
     */
    private SMSBroadcastReceiver smsReceiver;
    /**
     * Agreement page for the detected operator, set by buildSpanString and read when the operator
     * clause is clicked. It stays null when the operator type is not 1, 2 or 3, and
     * gotoAgreementPage then returns early.
     */
    private String url;

    /**
     * A new Timer is made for each accepted send click and cancels itself when the countdown
     * reaches zero.
     */
    private Timer timer = null;
    /**
     * Seconds left before another code can be requested. It is decremented on the Timer thread,
     * read on the UI thread and reset to 0 in onStart.
     */
    private int timerCount = 0;


    /**
     * Keeps the context for toasts, resources and receiver registration; no views exist until
     * onCreate runs.
     */
    public OtherPhoneDialog(Context context) {
        super(context, R.style.other_telphone_login);
        this.context=context;
    }


    /**
     * Builds the consent sentence and styles it: the whole text gets the common black colour, then
     * the operator clause, privacy policy and user agreement each get a ClickableSpan and their
     * own colour. For type 1 the text starts 同意《中国移动认证服务条款》, so operatorIndex is 2, right after
     * the two-character 同意. For an unknown operator the name is empty and its spans have zero
     * length.
     */
    private SpannableString buildSpanString() {
        String operatorName = "";
        // Each branch pairs the displayed operator clause with the agreement address stored in url
        // for the click handler.
        if(OperatorUtils.getCellularOperatorType() == 1){
            operatorName = "《中国移动认证服务条款》";
            url = "https://wap.cmpassport.com/resources/html/contract.html";
        }else if(OperatorUtils.getCellularOperatorType() == 2){
            operatorName = "《中国联通认证服务条款》";
            url = "https://ms.zzx9.cn/html/oauth/protocol2.html";
        }else if(OperatorUtils.getCellularOperatorType() == 3){
            operatorName = "《中国电信认证服务条款》";
            url = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
        }
        String userOperatorofString = "同意"+operatorName+"及《隐私政策》和《用户使用协议》并授权秒验使用本机号码登录";
        int operatorColor=b_2.e().getResources().getColor(R.color.sec_verify_demo_text_color_common_black);
        // ARGB strings for Color.parseColor: userColor tints the operator clause, priColor the
        // privacy link and userAgreeColor the user agreement.
        String userColor = "#FFFE7A4E";
        String priColor = "#FF4E96FF";
        String userAgreeColor = "#FF4E96FF";
        String focusColor = "#FFFE7A4E";
        SpannableString ss = new SpannableString(userOperatorofString);
        int operatorIndex = userOperatorofString.indexOf(operatorName);
        ClickableSpan ss1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reads the url field at click time, so it reflects the most recent
                // buildSpanString call.
                gotoAgreementPage(url, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the underline ClickableSpan draws by default, leaving only the colour span
                // to mark the link.
                ds.setUnderlineText(false);
            }
        };
        ForegroundColorSpan fcs = new ForegroundColorSpan(operatorColor);
        // Set first over the full text; the narrower colour spans added afterwards paint over it
        // inside their ranges.
        ss.setSpan(fcs, 0, userOperatorofString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(ss1, operatorIndex, operatorIndex+operatorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan hcs2 = new ForegroundColorSpan(Color.parseColor(userColor));
        ss.setSpan(hcs2, operatorIndex, operatorIndex + operatorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        String userOperatorpri = "《隐私政策》";
        if (!TextUtils.isEmpty(userOperatorpri)) {
            // The phrase occurs once in the sentence, after the operator clause, so indexOf finds
            // its only position.
            int uopri = userOperatorofString.indexOf(userOperatorpri);
            ClickableSpan ss2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The address embeds PhoneLoginMgr's appCompany, so setAppInfo must have run
                    // for the right company to appear; otherwise the default value is used.
                    gotoAgreementPage("http://private"+ PhoneLoginMgr.getInstance().getAppCompany() +".portal.example/index.html", null);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ss.setSpan(ss2, uopri, uopri+ userOperatorpri.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan hcs3 = new ForegroundColorSpan(Color.parseColor(priColor));
            ss.setSpan(hcs3, uopri, uopri + userOperatorpri.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        String userOperatorAgree = "《用户使用协议》";
        if (!TextUtils.isEmpty(userOperatorAgree)) {
            // The phrase occurs once, so lastIndexOf gives the same position indexOf would.
            int uoagree = userOperatorofString.lastIndexOf(userOperatorAgree);
            ClickableSpan ss3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    gotoAgreementPage("http://useragree.portal.example/index.html", null);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ss.setSpan(ss3, uoagree, uoagree + userOperatorAgree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan hcs4 = new ForegroundColorSpan(Color.parseColor(userAgreeColor));
            ss.setSpan(hcs4, uoagree, uoagree + userOperatorAgree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * Puts the address into an Intent under extra_agreement_url and hands it with b_2.e() to
     * a_2.a. A null or empty address only logs and returns, which is what happens for an unknown
     * operator.
     */
    private static void gotoAgreementPage(String url, String privacy) {
        if (TextUtils.isEmpty(url)) {
            Log.e("OtherPhoneDialog","gotoAgreementPage return");
            return;
        }
        a_2 util = new a_2();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("extra_agreement_url", url);
        // The operator link passes an empty string and the two policy links pass null, so none of
        // the callers here add this extra.
        if (!TextUtils.isEmpty(privacy)) {
            resultIntent.putExtra("privacy", privacy);
        }
        util.a(b_2.e(), resultIntent);
    }



    /**
     * Must run after setContentView, because every findViewById here resolves against the inflated
     * layout. It caches the form widgets used by the listeners and by enableSureButton.
     */
    @SuppressLint({"WrongViewCast", "ClickableViewAccessibility"})
    private void initViewEvent() {
        this.verifyButton=findViewById(R.id.other_send_verify_btn);
        this.sureButton = findViewById(R.id.other_login_btn);
        this.editVerifyNumber=findViewById(R.id.other_editVerifyNumber);
        this.editPhoneNumber=findViewById(R.id.other_editPhoneNumber);

        TextView tvPrivacy = findViewById(R.id.login_use_this_number_privacy2);
        tvPrivacy.setText(buildSpanString());
        // A transparent highlight hides the tap flash on link spans. LinkMovementMethod is what
        // lets the ClickableSpans receive taps at all.
        tvPrivacy.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        verifyButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input gets its own short toast; any other text must pass isChinaPhoneLegal
                // before a code is requested.
                if(editPhoneNumber.getText().length() == 0){
                    Toast.makeText(context, "电话号码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }else if (!isChinaPhoneLegal(editPhoneNumber.getText().toString())){
                    Toast.makeText(context, "手机号码不正确", Toast.LENGTH_LONG).show();
                    return;
                }

                // Zone 86 and the typed number go to d_2.a. The button is then disabled so it
                // cannot fire again during the countdown.
                d_2.a("86", editPhoneNumber.getText().toString());
                verifyButton.setEnabled(false);

                // Example: the count starts at 60 and the first tick runs at once (delay 0),
                // showing 59. One tick per second follows until 0, about 60 seconds in, when the
                // button is re-enabled, the label cleared and the Timer cancelled.
                timerCount = 60;
                timer = new Timer();
                editVerifyNumber.requestFocus();

                TimerTask task = new TimerTask() {
                    public void run() {
                        // The guard keeps the count at zero if a tick arrives after it hit zero
                        // but before the cancel took effect.
                        if(timerCount>0) timerCount--;
                        TextView time = findViewById(R.id.textTime);
                        // TimerTask runs on the Timer's own thread, so the label update is posted
                        // to the UI thread with View.post.
                        time.post(new Runnable() {
                            @Override
                            public void run() {
                                if(timerCount == 0){
                                    verifyButton.setEnabled(true);
                                    time.setText("");
                                    timer.cancel();
                                }else{
                                    time.setText(timerCount+"秒后可以重新发送");
                                }
                            }

                        });
                    }
                };

                // 每秒刷新一次倒计时
                timer.schedule(task, 0, 1000);

            }
        });

        // Shrinks the button to 95% on press and restores it on release. Returning false leaves
        // the event unconsumed, so the click listener still fires.
        verifyButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() == R.id.other_send_verify_btn) {
                            verifyButton.setScaleX(0.95f);
                            verifyButton.setScaleY(0.95f);
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (v.getId() == R.id.other_send_verify_btn) {
                            verifyButton.setScaleX(1f);
                            verifyButton.setScaleY(1f);
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });

        findViewById(R.id.login_question_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                g_2.a();
            }
        });


        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that some code was typed; the number is sent as it stands in the
                // field at submit time, without being checked again.
                if(editVerifyNumber.getText().length() == 0){
                    Toast.makeText(context, "验证码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                PhoneLoginMgr.getInstance().specialLogin(editPhoneNumber.getText().toString(),editVerifyNumber.getText().toString());

                // Disabled after submitting to block duplicate requests. PhoneLoginMgr turns it
                // back on through enableSureButton when the code is rejected or the reply cannot
                // be parsed.
                sureButton.setEnabled(false);
            }
        });

        // Same press-scale effect as on the send button, with false returned so the click still
        // goes through.
        sureButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() == R.id.other_login_btn) {
                            sureButton.setScaleX(0.95f);
                            sureButton.setScaleY(0.95f);
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (v.getId() == R.id.other_login_btn) {
                            sureButton.setScaleX(1f);
                            sureButton.setScaleY(1f);
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });
    }



    /**
     * Accepts exactly 11 digits: a three-digit prefix from the listed ranges, then eight more. For
     * example, 13812345678 matches through 13[0-9], while 14412345678 fails because after 14 only
     * 5 to 9 are allowed. The pattern is compiled again on every call.
     */
    public static boolean isChinaPhoneLegal(String str)
    {
        String regExp = "^((13[0-9])|(14[5-9])|(15[0-3,5-9])|(16[2,5-7])|(17[0-8])|(18[0-9])|(19[0-3,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }





    @Override
    public void dismiss() {
        // Hides the soft keyboard while the focused view still has a window token, then dismisses.
        // This only happens when a TextView holds focus.
        View view = this.getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * Called by PhoneLoginMgr after a failed code check; relies on onCreate having run, since
     * sureButton is assigned in initViewEvent.
     */
    public void enableSureButton(){
        sureButton.setEnabled(true);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before initViewEvent looks up its widgets.
        View v = LayoutInflater.from(context).inflate(R.layout.other_telphone_login,null);
        setContentView(v);
        initViewEvent();
    }


    @Override
    public void onSmsReceiver(String number){
        // Fills the code field with whatever the receiver passes; the log line leaves out the code
        // itself.
        editVerifyNumber.setText(number);
        Log.e("editVerifyNumber","verify code received");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registers a fresh receiver for SMS_RECEIVED on each start; onStop unregisters it.
        smsReceiver = new SMSBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        context.registerReceiver(smsReceiver, filter);
        Log.e("onStart","ndroid.provider.Telephony.SMS_RECEIVED");

        // Setting the count to 0 also ends any countdown still running: its next tick finds 0,
        // re-enables the send button and cancels its Timer.
        timerCount = 0;
        TextView time = findViewById(R.id.textTime);
        time.setText("");

    }

    @Override
    protected void onStop(){
        super.onStop();

        // Pairs with the registration made in onStart.
        context.unregisterReceiver(smsReceiver);

    }
}

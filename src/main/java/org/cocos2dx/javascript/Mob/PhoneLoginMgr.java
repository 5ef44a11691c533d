/*
 * Coordinates phone-number login through a lazily created singleton. init must first receive a
 * Context that is an AppActivity. login asks that activity for permissions, and
 * requestPermissionCallback then chooses a route from isVerifySupport and the saved phoneNumber
 * setting: a g_2.a listener whose token values are posted to the verify server, a direct
 * onSuccess, or an OtherPhoneDialog whose number and code go through specialLogin. Requests are
 * posted with codes 3 and 4, matching the msg.what values handleMessage routes to onQuickGetPhone
 * and onVerifyLogin, which report results to JavaScript through NativeMgr.OnCallBackToJs.
 */
package org.cocos2dx.javascript.Mob;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.smssdk.a_2;
import cn.smssdk.d_2;

import com.mob.b_2;
import com.mob.secverify.c.b.b;
import com.mob.secverify.e.g;
import com.mob.secverify.e.n;
import com.mob.secverify.f_2;
import com.mob.secverify.g_2;
import com.mob.secverify.i;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeMgr;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginMgr {
    /**
     * Set by login. requestPermissionCallback does nothing without it, and onVerifyLogin uses it
     * only to report a malformed reply.
     */
    private MobCallBack logincallBack=null;
    private Context _context;
    public static  PhoneLoginMgr _instance;

    /**
     * Read once from g_2.c() in init. It gates the setup there and the token route in
     * requestPermissionCallback.
     */
    private boolean isVerifySupport=false;

    /**
     * Opened by the permission flow, while otherPhoneDialog is opened by otherPhoneLogin;
     * enableSureButton checks both because a rejected code may come from either.
     */
    private OtherPhoneDialog normalDialog=null;
    private OtherPhoneDialog otherPhoneDialog=null;

    /**
     * Number from the latest specialLogin, kept so onQuickGetPhone can report and save it when the
     * server accepts the code.
     */
    private String otherPhoneNum="";
    /**
     * setAppInfo overrides these defaults. appCompany also feeds the privacy link in
     * OtherPhoneDialog, and packageIdx is appended to every request.
     */
    public  String appCompany="zqhy";
    public  String packageIdx="1";
    public  String PhoneVerifyIP="http://203.0.113.10:";
    public  String PhoneVerifyPort="10502";

    /**
     * Both templates end in packageIdx= so the index can be appended after String.format. The
     * token route sends type=1 and the SMS route type=2; with index 1 a request ends in
     * &packageIdx=1.
     */
    private String urlQuickSms="?token=%s&opToken=%s&operator=%s&type=1&packageIdx=";
    private String urlSmsSdk ="?appkey=%s&phone=%s&code=%s&zone=86&type=2&packageIdx=";

    public static PhoneLoginMgr getInstance(){
        if(_instance==null)
            _instance=new PhoneLoginMgr();
        return _instance;
    }

    /**
     * Must run before login, because later calls cast _context to AppActivity. All g_2 setup and
     * the d_2 handler are skipped unless g_2.c() reports support, and preVerify comes last, after
     * the UI and dialog settings.
     */
    public void init(Context ct){
        _context=ct;
        b_2.a(true,null);
        isVerifySupport = g_2.c();

        if(isVerifySupport){
            initVerifyCodeHandler();
            // 自定义 UI
            g_2.a(new g.a_2().a());
            // 自定义 dialog
            g_2.a(DialogAdapter.class);
            //关闭自动的Loading效果
            g_2.a(false);
            // 预取号
            preVerify();
        }else{
            Log.w("PhoneSdk", "当前环境不支持一键登录, error: SecVerify.isVerifySupport");
        }
    }

    /**
     * Values are read each time a request or link is built, so changes apply to later requests
     * only.
     */
    public void setAppInfo(String paramAppCompany,String paramIdx){
        Log.e("setAppInfo","appCompany:"+paramAppCompany+" idx: "+paramIdx);
        this.packageIdx=paramIdx;
        this.appCompany=paramAppCompany;
    }

    public String getAppCompany(){
        return this.appCompany;
    }

    /**
     * Stores the callback first so that requestPermissionCallback, which acts on the permission
     * outcome, finds it.
     */
    public void login(MobCallBack callback){
        logincallBack = callback;
        AppActivity context=(AppActivity)_context;
        context.requestPermission();
    }



    //获取授权权限之后回调
    public void requestPermissionCallback(boolean result){
        if(logincallBack==null){
            Log.w("CallBack","回调函数不存在,不执行回调");
            return;
        }
        if(result==true){
            String phoneNumber = SdkSetting.getSetting(_context,"phoneNumber");
            Log.i("requestPermissionCallback","phoneNumber:"+phoneNumber);
            if(isVerifySupport && phoneNumber=="") {
                //电话登陆流程,一键登陆
                Log.i("requestPermissionCallback","0");
                g_2.a(new i() {
                    @Override
                    public void a(n verifyResult) {
                        // The three values are formatted into urlQuickSms in the order token,
                        // opToken, operator and posted with code 4, which handleMessage routes to
                        // onVerifyLogin.
                        String token = verifyResult.a();
                        String opToken = verifyResult.b();
                        String operator = verifyResult.c();
                        Log.i("phoneSdk", "获得授权码成功 " + operator);
                        //把三个参数返回给服务器校验接口,返回success,并带自己的手机号
                        AppActivity activity = (AppActivity)_context;
                        Handler handler=activity.getPhoneHandler();

                        Log.i("requestPermissionCallback","urlQuickSms:"+urlQuickSms);
                        NetworkUtil.httpPost(handler,PhoneVerifyIP+PhoneVerifyPort+String.format(urlQuickSms,token,opToken,operator)+packageIdx,4);
                    }

                    @Override
                    public void a(b o) {
                        // Error code 6119002 gets a toast; every other code is only logged.
                        if (o.a() == 6119002){
                            Toast.makeText(AppActivity.getInstance(), "没有安装手机卡，请先安装手机卡", Toast.LENGTH_LONG).show();
                        }
                        Log.e("phoneSdk", o.toString());
                    }

                    @Override
                    public void b() {

                    }

                    @Override
                    public void c() {

                    }
                });
            }else if(phoneNumber != ""){
                logincallBack.onSuccess(phoneNumber);
            }else {
                this.normalDialog = new OtherPhoneDialog(_context);
                this.normalDialog.show();
            }
        }else{
            // A denied permission fails the login callback at once and shows no dialog.
            logincallBack.onFail("授权失败,无法登录");
        }
    }


    /**
     * With result -1, only event 2 does anything (a log line), and events 3 and 9 are no-ops. Any
     * other non-zero result casts data to Throwable and prints it.
     */
    private void initVerifyCodeHandler(){
        d_2.a(new a_2() {
            @Override
            public void a(int event, int result, Object data) {
                if (result == -1) {
                    if (event == 3) {

                    } else if (event == 2) {
                        // 请求发送短信验证码结果
                        Log.e("PhoneSdk", "发送验证码成功");
                    } else if (event == 9) {

                    }
                } else if (result != 0) {
                    ((Throwable)data).printStackTrace();
                }
            }
        });
    }

    /**
     * Success is ignored. A failure logs a text like 错误码: <code> followed by 错误信息: <message>,
     * adding a 详细信息 line only when the cause has a non-empty message.
     */
    private void preVerify() {
        g_2.a(5000);
        g_2.b(true);
        g_2.a(new f_2() {
            @Override
            public void a(Void o) {

            }

            @Override
            public void a(b o) {
                Throwable error = o.getCause();
                String detail = null;
                if (error != null) {
                    detail = error.getMessage();
                }
                Log.e("PhoneSdk", "preVerify failed", o);
                String content = "错误码: " + o.a() + "\n错误信息: " + o.getMessage();
                content = !TextUtils.isEmpty(detail) ? content + "\n" + "详细信息: " + detail : content;
                Log.e("PhoneSdk",content);
            }
        });
    }


    /**
     * Any exception from either branch, such as a ClassCastException when obj is not a String, is
     * logged and swallowed here; other what values are ignored.
     */
    public void handleMessage(Handler handler, Message msg){
        try {
            switch (msg.what) {
                case 3: {//短信登陆结果回调
                    String strJson= (String)msg.obj;
                    this.onQuickGetPhone(strJson);
                    break;
                }
                case 4: {//一键登陆结果回调
                    String strJson= (String)msg.obj;
                    this.onVerifyLogin(strJson);
                    break;
                }
            }
        }catch(Exception e){
            Log.e("handleMessage","请求接口数据回包错误");
        }
    }


    /**
     * Saves the number before posting so onQuickGetPhone can report it. The request uses code 3,
     * which handleMessage routes to onQuickGetPhone.
     */
    public void specialLogin(String phone,String verifyCode){
        AppActivity activity = (AppActivity)_context;
        Handler handler=activity.getPhoneHandler();

        this.otherPhoneNum = phone;
        NetworkUtil.httpPost(handler,PhoneVerifyIP+PhoneVerifyPort+String.format(urlSmsSdk,"YOUR_SMS_APP_KEY",phone,verifyCode)+packageIdx,3);
    }

    /**
     * Status 200 reports the remembered number as valid to JavaScript and saves it under
     * phoneNumber for later logins. Any other status, a missing status or malformed JSON
     * re-enables the login button for another try.
     */
    public void onQuickGetPhone(String strJson){
        try {

            Log.i("onQuickGetPhone","strJson:"+strJson);
            JSONObject resultJson = new JSONObject(strJson);
            int status = resultJson.getInt("status");
            JSONObject sendObject = new JSONObject();
            if(status==200){
                sendObject.put("phone",this.otherPhoneNum);
                sendObject.put("valid",true);
                SdkSetting.saveSeting(_context,"phoneNumber",this.otherPhoneNum);

                NativeMgr.OnCallBackToJs("OnPhoneLogin",sendObject.toString());

                g_2.a();
            }else{
                Toast.makeText(AppActivity.getInstance(), "验证码填写错误，请检查清楚后再填写", Toast.LENGTH_LONG).show();
                enableSureButton();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            enableSureButton();
        }
    }

    /**
     * Only dialogs that exist and are still showing are touched, so a closed or never-opened
     * dialog is skipped.
     */
    private void enableSureButton(){
        for (OtherPhoneDialog dialog : new OtherPhoneDialog[]{normalDialog, otherPhoneDialog}) {
            if (dialog != null && dialog.isShowing()) dialog.enableSureButton();
        }
    }

    /**
     * All three keys, isValid included, must be present, or a JSONException sends the failure to
     * logincallBack instead. Only phone and valid are forwarded to JavaScript.
     */
    public void onVerifyLogin(String strJson){
        try {

            JSONObject resultJson = new JSONObject(strJson);

            int isValid = resultJson.getInt("isValid");
            String phone = resultJson.getString("phone");
            boolean valid = resultJson.getBoolean("valid");

            JSONObject sendObject = new JSONObject();
            sendObject.put("phone",phone);
            sendObject.put("valid",valid);

            NativeMgr.OnCallBackToJs("OnPhoneLogin",sendObject.toString());
            g_2.a();
        } catch (JSONException e) {
            e.printStackTrace();
            logincallBack.onFail("请求接口数据回包错误");
        }
    }

    /**
     * Each call opens a fresh dialog and replaces the reference, so enableSureButton reaches only
     * the latest one.
     */
    public void otherPhoneLogin(){
        otherPhoneDialog = new OtherPhoneDialog(_context);
        otherPhoneDialog.show();
    }
}

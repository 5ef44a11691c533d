/*
 * Matches the whole MCC+MNC string exactly against three fixed lists. Any other value gives 0,
 * including an empty operator or a code of another length, such as a six-digit one. For example,
 * "46008" gives 1, "46011" gives 3 and "46010" gives 0.
 */
package org.cocos2dx.javascript.Mob;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.AppActivity;

import java.util.Arrays;
import java.util.List;

public class OperatorUtils {
    private static final List<String> MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
    private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");
    private static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011");

    /** 1 中国移动, 2 中国联通, 3 中国电信, 0 其他: from the SIM operator's MCC+MNC */
    public static int getCellularOperatorType(){
        // Needs AppActivity.onCreate to have run, or getInstance() is null and this throws.
        TelephonyManager tm = (TelephonyManager) AppActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        if (MOBILE.contains(operator)) return 1;
        if (UNICOM.contains(operator)) return 2;
        if (TELECOM.contains(operator)) return 3;
        return 0;
    }
}

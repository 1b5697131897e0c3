// Stand-in for the Rangers AppLog SDK's game helper (not the real library): each call is kept in
// AppLog.calls and logged; sends nothing.
package com.bytedance.applog;

import java.util.Map;

public final class WhalerGameHelper {
    public static void levelUp(int level, int exp, String method, int beforeLevel, Map<String, Object> extra) {
        AppLog.add("levelUp", level, exp, method, beforeLevel, extra);
    }

    public static void getCoins(String coinType, String method, int count, Map<String, Object> extra) {
        AppLog.add("getCoins", coinType, method, count, extra);
    }

    public static void costCoins(String coinType, String method, int count, Map<String, Object> extra) {
        AppLog.add("costCoins", coinType, method, count, extra);
    }

    public static void adButtonClick(String adType, String positionType, String position, Map<String, Object> extra) {
        AppLog.add("adButtonClick", adType, positionType, position, extra);
    }

    public static void adShow(String adType, String positionType, String position, Map<String, Object> extra) {
        AppLog.add("adShow", adType, positionType, position, extra);
    }

    public static void adShowEnd(String adType, String positionType, String position, String result,
            Map<String, Object> extra) {
        AppLog.add("adShowEnd", adType, positionType, position, result, extra);
    }
}

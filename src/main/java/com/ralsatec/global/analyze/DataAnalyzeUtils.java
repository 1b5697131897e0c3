package com.ralsatec.global.analyze;

import android.content.Context;

/**
 * The login dialog's events. source "1" is the login dialog; bind "0" a login, not an account bind.
 */
public class DataAnalyzeUtils {

    public static void showLoginWindow(Context context) {
        DataAnalyzeEvents.trackEvent(context, "g_l_show");
    }

    /**
     * A step of building the login dialog.
     */
    public static void track(Context context, String step) {
        DataAnalyzeEvents.trackEvent(context, step);
    }

    /**
     * The login dialog stayed on screen untouched.
     */
    public static void trackWindow(Context context) {
        DataAnalyzeEvents.trackEvent(context, "g_l_window_stay");
    }

    public static void clickLoginHelp(Context context, boolean botShown) {
        DataAnalyzeEvents.trackEvent(context, "g_l_help", "bot", botShown);
    }

    public static void chooseLoginType(Context context, String source, String loginType, String bind) {
        DataAnalyzeEvents.trackEvent(context, "g_l_choose", "source", source, "type", loginType, "bind", bind);
    }

    /**
     * @param status "1" success, "0" failure or cancel
     */
    public static void loginCallBack(Context context, String source, String loginType, String bind, String status, String message) {
        DataAnalyzeEvents.trackEvent(context, "g_l_result", "source", source, "type", loginType, "bind", bind,
                "status", status, "msg", message);
    }
}

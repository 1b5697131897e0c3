package com.ralsatec.analyze;

import android.app.Activity;
import android.content.Context;

/**
 * Records each step of the consent flow as a funnel event: the agreement page shown and closed
 * (u_deal_start / u_deal_end), the choice on it (u_deal_choice, "1" agree, "0" refuse), the
 * permission page (u_limit_start / u_limit_end), its confirm (u_limit_confirm) and the consent
 * done after it (u_limit_done).
 */
public class EventReporter {

    public static void reportProtocolPage(Context context, String step) {
        report(context, step, "");
    }

    public static void reportProtocolChoice(Context context, String choice) {
        report(context, "u_deal_choice", choice);
    }

    public static void reportPermissionPage(Context context, String step) {
        report(context, step, "");
    }

    public static void reportPermissionConfirm(Context context, String value) {
        report(context, "u_limit_confirm", value);
    }

    public static void reportPermissionDone(Context context, String value) {
        report(context, "u_limit_done", value);
    }

    private static void report(Context context, String event, String value) {
        AnalyticsReporter.report(context instanceof Activity ? (Activity) context : null, event, value);
    }
}

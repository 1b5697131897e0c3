// Stand-in for the Rangers AppLog SDK's game report helper (not the real library): each call is
// kept in AppLog.calls and logged; sends nothing.
package com.bytedance.applog;

public final class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        AppLog.add("onEventRegister", method, success);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
            String paymentChannel, String currency, boolean success, int amount) {
        AppLog.add("onEventPurchase", contentType, contentName, contentId, contentNum, paymentChannel, currency,
                success, amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.add("onEventCreateGameRole", roleId);
    }

    public static void onEventQuest(String questId, String questType, String questName, int questNo, boolean success,
            String description) {
        AppLog.add("onEventQuest", questId, questType, questName, questNo, success, description);
    }

    public static void onEventAccessAccount(String accountType, boolean success) {
        AppLog.add("onEventAccessAccount", accountType, success);
    }
}

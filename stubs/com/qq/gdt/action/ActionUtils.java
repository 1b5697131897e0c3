// Stand-in for the GDT user-action SDK's helpers (not the real library): each call is kept in
// GDTAction.calls and logged; sends nothing.
package com.qq.gdt.action;

public final class ActionUtils {
    public static void onLogin(String loginType, boolean success) {
        GDTAction.add("onLogin", loginType, success);
    }

    public static void onPurchase(String goodsType, String goodsName, String goodsId, int count, String payType,
            String currency, int amount, boolean success) {
        GDTAction.add("onPurchase", goodsType, goodsName, goodsId, count, payType, currency, amount, success);
    }

    public static void onCheckout(String goodsType, String goodsName, String goodsId, int count,
            boolean useVirtualCurrency, String virtualCurrencyName, String currency, boolean success) {
        GDTAction.add("onCheckout", goodsType, goodsName, goodsId, count, useVirtualCurrency, virtualCurrencyName,
                currency, success);
    }

    public static void onRegister(String registerType, boolean success) {
        GDTAction.add("onRegister", registerType, success);
    }

    public static void onCreateRole(String roleName) {
        GDTAction.add("onCreateRole", roleName);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.add("onUpdateLevel", level);
    }

    public static void onQuestFinish(String taskId, String taskType, String taskName, int taskSort, String taskDesc,
            boolean success) {
        GDTAction.add("onQuestFinish", taskId, taskType, taskName, taskSort, taskDesc, success);
    }

    public static void onBindAccount(String accountType, boolean success) {
        GDTAction.add("onBindAccount", accountType, success);
    }
}

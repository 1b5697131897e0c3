/*
 * Forwards the app's numbered events to the GDTAction SDK, one SDK call per known event id. init
 * reads the set id, secret key and channel from the config map and hands them to GDTAction.init;
 * if the set id or key is blank it also clears hasParams, which makes sendEvent drop every later
 * event. sendEvent parses the id, reads the payload fields it needs from the Bundle, and on any
 * exception inside its try falls back to logging the raw id with the whole Bundle as a JSON
 * action. The other overrides are empty, and getChannel tags this channel as GDT_ACTION.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.syvinor.market.global.Global;
import com.syvinor.market.utils.Logger;
import com.syvinor.market.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdGdtAction extends BaseThird {

    /**
     * Starts true and is only cleared by init; sendEvent checks it before doing anything, so init
     * must run first for the flag to mean anything.
     */
    private boolean hasParams = true;

    public ThirdGdtAction(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> config) {
        String userActionSetId = (String) config.get("gdt_user_action_set_id");
        String appSecretKey = (String) config.get("gdt_app_secret_key");
        // If either required value is blank, the flag is cleared so that events are later refused.
        if (StringUtils.isBlank(userActionSetId) || StringUtils.isBlank(appSecretKey)) {
            Logger.e("init...Not config gdt params");
            hasParams = false;
        }

        String channelId = (String) config.get("gdt_channel_id");

        // There is no early return above, so GDTAction.init is still reached with whatever values
        // were read, possibly blank ones; events stay blocked because hasParams remains false.
        GDTAction.init(Global.getInstance().getApplication(), userActionSetId, appSecretKey,
                channelId);
    }

    @Override
    public void sendEvent(String eventId, Bundle parameters) {
        // An event sent without params reads each field as missing.
        parameters = parameters == null ? new Bundle() : parameters;
        try {
            // This return sits inside the try, so an unconfigured channel returns here without
            // reaching the JSON fallback in the catch.
            if (!hasParams) {
                Logger.e("sendEvent...Not config gdt params");
                return;
            }

            Logger.d("gdt event: " + eventId);
            // A non-numeric id such as "abc" throws NumberFormatException here, which the catch
            // turns into a custom action named "abc" carrying the Bundle's entries.
            int eventIdInt = Integer.parseInt(eventId);
            // Ids that match no case fall to the default branch and send nothing.
            switch (eventIdInt) {
                case EventConstant.LAUNCH:
                    GDTAction.logAction("START_APP");
                    break;
                case EventConstant.LOGIN_SUCCESS: {
                    GDTAction.setUserUniqueId(parameters.getString("user_id"));
                    ActionUtils.onLogin(parameters.getString("login_type"), true);
                    break;
                }
                case EventConstant.LOGIN_FAIL: {
                    ActionUtils.onLogin(parameters.getString("login_type"), false);
                    break;
                }
                case EventConstant.LOGOUT_SUCCESS:
                    // Logout (LOGOUT_SUCCESS) clears the user id with an empty string rather than
                    // null.
                    GDTAction.setUserUniqueId("");
                    break;
                case EventConstant.PAY_FAIL:
                case EventConstant.PAY_SUCCESS: {
                    // PAY_SUCCESS is a successful purchase and PAY_FAIL a failed one; both share
                    // one call that differs only in the success flag.
                    boolean isSuccess = eventIdInt == EventConstant.PAY_SUCCESS;
                    // Missing Bundle strings come back as null; goods_count falls back to 1, while
                    // a missing goods_amount reads as 0 because getInt defaults to 0.
                    ActionUtils.onPurchase(parameters.getString("goods_type"), parameters.getString("goods_name"),
                            parameters.getString("goods_id"), parameters.getInt("goods_count", 1), parameters.getString("goods_pay_type"),
                            parameters.getString("goods_currency"), parameters.getInt("goods_amount"), isSuccess);
                    break;
                }
                case EventConstant.CREATE_ORDER: {
                    // Missing boolean flags read as false, so an order event without
                    // is_create_order_success is reported as a failed checkout.
                    ActionUtils.onCheckout(parameters.getString("goods_type"), parameters.getString("goods_name"),
                            parameters.getString("goods_id"), parameters.getInt("goods_count", 1), parameters.getBoolean("is_use_virtual_currency"),
                            parameters.getString("virtual_currency_name"), parameters.getString("goods_currency"),
                            parameters.getBoolean("is_create_order_success"));
                    break;
                }
                case EventConstant.REGISTER: {
                    ActionUtils.onRegister(parameters.getString("register_type"), true);
                    break;
                }
                case EventConstant.CREATE_NEW_ROLE: {
                    ActionUtils.onCreateRole(parameters.getString("role_name"));
                    break;
                }
                case EventConstant.LEVEL_UP: {
                    ActionUtils.onUpdateLevel(parameters.getInt("role_level"));
                    break;
                }
                case EventConstant.COMPLETE_LEVEL: {
                    // The quest counts as finished only when task_state is exactly the string "1";
                    // any other value, or a missing one, gives false.
                    ActionUtils.onQuestFinish(parameters.getString("task_id"), parameters.getString("task_type"), parameters.getString("task_name"),
                            parameters.getInt("task_sort"), parameters.getString("task_desc"), "1".equals(parameters.getString("task_state")));
                    break;
                }
                case EventConstant.BIND_SOCIAL_ACCOUNT: {
                    ActionUtils.onBindAccount(parameters.getString("bind_social_account_type"), true);
                    break;
                }
                case EventConstant.GAME_PAGE_VIEW: {
                    GDTAction.logAction("PAGE_VIEW");
                    break;
                }
                case EventConstant.GAME_CONTENT_VIEW: {
                    GDTAction.logAction("VIEW_CONTENT");
                    break;
                }
                case EventConstant.SHARE: {
                    GDTAction.logAction("SHARE");
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Each Bundle entry is copied into a JSONObject; a key whose value put rejects is
            // skipped after its stack trace is printed, and the rest are still sent under the
            // original id string.
            JSONObject jsonObject = new JSONObject();
            for (String key : parameters.keySet()) {
                try {
                    jsonObject.put(key, parameters.get(key));
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
            GDTAction.logAction(eventId, jsonObject);
        }
    }

    /**
     * The value-carrying variant, logPurchase and all the lifecycle hooks below do nothing for
     * this channel.
     */
    @Override
    public void sendEvent(String eventId, Double value, Bundle parameters) {

    }

    @Override
    public void logPurchase(String orderId, double price, String currency) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.GDT_ACTION;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}

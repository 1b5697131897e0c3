/*
 * Reports the app's numbered events to the ByteDance AppLog SDK through its AppLog,
 * GameReportHelper and WhalerGameHelper helpers. init needs a non-blank app id; without one it
 * clears hasParams and returns before AppLog.init, and every later event, resume and pause is then
 * dropped. With an id it builds an InitConfig from the channel and the game-mode flag, with A/B
 * testing off and auto start on, and initialises AppLog against the global Application. sendEvent
 * parses the id and maps known ids to one helper call each; any exception inside the try sends the
 * whole Bundle as a "custom_event" instead, and onResume and onPause forward the activity to
 * AppLog.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.WhalerGameHelper;
import com.syvinor.market.global.Global;
import com.syvinor.market.utils.Logger;
import com.syvinor.market.utils.StringUtils;

import java.util.Map;

public class ThirdRangersAppLog extends BaseThird {

    /**
     * Starts true and is cleared only when init finds no app id; all forwarding methods check it
     * first.
     */
    private boolean hasParams = true;

    public ThirdRangersAppLog(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> config) {
        String appId = (String) config.get("rangers_app_log_app_id");
        if (StringUtils.isBlank(appId)) {
            Logger.e("init...Not config rangers appId");
            hasParams = false;
            return;
        }

        String appChannel = (String) config.get("rangers_app_log_channel");
        // The config must hold a Boolean under rangers_app_log_is_game_mode, because the cast to
        // boolean unboxes and throws on a null or non-Boolean value.
        boolean enablePlay = (boolean) config.get("rangers_app_log_is_game_mode");

        InitConfig initConfig = new InitConfig(appId, appChannel);
        initConfig.setUriConfig(0);
        initConfig.setEnablePlay(enablePlay);
        initConfig.setAbEnable(false);
        initConfig.setAutoStart(true);
        AppLog.init(Global.getInstance().getApplication(), initConfig);
    }

    @Override
    public void sendEvent(String eventId, Bundle parameters) {
        // This check is outside the try, so an unconfigured channel also skips the custom_event
        // fallback.
        if (!hasParams) {
            Logger.e("sendEvent...Not config rangers appId");
            return;
        }

        Logger.d("rangers event: " + eventId);
        try {
            // A non-numeric id throws NumberFormatException here and ends in the catch, which
            // sends the Bundle under the fixed name custom_event; the id string itself is not
            // passed along.
            int eventIdInt = Integer.parseInt(eventId);
            // Ids that match no case fall to the default branch and send nothing; a null Bundle
            // only reaches the catch in cases that read from it.
            switch (eventIdInt) {
                case EventConstant.LOGIN_SUCCESS: {
                    AppLog.setUserUniqueID(parameters.getString("user_id"));
                    break;
                }
                case EventConstant.LOGOUT_SUCCESS:
                    // Logout (LOGOUT_SUCCESS) clears the unique id with an empty string.
                    AppLog.setUserUniqueID("");
                    break;
                case EventConstant.REGISTER: {
                    GameReportHelper.onEventRegister(parameters.getString("register_type"), true);
                    break;
                }
                case EventConstant.PAY_SUCCESS:
                // Success (PAY_SUCCESS) and failure (PAY_FAIL) differ only in the success flag;
                // goods_count defaults to 0 instead of 1.
                case EventConstant.PAY_FAIL: {
                    GameReportHelper.onEventPurchase(parameters.getString("goods_type"), parameters.getString("goods_name"),
                            parameters.getString("goods_id"), parameters.getInt("goods_count"), parameters.getString("goods_pay_type"),
                            parameters.getString("goods_currency"),
                            eventIdInt == EventConstant.PAY_SUCCESS,
                            parameters.getInt("goods_amount"));
                    break;
                }
                case EventConstant.LEVEL_UP: {
                    // Missing int fields such as get_exp or af_lev read as 0, and a missing method
                    // string reads as null.
                    WhalerGameHelper.levelUp(parameters.getInt("role_level"), parameters.getInt("get_exp"),
                            parameters.getString("method"), parameters.getInt("af_lev"), null);
                    break;
                }
                case EventConstant.GET_COINS:
                case EventConstant.COAST_COINS: {
                    String type = parameters.getString("coin_type");
                    String method = parameters.getString("coin_method");
                    int count = parameters.getInt("coin_count");
                    // GET_COINS records coins gained and COAST_COINS coins spent, using the same
                    // three bundle fields.
                    if (eventIdInt == EventConstant.GET_COINS) {
                        WhalerGameHelper.getCoins(type, method, count, null);
                    } else {
                        WhalerGameHelper.costCoins(type, method, count, null);
                    }
                    break;
                }
                case EventConstant.CREATE_NEW_ROLE: {
                    GameReportHelper.onEventCreateGameRole(parameters.getString("role_id"));
                    break;
                }
                case EventConstant.COMPLETE_LEVEL: {
                    // The quest is always reported as successful, with an empty string as the last
                    // argument, whatever the Bundle holds.
                    GameReportHelper.onEventQuest(parameters.getString("task_id"), parameters.getString("task_type"),
                            parameters.getString("task_name"), parameters.getInt("task_sort"), true, "");
                    break;
                }
                case EventConstant.BIND_SOCIAL_ACCOUNT: {
                    GameReportHelper.onEventAccessAccount(parameters.getString("bind_social_account_type"), true);
                    break;
                }
                case EventConstant.AD_BUTTON_CLICK:
                case EventConstant.AD_SHOW_BEGIN:
                case EventConstant.AD_SHOW_END: {
                    String adType = parameters.getString("ad_type");
                    String adPositionType = parameters.getString("ad_position_type");
                    String adPosition = parameters.getString("ad_position");
                    // AD_BUTTON_CLICK is an ad click, AD_SHOW_BEGIN an ad show and AD_SHOW_END an
                    // ad show end, which alone carries ad_result.
                    if (eventIdInt == EventConstant.AD_BUTTON_CLICK) {
                        WhalerGameHelper.adButtonClick(adType, adPositionType, adPosition, null);
                    } else if (eventIdInt == EventConstant.AD_SHOW_BEGIN) {
                        WhalerGameHelper.adShow(adType, adPositionType, adPosition, null);
                    } else {
                        WhalerGameHelper.adShowEnd(adType, adPositionType, adPosition, parameters.getString("ad_result"), null);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Fallback for any exception from the switch, such as a bad id or a failing helper
            // call, sends the original Bundle unchanged.
            AppLog.onEventV3("custom_event", parameters);
        }
    }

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
        if (!hasParams) {
            Logger.e("onResume...Not config rangers appId");
            return;
        }

        // Paired with AppLog.onPause in onPause; both are skipped when init found no app id.
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!hasParams) {
            Logger.e("onPause...Not config rangers appId");
            return;
        }

        AppLog.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.RANGERS_APP_LOG;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}

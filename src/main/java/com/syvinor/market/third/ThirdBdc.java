/*
 * Connects a RecordSDK-based analytics channel to the market SDK's third-party interface. init
 * reads access keys from the application manifest's meta-data and channel values from the game
 * config. It then installs CrashHandler, or turns the whole channel off through hasParams when the
 * keys are missing or reading them fails. Activity lifecycle calls forward to RecordSDK only while
 * hasParams holds. sendEvent turns a whitelist of numeric event codes into RecordSDK records: each
 * record has an event id, an event name, code-specific fields taken from the caller's Bundle and a
 * common set of ids. Two further codes update the OAID and ads JSON directly.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvinor.market.global.Global;
import com.syvinor.market.utils.Logger;
import com.syvinor.market.utils.StringUtils;
import com.yingxiong.common.ConfigSDK;
import com.yingxiong.common.CrashHandler;
import com.yingxiong.recordsdk.RecordSDK;

import java.util.HashMap;
import java.util.Map;

public class ThirdBdc extends BaseThird {

    /**
     * Starts true, so lifecycle calls made before init still reach RecordSDK. Only init sets it
     * false, and nothing sets it back.
     */
    private boolean hasParams = true;
    /**
     * Both stay null until init passes its key check. If onCreate runs before that, RecordSDK.init
     * receives nulls for them.
     */
    private String channelName;
    private String channelId;

    public ThirdBdc(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Every RecordSDK call in this class sits behind this same check, so once init has turned
        // the channel off the class only logs.
        if (!hasParams) {
            Logger.e("onCreate...Not config bdc params");
            return;
        }
        // A fresh launch has no saved state; RecordSDK is then initialised with a null key.
        String cpsId = savedInstanceState == null ? null
                : savedInstanceState.getString("bdc_cps_id");
        RecordSDK.getInstance().init(activity, channelName, channelId, cpsId);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if (!hasParams) {
            Logger.e("onResume...Not config bdc params");
            return;
        }
        RecordSDK.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        if (!hasParams) {
            Logger.e("onPause...Not config bdc params");
            return;
        }
        RecordSDK.getInstance().onPause();
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!hasParams) {
            Logger.e("onRequestPermissionsResult...Not config bdc params");
            return;
        }
        // Only the request code is forwarded. The permissions and grant results are not passed to
        // RecordSDK.
        RecordSDK.getInstance().onRequestPermissionsResult(requestCode);
    }

    @Override
    public void sendEvent(String eventCode, Bundle param) {
        try {
            if (!hasParams) {
                Logger.e("sendEvent...Not config bdc params");
                return;
            }
            Logger.d("bdc event: " + eventCode);
            // A code that is not a number throws NumberFormatException. The catch at the end
            // prints the trace, and nothing is recorded.
            int eventIdInt = Integer.parseInt(eventCode);
            // The whitelisted codes are mapped to RecordSDK event ids and names below. REPORT_OAID
            // and REPORT_AD_JSON are handled separately after this block, and any other code is
            // ignored.
            if (eventIdInt == EventConstant.LAUNCH
                    || eventIdInt == EventConstant.LOGIN_SUCCESS
                    || eventIdInt == EventConstant.LOGIN_CANCEL
                    || eventIdInt == EventConstant.LOGIN_FAIL
                    || eventIdInt == EventConstant.CREATE_NEW_ROLE
                    || eventIdInt == EventConstant.AD_BUTTON_CLICK
                    || eventIdInt == EventConstant.AD_SHOW_BEGIN
                    || eventIdInt == EventConstant.AD_SHOW_END
                    || eventIdInt == EventConstant.GAME_UPDATE
                    || eventIdInt == EventConstant.MAIN_ACTIVITY_OPEN
                    || eventIdInt == EventConstant.AFTER_LOGIN_PAGE
                    || eventIdInt == EventConstant.SERVER_STATE
                    || eventIdInt == EventConstant.WAIT_STATE
                    || eventIdInt == EventConstant.ENTER_GAME
                    || eventIdInt == EventConstant.ROLE_LOGIN
                    || eventIdInt == EventConstant.ENTER_GAME_HALL
                    || eventIdInt == EventConstant.AWARD_RECEIVE_CLICK
                    || eventIdInt == EventConstant.CREATE_ORDER
                    || eventIdInt == EventConstant.NEW_USER_GUIDE
                    || eventIdInt == EventConstant.GAME_PAGE_OPERATION) {
                // recordEventId and recordEventName start empty. Each if block below fills them in
                // only when its own code matches.
                Map<String, String> data = new HashMap<>();
                String recordEventId = "";
                String recordEventName = "";
                if (eventIdInt == EventConstant.LAUNCH) {
                    recordEventId = "20001";
                    recordEventName = "open_game";
                }
                if (eventIdInt == EventConstant.GAME_UPDATE) {
                    recordEventId = "20002";
                    recordEventName = "update_game";
                    data.put("update_id", param.getString("update_id", ""));
                    data.put("update_state", param.getString("update_state", ""));
                    data.put("duration_time", param.getString("duration_time", ""));
                }
                if (eventIdInt == EventConstant.MAIN_ACTIVITY_OPEN) {
                    recordEventId = "20013";
                    recordEventName = "game_first_page";
                }
                // LOGIN_SUCCESS, LOGIN_CANCEL and LOGIN_FAIL all map to the same sdk_login event;
                // they differ only in the login_state value the caller passes.
                if (eventIdInt == EventConstant.LOGIN_SUCCESS
                        || eventIdInt == EventConstant.LOGIN_CANCEL
                        || eventIdInt == EventConstant.LOGIN_FAIL) {
                    recordEventId = "20003";
                    recordEventName = "sdk_login";
                    data.put("login_state", param.getString("login_status", ""));
                    data.put("ads_json", ConfigSDK.instance().getAdsJson());
                }
                if (eventIdInt == EventConstant.AFTER_LOGIN_PAGE) {
                    recordEventId = "20014";
                    recordEventName = "after_sdklogin_page";
                }
                if (eventIdInt == EventConstant.SERVER_STATE) {
                    recordEventId = "20004";
                    recordEventName = "service_state";
                    data.put("sl_server_id", param.getString("server_id", ""));
                    data.put("service_state", param.getString("server_state", ""));
                }
                if (eventIdInt == EventConstant.WAIT_STATE) {
                    recordEventId = "20005";
                    recordEventName = "wait_state";
                    data.put("sl_server_id", param.getString("server_id", ""));
                    String state = param.getString("wait_status", "");
                    // The else-if keeps each input to a single mapping. For example, "3" becomes
                    // "2", "0" becomes "1", and any other value such as "1" passes through
                    // unchanged.
                    if (state.equals("0")) {
                        state = "1";//无排队
                    } else if (state.equals("3")) {
                        state = "2";//秒排
                    }
                    data.put("waiting_state", state);
                }
                if (eventIdInt == EventConstant.CREATE_NEW_ROLE) {
                    recordEventId = "20006";
                    recordEventName = "creat_role";
                    String state = param.getString("create_new_role_status", "");
                    // Chaining matters here: without else, "1" would become "2" and then match the
                    // second test and become "3". Values other than "1" and "2" are sent as given.
                    if (state.equals("1")) {
                        state = "2";//角色创建成功
                    } else if (state.equals("2")) {
                        state = "3";//角色创建失败
                    }
                    data.put("creat_role_state", state);
                    data.put("creat_fail_reason", param.getString("fail_reason", ""));
                }
                if (eventIdInt == EventConstant.ROLE_LOGIN) {
                    recordEventId = "20007";
                    recordEventName = "role_login";
                    data.put("role_login_state", param.getString("role_login_status", ""));
                    data.put("role_login_reason", param.getString("fail_reason", ""));
                    data.put("ads_json", ConfigSDK.instance().getAdsJson());
                }
                if (eventIdInt == EventConstant.ENTER_GAME) {
                    recordEventId = "20008";
                    recordEventName = "enter_game";
                    data.put("role_name", param.getString("role_name", ""));
                    // getInt returns 0 when the key is absent, so a missing role_level is sent as
                    // "0" rather than an empty string.
                    data.put("role_level", String.valueOf(param.getInt("role_level")));
                    data.put("vip_level", param.getString("vip_level", ""));
                    data.put("phy_balance", param.getString("phy_balance", ""));
                    data.put("currency_info", param.getString("currency_info", ""));
                }
                if (eventIdInt == EventConstant.ENTER_GAME_HALL) {
                    recordEventId = "20009";
                    recordEventName = "into_game";
                    data.put("duration_time", param.getString("duration_time", ""));
                }
                if (eventIdInt == EventConstant.AWARD_RECEIVE_CLICK) {
                    recordEventId = "20010";
                    recordEventName = "award_button_click";
                    data.put("taskid", param.getString("task_id", ""));
                    // Unlike most fields here, a missing task_state defaults to "1" instead of an
                    // empty string.
                    data.put("get_award_state", param.getString("task_state", "1"));
                }
                if (eventIdInt == EventConstant.CREATE_ORDER) {
                    recordEventId = "20011";
                    recordEventName = "create_order";
                    data.put("product_id", param.getString("goods_id", ""));
                    data.put("product_type", param.getString("goods_type", ""));
                    data.put("order_create_time", param.getString("order_create_time", ""));
                    data.put("game_order_id", param.getString("game_order_id", ""));
                }
                if (eventIdInt == EventConstant.NEW_USER_GUIDE) {
                    recordEventId = "20012";
                    recordEventName = "user_guide";
                    data.put("guide_id", param.getString("guide_id", ""));
                    data.put("guide_num", param.getString("guide_num", ""));
                }
                if (eventIdInt == EventConstant.GAME_PAGE_OPERATION) {
                    recordEventId = "20020";
                    recordEventName = "page_do";
                    data.put("leave_page_id", param.getString("leave_page_id", ""));
                    data.put("arrive_page_id", param.getString("arrive_page_id", ""));
                    data.put("leave_page_name", param.getString("leave_page_name", ""));
                    data.put("arrive_page_name", param.getString("arrive_page_name", ""));
                    data.put("operate_way", param.getString("operate_way", ""));
                }
                // All three ad page codes share event id 20021 and differ only in
                // recordEventName. Only the close event carries a duration.
                if (eventIdInt == EventConstant.AD_SHOW_BEGIN
                        || eventIdInt == EventConstant.AD_SHOW_END
                        || eventIdInt == EventConstant.AD_BUTTON_CLICK) {
                    recordEventId = "20021";
                    if (eventIdInt == EventConstant.AD_SHOW_BEGIN) {
                        recordEventName = "ads_page_open";
                    } else if (eventIdInt == EventConstant.AD_SHOW_END) {
                        recordEventName = "ads_page_close";
                        data.put("duration_time", param.getString("ad_duration_time", ""));
                    } else {
                        recordEventName = "ads_page_click";
                    }
                    data.put("role_level", String.valueOf(param.getInt("role_level")));
                    data.put("vip_level", param.getString("vip_level", ""));
                    data.put("position_id", param.getString("ad_position_id", ""));
                    data.put("content_id", param.getString("ad_content_id", ""));
                }
                // These two keys are added after the per-code fields and carry whatever the
                // matching block assigned above.
                data.put("event_id", recordEventId);
                data.put("event_name", recordEventName);

                // open_game reads no other field, so it may come without params; its ids are
                // then empty.
                Bundle ids = param == null ? new Bundle() : param;
                // Every whitelisted record gets these ids, with empty strings for keys that are
                // missing. role_key reads role_id, so both fields always hold the same value.
                data.put("server_id", ids.getString("server_id", ""));
                data.put("user_id", ids.getString("user_id", ""));
                data.put("role_id", ids.getString("role_id", ""));
                data.put("role_key", ids.getString("role_id", ""));
                // One record is sent for each whitelisted code. Codes outside the list never reach
                // this call.
                RecordSDK.getInstance().toRecordAction(data);
            }
            // These two codes are outside the whitelist, so they send no record. Their value goes
            // straight to RecordSDK, and a missing key passes null.
            if (eventIdInt == EventConstant.REPORT_OAID) {
                RecordSDK.getInstance().updataOaid(param.getString("oaid"));
            }
            if (eventIdInt == EventConstant.REPORT_AD_JSON) {
                RecordSDK.getInstance().updataAdsJson(param.getString("ad_json"));
            }
        } catch (Exception e) {
            // Any failure, such as a bad code or a missing key, is printed and dropped. No
            // exception reaches the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void logPurchase(String orderId, double purchaseAmount, String purchaseCurrency) {

    }

    @Override
    void init(Map<String, Object> gameConfig) {
        try {
            // The access keys come from the manifest's application meta-data, not from gameConfig.
            // If no meta-data bundle exists, the getString call throws and the catch below turns
            // the channel off.
            ApplicationInfo info = Global.getInstance().getApplication().getPackageManager().getApplicationInfo(Global.getInstance().getApplication().getPackageName(), PackageManager.GET_META_DATA);
            String accesskeyID = info.metaData.getString("bdcAccesskeyID");
            String accessKeySecret = info.metaData.getString("bdcAccessKeySecret");
            // Either key blank turns off every guarded call in the class. The channel fields and
            // CrashHandler are then left unset.
            if (StringUtils.isBlank(accesskeyID) || StringUtils.isBlank(accessKeySecret)) {
                hasParams = false;
                Logger.e("init...Not config bdc params");
                return;
            }
            // The values are cast directly, so a non-string config value throws
            // ClassCastException, and the catch then sets hasParams to false.
            this.channelName = (String) gameConfig.get("bdc_channel_name");
            this.channelId = (String) gameConfig.get("bdc_channel_id");
            // The crash handler is installed only when both keys are present and the channel
            // values have been read.
            CrashHandler.getInstance().init(Global.getInstance().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during init turns the channel off in the same way missing keys do.
            hasParams = false;
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.BDC;
    }

}

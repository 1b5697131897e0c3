/*
 * Forwards a subset of the app's numbered events to the Kwai TurboAgent SDK and reports page
 * resume and pause for each activity. init stores the app id, name and channel from the config
 * map; when the id or name is blank it clears hasParams and returns without starting the SDK.
 * Otherwise it starts TurboAgent only when the current process name equals the app's package name,
 * which getProcessName looks up from the running processes. sendEvent parses the id and calls the
 * matching TurboAgent method, printing and swallowing any exception, and onResume and onPause pass
 * the activity on only while hasParams is set.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.syvinor.market.global.Global;
import com.syvinor.market.utils.Logger;
import com.syvinor.market.utils.StringUtils;

import java.util.Map;

public class ThirdKwai extends BaseThird {

    /**
     * These fields keep the configured values after init; within this class only init reads them.
     */
    private String appId;
    private String appName;
    private String appChannel;
    /**
     * Starts true and is cleared only by init on missing id or name; sendEvent, onResume and
     * onPause all check it first.
     */
    private boolean hasParams = true;

    public ThirdKwai(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> config) {
        appId = (String) config.get("kwai_app_id");
        appName = (String) config.get("kwai_app_name");
        appChannel = (String) config.get("kwai_app_channel");
        if (StringUtils.isBlank(appId) || StringUtils.isBlank(appName)) {
            Logger.e("init...Not config kwai params");
            hasParams = false;
            return;
        }

        // The config must hold a Boolean under kwai_is_debug, since the cast to boolean unboxes
        // and throws on a null or non-Boolean value.
        boolean isDebug = (boolean) config.get("kwai_is_debug");
        // getProcessName returns null when no process matches or the lookup fails, and equals then
        // gives false, so the SDK is not started even though hasParams stays true.
        if (Global.getInstance().getApplication().getPackageName().equals(getProcessName())) {
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(Global.getInstance().getApplication())
                    .setAppId(appId) // 设置KwaiAppId
                    .setAppName(appName) // 设置App名称
                    .setAppChannel(appChannel) // 设置App渠道
                    .setEnableDebug(isDebug) // 是否开启debug模式
                    .build());
        }

    }

    @Override
    public void sendEvent(String eventId, Bundle parameters) {
        try {
            if (!hasParams) {
                Logger.e("sendEvent...Not config kwai params");
                return;
            }

            Logger.d("kwai event:" + eventId);
            // A non-numeric id throws here; the catch only prints the stack trace, so nothing is
            // sent to Kwai for it.
            int eventIdInt = Integer.parseInt(eventId);
            switch (eventIdInt) {
                case EventConstant.AD_SHOW_BEGIN:
                    TurboAgent.onWatchAppAd();
                    break;
                case EventConstant.REGISTER:
                    TurboAgent.onRegister();
                    break;
                case EventConstant.CREATE_NEW_ROLE: {
                    TurboAgent.onGameCreateRole(parameters.getString("role_name"));
                    break;
                }
                case EventConstant.LEVEL_UP: {
                    TurboAgent.onGameUpgradeRole(parameters.getInt("role_level"));
                    break;
                }
                case EventConstant.CREATE_ORDER: {
                    // Amounts are read as int, so a missing goods_amount is reported as 0.
                    TurboAgent.onOrderSubmit(parameters.getInt("goods_amount"));
                    break;
                }
                // A successful purchase reports both a payment and a paid order; the PAY_CANCEL
                // and PAY_FAIL ids report only the payment.
                case EventConstant.PAY_SUCCESS: {
                    TurboAgent.onPay(parameters.getInt("goods_amount"));
                    TurboAgent.onOrderPayed(parameters.getInt("goods_amount"));
                    break;
                }
                case EventConstant.PAY_CANCEL:
                case EventConstant.PAY_FAIL: {
                    TurboAgent.onPay(parameters.getInt("goods_amount"));
                    break;
                }
                case EventConstant.WATCH_AWARD_VIDEO: {
                    TurboAgent.onGameWatchRewardVideo();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the running app processes and keeps the name of the one whose pid equals this
     * process's pid; if several matched, the last one wins. Any exception during the lookup is
     * printed and the method returns null.
     */
    private String getProcessName() {
        String processName = null;
        try {
            ActivityManager activityManager = (ActivityManager) Global.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            int currentPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == currentPid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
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
            Logger.e("onResume...Not config kwai params");
            return;
        }

        // Each resume is paired with the pause reported in onPause below, both skipped when init
        // found no id or name.
        TurboAgent.onPageResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!hasParams) {
            Logger.e("onPause...Not config kwai params");
            return;
        }

        TurboAgent.onPagePause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.Kwai;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}

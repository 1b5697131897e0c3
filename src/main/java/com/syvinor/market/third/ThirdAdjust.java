/*
 * Forwards SDK analytics to Adjust. init reads the app token from the config map, picks the
 * sandbox environment unless a MarketSDK config exists with debug off, and then starts Adjust.
 * sendEvent turns each Bundle entry into a string callback parameter. logPurchase tracks revenue
 * under an event token read from the global config's third-party extras. init, sendEvent and
 * logPurchase each catch any Exception and only log it, so a failure drops that one call without
 * reaching the caller.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkConfig;
import com.syvinor.market.MkSDKConfig;
import com.syvinor.market.global.Global;
import com.syvinor.market.utils.Logger;
import com.syvinor.market.utils.StringUtils;

import java.util.Map;
import java.util.Set;

public class ThirdAdjust extends BaseThird {

    public ThirdAdjust(Context ctx) {
        super(ctx);
    }

    @Override
    void init(Map<String, Object> config) {
        try {
            String appToken = null;
            Object tokenValue = null;
            // A null map, a missing entry or a non-String value all leave appToken null, which the
            // blank check below reports as not configured.
            if (config != null) {
                tokenValue = config.get("adjust_app_token");
            }
            if (!(tokenValue instanceof String)) {
                appToken = null;
            } else {
                appToken = (String) tokenValue;
            }

            if (StringUtils.isBlank(appToken)) {
                Logger.e("Not config adjust app token");
            } else {
                MkConfig mkConfig = MarketSDK.getConfig();
                // Sandbox is the default, so a missing config keeps events out of production; only
                // an existing config with debug off switches to production.
                String env = AdjustConfig.ENVIRONMENT_SANDBOX;
                if (mkConfig != null && !mkConfig.isDebug()) {
                    env = AdjustConfig.ENVIRONMENT_PRODUCTION;
                }
                AdjustConfig adjustConfig = new AdjustConfig(getContext(), appToken, env);
                // Adjust's own logging follows the SDK-wide LOG flag: verbose when it is on,
                // suppressed otherwise.
                adjustConfig.setLogLevel(MkSDKConfig.LOG ? LogLevel.VERBOSE : LogLevel.SUPRESS);

                Application app = Global.getInstance().getApplication();
                // Falls back to an empty name when no Application is registered.
                String processName = app != null ? app.getPackageName() : "";
                adjustConfig.setProcessName(processName);

                adjustConfig.setSendInBackground(true);
                Adjust.onCreate(adjustConfig);
            }
        } catch (Exception e) {
            Logger.d("ThirdAdjust init exception " + e.toString());
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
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
    public void onRestart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void sendEvent(String eventname, Bundle bundle) {
        try {
            AdjustEvent event = new AdjustEvent(eventname);
            // Null or empty bundles skip the loop, and the event is tracked with no parameters. A
            // null value becomes an empty string and any other value uses toString, so an int 5 is
            // sent as "5".
            Set<String> keys = bundle != null && bundle.size() > 0 ? bundle.keySet() : null;
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    Object val = bundle.get(key);
                    String strVal = val == null ? "" : val.toString();
                    event.addCallbackParameter(key, strVal);
                }
            }
            Logger.d("send adjust event: eventname=" + eventname + ", event=" + (bundle == null ? "null" : bundle.toString()));
            Adjust.trackEvent(event);
        } catch (Exception e) {
            Logger.d("ThirdAdjust sendEvent exception " + e.toString());
        }
    }

    @Override
    public void sendEvent(String eventname, Double value, Bundle bundle) {
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.ADJUST;
    }

    @Override
    public void logPurchase(String orderId, double amount, String currency) {

        try {
            Object tokenObj = Global.getInstance().getConfig().getThirdExtra("adjust_charge_event_token");
            // valueOf accepts any object, so a number or other non-String extra is used through
            // its text form.
            String token = String.valueOf(tokenObj);
            Logger.d("adjust logPurchase orderId:" + orderId + ",amount:" + amount + ",currency:" + currency +",purchaseToken:" + token);

            AdjustEvent event = new AdjustEvent(token);
            event.setRevenue(amount, currency);
            Adjust.trackEvent(event);

        } catch (Exception e) {
            Logger.d("ThirdAdjust logPurchase exception " + e.toString());
        }

    }
}

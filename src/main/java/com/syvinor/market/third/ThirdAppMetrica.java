/*
 * Forwards SDK analytics to AppMetrica. init activates the library for the global Application with
 * the API key from the config map and turns on automatic activity tracking. sendEvent packs the
 * Bundle entries into a JSON object and reports its text as the event's parameters. Errors in init
 * and sendEvent are caught and only logged.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvinor.market.global.Global;
import com.syvinor.market.utils.Logger;
import com.syvinor.market.utils.StringUtils;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ThirdAppMetrica extends BaseThird {

    public ThirdAppMetrica(Context ctx) {
        super(ctx);
    }

    @Override
    void init(Map<String, Object> config) {
        try {
            // A null map or a non-String value throws here and is caught below, so init logs an
            // exception instead of the missing-key message.
            String appKey = (String) config.get("AppMetrica_API_KEY");
            if (StringUtils.isBlank(appKey)) {
                Logger.e("no config AppMetrica api_key");
                return;
            }
            Application app = Global.getInstance().getApplication();
            YandexMetricaConfig metricaConfig = YandexMetricaConfig.newConfigBuilder(appKey).build();
            YandexMetrica.activate(app, metricaConfig);
            YandexMetrica.enableActivityAutoTracking(app);
        } catch (Exception e) {
            Logger.d("ThirdAppMetrica init exception " + e.toString());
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
            JSONObject jsonObject = new JSONObject();

            Set<String> keys = bundle != null ? bundle.keySet() : null;
            if (keys != null) {
                for (String key : keys) {
                    Object val = bundle.get(key);
                    // JSONObject.put removes the key when the value is null. It throws for a NaN
                    // or infinite Double, and the catch below then stops the whole event from
                    // being sent.
                    jsonObject.put(key, val);
                }
            }

            Logger.d("send AppMetrica event: eventname=" + eventname + ", event=" + (bundle == null ? "null" : jsonObject.toString()));

            // A null bundle reports the bare event name, while an empty bundle still sends "{}" as
            // its parameters.
            if (bundle == null) {
                YandexMetrica.reportEvent(eventname);
            } else {
                YandexMetrica.reportEvent(eventname, jsonObject.toString());
            }
        } catch (Exception e) {
            Logger.d("ThirdAppMetrica sendEvent exception " + e.toString());
        }
    }

    @Override
    public void sendEvent(String eventname, Double value, Bundle bundle) {
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.APPMETRICA;
    }

    @Override
    public void logPurchase(String orderId, double amount, String currency) {

    }
}

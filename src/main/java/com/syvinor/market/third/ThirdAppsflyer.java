/*
 * Connects the AppsFlyer library to the market SDK's third-party channel interface. init
 * configures and starts the library: it forwards install and attribution callbacks to MarketSDK's
 * proxy listener or buffers them in static lists when no proxy is set. When a template id is
 * configured, it also captures incoming OneLink deep-link values into a Bundle that getData hands
 * back. sendEvent and logPurchase turn SDK events into AppsFlyer in-app events. getUrl builds a
 * share-invite link from caller parameters and returns it asynchronously on the UI thread.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkSDKConfig;
import com.syvinor.market.global.Global;
import com.syvinor.market.third.interfaces.OnResultListener;
import com.syvinor.market.utils.Logger;
import com.syvinor.market.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ThirdAppsflyer extends BaseThird {

    /**
     * Each list buffers one kind of conversion callback that arrived while MarketSDK had no proxy
     * listener. Callbacks only append, and nothing in this class removes entries. Being static,
     * the lists are shared by every instance for the life of the process.
     */
    public static List<Map<String, Object>> onConversionDataSuccessList = new ArrayList<>();
    public static List<String> onConversionDataFailList = new ArrayList<>();
    public static List<Map<String, String>> onAppOpenAttributionList = new ArrayList<>();
    public static List<String> onAttributionFailureList = new ArrayList<>();

    /**
     * Stays null until a deep link with status FOUND gets past the null check in the listener.
     * Each later FOUND result replaces it with a new Bundle, and getData returns whatever it holds
     * at that moment.
     */
    private Bundle oneLinkValue = null;

    public ThirdAppsflyer(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> gameConfig) {
        try {
            String devKey = (String) gameConfig.get("af_dev_key");
            String templateId = (String) gameConfig.get("template_id");
            Logger.d("appsflyer dev_key...is:" + devKey);
            Logger.d("appsflyer template_id...is:" + templateId);
            // Returning here skips all setup, so none of the callbacks below are ever registered
            // and the buffer lists stay empty.
            if (StringUtils.isBlank(devKey)) {
                Logger.e("no config appsflyer devkey");
                return;
            }
            AppsFlyerLib appsflyer = AppsFlyerLib.getInstance();
            Application app = Global.getInstance().getApplication();
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
            // A zero minimum gap means no time has to pass between starts for each one to be
            // treated as a new session.
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0);
            // The deep-link listener is registered only when a template id is present. Without
            // one, oneLinkValue is never filled and getData keeps returning null.
            if (!StringUtils.isBlank(templateId)) {
                Logger.d("set the OneLink template id for share invite links");
                AppsFlyerLib.getInstance().setAppInviteOneLink(templateId);

                // listener to Deep Link
                appsflyer.subscribeForDeepLink(new DeepLinkListener() {
                    @Override
                    public void onDeepLinking(DeepLinkResult dlResult) {
                        DeepLinkResult.Status dlStatus = dlResult.getStatus();
                        // Only FOUND continues. NOT_FOUND and ERROR log and return, leaving any
                        // earlier oneLinkValue untouched.
                        if (dlStatus == DeepLinkResult.Status.FOUND) {
                            Logger.d("Deep link found");
                        } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                            Logger.d("Deep link not found");
                            return;
                        } else {
                            // dlStatus == DeepLinkResult.Status.ERROR
                            DeepLinkResult.Error dlError = dlResult.getError();
                            Logger.d("There was an error getting Deep Link data: " + dlError.toString());
                            return;
                        }
                        DeepLink deepLinkObj = dlResult.getDeepLink();
                        // A null deep link makes toString throw inside this try, so the method
                        // returns before oneLinkValue is replaced.
                        try {
                            Logger.d("The DeepLink data is: " + deepLinkObj.toString());
                        } catch (Exception e) {
                            Logger.d("DeepLink data came back null");
                            return;
                        }
                        // Getting the deep link value
                        oneLinkValue = new Bundle();
                        try {
                            String deepLinkValue = deepLinkObj.getDeepLinkValue();
                            Logger.d(
                                    "The DeepLink will route to...deep_link_value: " + deepLinkValue);
                            oneLinkValue.putString("deep_link_value", deepLinkValue);

                            // Get the referrer id
                            JSONObject clickEvent = deepLinkObj.getClickEvent();
                            // Each sub key is checked in the click-event JSON first, so a missing
                            // key is left out of the Bundle instead of being stored as a value.
                            if (clickEvent.has("deep_link_sub2")) {
                                String referrerID = deepLinkObj.getStringValue("deep_link_sub2");
                                oneLinkValue.putString("deep_link_sub2", referrerID);
                                Logger.d("The referrerID is: " + referrerID);
                            } else {
                                Logger.d("deep_link_sub2/Referrer ID not found");
                            }
                            if (clickEvent.has("deep_link_sub1")) {
                                String promoCode = deepLinkObj.getStringValue("deep_link_sub1");
                                Logger.d("The promoCode is: " + promoCode);
                                oneLinkValue.putString("deep_link_sub1", promoCode);
                            } else {
                                Logger.d("deep_link_sub1/promoCode not found");
                            }
                        } catch (Exception e) {
                            Logger.d("There's been an error: " + e.toString());
                            return;
                        }
                    }
                });
            }
            // Each callback reads the proxy afresh. A proxy set later receives later callbacks
            // directly, while callbacks that arrived before it stay in the static lists.
            appsflyer.init(devKey, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    Logger.d("onConversionDataSuccess: " + conversionData.toString());
                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener()
                                .onConversionDataSuccess(conversionData);
                    } else {
                        onConversionDataSuccessList.add(conversionData);
                    }
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Logger.d("onConversionDataFail: " + errorMessage);
                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener().onConversionDataFail(errorMessage);
                    } else {
                        onConversionDataFailList.add(errorMessage);
                    }
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    Logger.d("onAppOpenAttribution: " + attributionData.toString());
                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener()
                                .onAppOpenAttribution(attributionData);
                    } else {
                        onAppOpenAttributionList.add(attributionData);
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Logger.d("onAttributionFailure: " + errorMessage);
                    if (MarketSDK.getProxyAppsFlyerConversionListener() != null) {
                        MarketSDK.getProxyAppsFlyerConversionListener().onAttributionFailure(errorMessage);
                    } else {
                        onAttributionFailureList.add(errorMessage);
                    }
                }
            }, app);

            // Start runs only after the conversion listener and, when present, the deep-link
            // listener are registered. This way they are in place before the library begins its
            // work.
            appsflyer.start(app);
            Logger.d("appsflyer startTracking");
            if (MkSDKConfig.LOG) {
                AppsFlyerLib.getInstance().setDebugLog(true);
            }
        } catch (Exception e) {
            Logger.d("ThirdAppsflyer init exception " + e.toString());
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.APPSFLYER;
    }


    @Override
    public void sendEvent(String eventname, Bundle eventValues) {
        // Each Bundle key is copied into the map with its value as stored. A null Bundle yields an
        // empty map, and the event is still logged under its name.
        try {
            Logger.d("send appsflyer event: eventname=" + eventname + ", event=" + (eventValues == null ? "null" : eventValues.toString()));
            Map<String, Object> maps = new HashMap<>();
            if (eventValues != null) {
                for (String key : eventValues.keySet()) {
                    maps.put(key, eventValues.get(key));
                }
            }
            AppsFlyerLib.getInstance().logEvent(mContext, eventname, maps);
        } catch (Exception e) {
            Logger.d("ThirdAppsflyer sendEvent exception " + e.toString());
        }
    }

    @Override
    public void logPurchase(String orderId, double purchaseAmount, String purchaseCurrency) {
        // The amount goes in as a boxed double. For example, order "A1", 9.99, "USD" is logged as
        // af_purchase with af_content_id=A1, af_revenue=9.99 and af_currency=USD.
        try {
            Logger.d("appsflyer logPurchase orderId:" + orderId + ",amount:" + purchaseAmount + ",currency:" + purchaseCurrency);

            Map<String, Object> afValues = new HashMap<>();
            afValues.put("af_content_id", orderId);
            afValues.put("af_revenue", purchaseAmount);
            afValues.put("af_currency", purchaseCurrency);

            AppsFlyerLib.getInstance().logEvent(mContext, "af_purchase", afValues);
        } catch (Exception e) {
            Logger.d("ThirdAppsflyer logPurchase exception " + e.toString());
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {


    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Replacing the activity's intent means later getIntent calls return this new intent
        // instead of the one that first launched the activity.
        activity.setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public Bundle getData(Activity activity) {
        return oneLinkValue;
    }


    @Override
    public void sendEvent(String eventName, Double value, Bundle params) {

    }

    @Override
    public void getUrl(Activity activity, Bundle linkParamsAdvanced, OnResultListener onResultListener) {
        // On null input the method returns without calling the listener, so the caller gets
        // neither success nor error.
        if (linkParamsAdvanced == null || onResultListener == null) {
            Logger.d("Link bundle or onResultListener is null");
            return;
        }
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(activity.getApplicationContext());
        // A key absent from the Bundle makes getString return null, and that null is passed on as
        // the parameter value.
        linkGenerator.addParameter("deep_link_value", linkParamsAdvanced.getString("deep_link_value"));
        linkGenerator.addParameter("deep_link_sub1", linkParamsAdvanced.getString("deep_link_sub1"));//字符串value为参数一
        linkGenerator.addParameter("deep_link_sub2", linkParamsAdvanced.getString("deep_link_sub2"));//字符串value为参数二
        Logger.d("Link params:" + linkGenerator.getUserParams().toString());

        CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String oneLinkUrl) {
                Logger.d("Share invite link: " + oneLinkUrl);
                // Both results are posted to the activity's UI thread, so onResultListener always
                // runs there no matter which thread delivers the response.
                activity.runOnUiThread(() -> {
                    onResultListener.onSuccess(oneLinkUrl);
                });
            }

            @Override
            public void onResponseError(String error) {
                Logger.d("onResponseError called :" + error);
                activity.runOnUiThread(() -> {
                    onResultListener.onError(error);
                });
            }
        };
        // The link comes back only through the listener above, and this method returns before
        // either callback fires.
        linkGenerator.generateLink(activity.getApplicationContext(), listener);
    }
}

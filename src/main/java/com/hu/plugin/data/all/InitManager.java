/*
 * Builds the MarketSDK configuration from RalsaTec custom parameters and starts MarketSDK. The
 * comma-separated "hu_market_add_model" value chooses the channels: for each name equal to a
 * DataSDK.MarketModel constant, the matching keys go into MkConfig and the ThirdChannel is
 * appended to DataSDK.thirdChannels. For ADJUST it also parses "adj_point_config" into
 * DataSDK.adjustEventJson, which EventManager reads later. MarketSDK.init is called last, once all
 * channels are collected.
 */
package com.hu.plugin.data.all;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkConfig;
import com.syvinor.market.third.ThirdChannel;
import com.ralsatec.RalsaTec;
import com.ralsatec.error.ErrorUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class InitManager {
    public static void init(Application application) {
        try {
            Log.d(PluginManager.TAG, "call InitManager init, application = " + application);
            MkConfig config = new MkConfig();
            config.setLog(true);
            // The list is created only when null, so entries from an earlier call remain and new
            // ones are appended after them.
            if (DataSDK.thirdChannels == null) {
                DataSDK.thirdChannels = new ArrayList<>();
            }
            String marketModel = RalsaTec.getInstance().getCustomParams("hu_market_add_model");
            Log.d(PluginManager.TAG, "call InitManager init, marketModel = " + marketModel);
            // The split does not trim, so a name with surrounding spaces matches no constant. A
            // null parameter throws here, and the outer catch then skips MarketSDK.init.
            String[] modelNames = marketModel.split(",");
            // Channels are added in the order their names appear, and a name that is repeated adds
            // its channel again.
            for (String modelName : modelNames) {
                if (modelName.equals(DataSDK.MarketModel.MODEL_APPSFLYER)) {
                    config.putThirdExtra("af_dev_key", RalsaTec.getInstance().getCustomParams("af_dev_key"));
                    String templateId = RalsaTec.getInstance().getCustomParams("af_template_id");
                    // The template id is added only when it is set; the dev key is always put,
                    // even when empty.
                    if(!TextUtils.isEmpty(templateId )) {
                        config.putThirdExtra("template_id", templateId);
                    }
                    DataSDK.thirdChannels.add(ThirdChannel.APPSFLYER);
                }
                if (modelName.equals(DataSDK.MarketModel.MODEL_FACEBOOK)) {
                    config.putThirdExtra("fb_app_id", RalsaTec.getInstance().getCustomParams("fb_app_id"));
                    DataSDK.thirdChannels.add(ThirdChannel.FACEBOOK);
                }

                if (modelName.equals(DataSDK.MarketModel.MODEL_FIREBASE)) {
                    config.putThirdExtra("is_firebase_event", "appsflyer");
                    DataSDK.thirdChannels.add(ThirdChannel.FIREBASE);
                }
                if (modelName.equals(DataSDK.MarketModel.MODEL_ADJUST)) {
                    config.putThirdExtra("adjust_app_token", RalsaTec.getInstance().getCustomParams("adj_app_token"));
                    config.putThirdExtra("adjust_charge_event_token", RalsaTec.getInstance().getCustomParams("adj_charge_event_token"));
                    DataSDK.thirdChannels.add(ThirdChannel.ADJUST);
                    // The inner catch keeps a JSON parse failure from escaping to the outer catch,
                    // so the remaining names are still processed and MarketSDK.init still runs.
                    try {
                        String adjPointConfig = RalsaTec.getInstance().getCustomParams("adj_point_config");
                        Log.d(PluginManager.TAG, "call InitManager init, adj_point_config: " + adjPointConfig);
                        // A blank or invalid value leaves an empty object, so later lookups find
                        // no mapping and EventManager sends nothing to ADJUST for mapped events.
                        if (!TextUtils.isEmpty(adjPointConfig)) {
                            DataSDK.adjustEventJson = new JSONObject(adjPointConfig);
                        } else {
                            DataSDK.adjustEventJson = new JSONObject();
                        }
                    } catch (Exception e) {
                        Log.d(PluginManager.TAG, "call InitManager init, adj_point_config make json error :" + e.getMessage());
                        DataSDK.adjustEventJson = new JSONObject();
                        e.printStackTrace();
                    }
                }
            }
            // Runs only after the loop, so MkConfig holds the extras for every configured channel.
            MarketSDK.init(application, config);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}

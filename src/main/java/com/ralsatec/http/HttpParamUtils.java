package com.ralsatec.http;

import android.content.Context;
import android.os.Build;

import com.ralsatec.core.BuildConfig;
import com.ralsatec.utils.DeviceInfo;

/**
 * Builds the parameters every backend call carries.
 */
public class HttpParamUtils {
    /**
     * Token the cloud-game host hands over (CloudClientSdk.setHttpApiToken); sent with every call
     * once set.
     */
    public static String apiToken;

    /**
     * Product, channel, package, SDK and device facts; the channel falls back to the default
     * channel while none is set.
     */
    public static HttpParam buildBaseParams(Context context) {
        DeviceInfo info = DeviceInfo.getInstance();
        int channelId = info.getChannelId() != 0 ? info.getChannelId() : info.getDefaultChannelId();
        return new HttpParam()
                .put("productId", info.getProductId())
                .put("cid", channelId)
                .put("packageName", context.getPackageName())
                .put("sdkVersion", BuildConfig.VERSION_NAME)
                .put("os", "android")
                .put("osVersion", Build.VERSION.RELEASE)
                .put("model", Build.MODEL)
                .put("ts", System.currentTimeMillis());
    }

    public static HttpParam buildCommonParams(Context context) {
        return buildBaseParams(context).put("apiToken", apiToken);
    }
}

package com.syvinor.market.utils;

import com.syvinor.market.MkConfig;
import com.syvinor.market.global.Global;

public class CommonUtils {
    /**
     * Facebook purchases are tracked only when the config's "fb_track_purchase_event" extra is
     * true (a Boolean or the text "true").
     */
    public static boolean isFbTrackPurchaseEvent() {
        MkConfig config = Global.getInstance().getConfig();
        Object value = config == null ? null : config.getThirdExtra("fb_track_purchase_event");
        return value != null && Boolean.parseBoolean(value.toString());
    }
}

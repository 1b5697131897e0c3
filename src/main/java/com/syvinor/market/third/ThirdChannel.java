/*
 * Maps each market channel to a fixed record: its text tag, an int value, the config keys its
 * adapter needs and the adapter class. Callers pick a constant and read these through the getters;
 * isSupport only tests the class reference.
 */
package com.syvinor.market.third;

/**
 * The market channels: each has its tag, its int value, the config keys that its adapter's init
 * needs, and the adapter class.
 */
public enum ThirdChannel {
    APPSFLYER("appsflyer", 1, new String[]{"af_dev_key"}, ThirdAppsflyer.class),
    FACEBOOK("facebook", 2, new String[]{"fb_app_id"}, ThirdFacebook.class),
    FIREBASE("firebase", 3, new String[]{"is_firebase_event"}, ThirdFirebase.class),
    ADJUST("adjust", 4, new String[]{"adjust_app_token"}, ThirdAdjust.class),
    /**
     * UNIFIED lists no config keys, so nothing has to be configured for it.
     */
    UNIFIED("unified", 5, new String[]{}, ThirdUnified.class),
    APPMETRICA("appmetrica", 6, new String[]{"AppMetrica_API_KEY"}, ThirdAppMetrica.class),
    BDC("bdc", 7, new String[]{"bdc_channel_name", "bdc_channel_id"}, ThirdBdc.class),
    GDT_ACTION("gdt_action", 8, new String[]{"gdt_user_action_set_id", "gdt_app_secret_key"}, ThirdGdtAction.class),
    Kwai("kwai", 9, new String[]{"kwai_app_id", "kwai_app_name", "kwai_is_debug"}, ThirdKwai.class),
    RANGERS_APP_LOG("rangers_app_log", 10, new String[]{"rangers_app_log_app_id", "rangers_app_log_is_game_mode"}, ThirdRangersAppLog.class);

    private final String tag;
    /**
     * The int values run 1 to 10 in declaration order, one above ordinal().
     */
    private final int valueInt;
    private final String[] params;
    private final Class<? extends BaseThird> thirdClass;

    ThirdChannel(String tag, int valueInt, String[] params, Class<? extends BaseThird> thirdClass) {
        this.tag = tag;
        this.valueInt = valueInt;
        this.params = params;
        this.thirdClass = thirdClass;
    }

    public String getTag() {
        return tag;
    }

    public int getValueInt() {
        return valueInt;
    }

    /**
     * Returns the constant's own array, so writing into it changes the keys every caller of this
     * channel sees.
     */
    public String[] getParams() {
        return params;
    }

    public Class<? extends BaseThird> getThirdClass() {
        return thirdClass;
    }

    /**
     * A channel is supported when it has an adapter class.
     */
    public boolean isSupport() {
        // Every constant declared here passes a class literal, so this is true for all ten.
        return thirdClass != null;
    }
}

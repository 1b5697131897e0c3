package com.syvinor.market;

import java.util.HashMap;
import java.util.Map;

public class MkConfig implements Cloneable {

    /**
     * 是否打印sdk调试相关log
     */
    private boolean log = false;

    /**
     * 是否打印第三方sdk调试相关log。如: appsflyer adjust firebase等相关log
     */
    private boolean debug = false;

    /**
     * 第三方的额外配置项
     */
    private Map<String, Object> thirdConfig = new HashMap<>();

    /**
     * Debug turns on third-party SDK logs. Log, below, turns on this SDK's own logs.
     */
    public boolean isDebug() {
        return this.debug;
    }

    public boolean isLog() {
        return this.log;
    }

    public void setDebug(boolean enabled) {
        this.debug = enabled;
    }

    public void setLog(boolean enabled) {
        this.log = enabled;
    }

    public Map<String, Object> getThirdConfig() {
        return thirdConfig;
    }

    public Map<String, Object> putThirdExtra(String key, Object value) {
        // A value stored under an existing key replaces the old one. The same map is returned so
        // calls can be chained.
        thirdConfig.put(key, value);
        return thirdConfig;
    }

    public Object getThirdExtra(String key) {
        return thirdConfig.get(key);
    }

    /**
     * Only log is cleared here, together with the extra config map. The debug flag keeps its
     * current value.
     */
    public void reset() {
        this.log = false;
        this.thirdConfig.clear();
    }

    protected Object clone() {
        MkConfig clone = null;
        try {
            // super.clone copies fields one by one; the clone then gets its own copy of the
            // thirdConfig map, so a reset or put on one leaves the other as it was.
            clone = (MkConfig) super.clone();
            clone.thirdConfig = new HashMap<>(this.thirdConfig);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}

// Stand-in for the Adjust attribution SDK's event (not the real library): only holds the token,
// callback parameters and revenue it is given.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdjustEvent {
    public final String eventToken;
    public final Map<String, String> callbackParameters = new LinkedHashMap<>();
    public Double revenue;
    public String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "AdjustEvent{eventToken=" + eventToken + ", callbackParameters=" + callbackParameters
                + ", revenue=" + revenue + ", currency=" + currency + "}";
    }
}

/*
 * Reads a request from the remote side held as JSON. A null object becomes an empty one, so every
 * getter still works and falls back to the opt defaults: 0 for numbers, "" for text, and null for
 * a missing order or role object. getOrderInfo and getRoleInfo copy nested objects into beans. The
 * static getUserInfo and jsonToBundle parse JSON given by the caller and pass JSONException on.
 */
package com.ralsatec.cloudgame.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A request from the remote side: event_type, and per event order_info, role_info or plain values.
 */
public class RemoteResponse {

    private final JSONObject json;

    public RemoteResponse(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int getEventType() {
        // optInt gives 0 when event_type is absent or not a number, so 0 cannot be told apart from
        // a missing type.
        return json.optInt("event_type");
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public String getString(String key) {
        return json.optString(key);
    }

    /**
     * order_info: cp_order_id, sdk_order_id, goods_id, goods_name, count, amount, currency; null
     * when absent.
     */
    public OrderInfo getOrderInfo() {
        JSONObject object = json.optJSONObject("order_info");
        if (object == null) {
            return null;
        }
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderId(object.optString("cp_order_id"));
        orderInfo.setSdkOrderId(object.optString("sdk_order_id"));
        orderInfo.setGoodsId(object.optString("goods_id"));
        orderInfo.setGoodsName(object.optString("goods_name"));
        // A missing count means one item; a missing amount means 0.
        orderInfo.setCount(object.optInt("count", 1));
        orderInfo.setAmount(object.optDouble("amount", 0));
        orderInfo.setCurrency(object.optString("currency"));
        return orderInfo;
    }

    /**
     * role_info: role_id, role_name, role_level, server_id, server_name; null when absent.
     */
    public RoleInfo getRoleInfo() {
        JSONObject object = json.optJSONObject("role_info");
        if (object == null) {
            return null;
        }
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(object.optString("role_id"));
        roleInfo.setRoleName(object.optString("role_name"));
        roleInfo.setRoleLevel(object.optString("role_level"));
        roleInfo.setServerId(object.optString("server_id"));
        roleInfo.setServerName(object.optString("server_name"));
        return roleInfo;
    }

    /**
     * A user from uid, user_name, u_token, channel_token, first_login, server_message and the
     * extend_params object; null without uid or token.
     */
    public static UserInfo getUserInfo(JSONObject object) throws JSONException {
        String uid = object.optString("uid");
        String token = object.optString("u_token");
        // Both uid and u_token must be non-empty; the other fields are optional and default to ""
        // or false.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setToken(token);
        userInfo.setUsername(object.optString("user_name"));
        userInfo.setChannelToken(object.optString("channel_token"));
        userInfo.setIsFirstLogin(object.optBoolean("first_login"));
        userInfo.setServerMessage(object.optString("server_message"));
        JSONObject extend = object.optJSONObject("extend_params");
        if (extend != null) {
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> it = extend.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Unlike the opt getters, getString can throw JSONException, which ends the whole
                // parse rather than skipping one key.
                map.put(key, extend.getString(key));
            }
            userInfo.setExtendParams(map);
        }
        return userInfo;
    }

    /**
     * A JSON object's values as strings, ints, longs, doubles or booleans; empty for "" input.
     */
    public static Bundle jsonToBundle(String text) throws JSONException {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(text)) {
            return bundle;
        }
        // Text that is not a JSON object throws JSONException to the caller.
        JSONObject object = new JSONObject(text);
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object value = object.get(key);
            // Integer and Long are checked before the general Number case, or every number would
            // be stored as a double. For example {"a":1,"b":5000000000,"c":1.5} gives int a, long
            // b and double c.
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                // Anything else, nested objects and arrays included, is stored as its JSON text,
                // so {"x":1} under a key becomes that string.
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

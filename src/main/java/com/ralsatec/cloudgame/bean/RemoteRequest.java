/*
 * Builds the JSON results sent to the remote side. Each Builder method writes one key into a
 * single JSONObject and returns the builder, so calls chain. build wraps that same object without
 * copying it, so later puts on the builder also show in requests already built. Every put logs a
 * failure through ErrorUtils and carries on instead of throwing.
 */
package com.ralsatec.cloudgame.bean;

import android.os.Bundle;

import com.ralsatec.bean.UserInfo;
import com.ralsatec.cloudgame.CloudClientSdk;
import com.ralsatec.error.ErrorUtils;

import org.json.JSONObject;

/**
 * A result sent to the remote side as JSON: event_type, status {code, message}, user_info (the
 * keys RemoteResponse.getUserInfo reads), bundle and any other values at the top level.
 */
public class RemoteRequest {

    private final JSONObject json;

    private RemoteRequest(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        public Builder putEventType(int eventType) {
            return put("event_type", eventType);
        }

        public Builder putStatus(Status status) {
            JSONObject object = new JSONObject();
            // If either field fails, the status key is still written with whatever fields went in.
            try {
                object.put("code", status.getCode());
                object.put("message", status.getMessage());
            } catch (Exception e) {
                ErrorUtils.printExceptionInfo(e);
            }
            return put("status", object);
        }

        public Builder putUserInfo(UserInfo userInfo) {
            if (userInfo == null) {
                return this;
            }
            try {
                // The user's JSON text is parsed back into an object so that it nests under
                // user_info rather than as a quoted string; a parse failure leaves the key out.
                return put("user_info", new JSONObject(CloudClientSdk.toUserInfoJson(userInfo)));
            } catch (Exception e) {
                ErrorUtils.printExceptionInfo(e);
                return this;
            }
        }

        /**
         * The bundle's values as a JSON object under "bundle".
         */
        public Builder putBundle(Bundle bundle) {
            if (bundle == null) {
                return this;
            }
            JSONObject object = new JSONObject();
            try {
                for (String key : bundle.keySet()) {
                    // wrap turns collections, arrays and maps into JSON arrays and objects; a
                    // failure stops the loop but keeps the keys already copied.
                    object.put(key, JSONObject.wrap(bundle.get(key)));
                }
            } catch (Exception e) {
                ErrorUtils.printExceptionInfo(e);
            }
            return put("bundle", object);
        }

        public Builder put(String key, Object value) {
            try {
                // Putting a key that is already there replaces its value, so the last call for a
                // key wins.
                json.put(key, value);
            } catch (Exception e) {
                ErrorUtils.printExceptionInfo(e);
            }
            return this;
        }

        public RemoteRequest build() {
            return new RemoteRequest(json);
        }
    }
}

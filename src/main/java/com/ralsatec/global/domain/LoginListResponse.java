package com.ralsatec.global.domain;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The login list the backend answers: {session, ways: [way keys], tourist_button, help}. The way
 * keys are gp, play_game, fb, twitter, email, uname, line, gamewith, hms, oppo, account and qk
 * (the guest entry). The same text is cached on the device.
 */
public class LoginListResponse {
    private final JSONObject data;

    public LoginListResponse(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public boolean isShow(String way) {
        JSONArray ways = data.optJSONArray("ways");
        for (int i = 0; ways != null && i < ways.length(); i++) {
            if (way.equals(ways.optString(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowTouristButton() {
        return data.optBoolean("tourist_button", true);
    }

    public boolean isShowHelp() {
        return data.optBoolean("help", true);
    }

    /**
     * The id of the login session the backend opened with this list; the login requests send it.
     */
    public String getSession() {
        return data.optString("session", "");
    }

    public String toJson() {
        return data.toString();
    }
}

package com.ralsatec.global.utils;

import android.content.Context;

/**
 * The login session the backend opens with each login list. The dialog stores it once it shows
 * that list; the login requests then send the stored one.
 */
public class SessionUtils {
    private static final String KEY_SESSION = "hg_session_id";
    private static volatile String sessionId = "";

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String id) {
        sessionId = id == null ? "" : id;
    }

    public static void storeSession(Context context) {
        context.getSharedPreferences(ConstantUtils.SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_SESSION, sessionId).apply();
    }

    public static String getStoredSession(Context context) {
        return context.getSharedPreferences(ConstantUtils.SP_NAME, Context.MODE_PRIVATE).getString(KEY_SESSION, "");
    }
}

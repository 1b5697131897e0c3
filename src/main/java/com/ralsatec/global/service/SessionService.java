package com.ralsatec.global.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsatec.bean.UserInfo;
import com.ralsatec.global.utils.ConstantUtils;

/**
 * The session of the user logged in through the login module, kept on the device.
 */
public class SessionService {
    private static final String KEY_UID = "hg_user_uid";
    private static final String KEY_NAME = "hg_user_name";
    private static final String KEY_TOKEN = "hg_user_token";
    private static SessionService instance;

    private SharedPreferences sp;

    public static synchronized SessionService getInstance(Context context) {
        if (instance == null) {
            instance = new SessionService();
        }
        instance.sp = context.getApplicationContext().getSharedPreferences(ConstantUtils.SP_NAME, Context.MODE_PRIVATE);
        return instance;
    }

    /**
     * A new login has signed in and is being checked: the session of the user logged in before
     * ends here, so a check that fails leaves none behind.
     */
    public void refresh() {
        clear();
    }

    public void save(UserInfo user) {
        sp.edit().putString(KEY_UID, user.getUid()).putString(KEY_NAME, user.getUsername())
                .putString(KEY_TOKEN, user.getToken()).apply();
    }

    /**
     * The stored user, or null when no one is logged in.
     */
    public UserInfo getUser() {
        String uid = sp.getString(KEY_UID, null);
        if (uid == null) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setUsername(sp.getString(KEY_NAME, ""));
        user.setToken(sp.getString(KEY_TOKEN, ""));
        return user;
    }

    public void clear() {
        sp.edit().remove(KEY_UID).remove(KEY_NAME).remove(KEY_TOKEN).apply();
    }
}

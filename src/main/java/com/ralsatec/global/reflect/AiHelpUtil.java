package com.ralsatec.global.reflect;

import android.content.Context;
import android.util.Log;

import com.ralsatec.bean.UserInfo;
import com.ralsatec.global.service.SessionService;

import java.lang.reflect.Method;

/**
 * Reaches the AIHelp customer-service SDK by reflection, so the module works without it. Without
 * the SDK the user info goes nowhere and no bot support is shown.
 */
public class AiHelpUtil {
    private static final String TAG = "hgsdk";
    private static final String SUPPORT_CLASS = "net.aihelp.init.AIHelpSupport";

    private static Method method(String name, Class<?>... types) {
        try {
            return Class.forName(SUPPORT_CLASS).getMethod(name, types);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Tells the help SDK the logged-in user's id.
     */
    public static void updateUserInfo(Context context) {
        Method update = method("updateUserInfo", String.class);
        UserInfo user = SessionService.getInstance(context).getUser();
        if (update == null || user == null) {
            return;
        }
        try {
            update.invoke(null, user.getUid());
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "AIHelp updateUserInfo", e);
        }
    }

    /**
     * @return whether the help SDK showed its bot support
     */
    public static boolean showBotSupport() {
        Method show = method("show");
        if (show == null) {
            return false;
        }
        try {
            show.invoke(null);
            return true;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "AIHelp show", e);
            return false;
        }
    }
}

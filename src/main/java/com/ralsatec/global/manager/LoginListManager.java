package com.ralsatec.global.manager;

import android.content.Context;
import android.util.Log;

import com.ralsatec.global.domain.LoginListResponse;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.global.GlobalFlags;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.ConstantUtils;
import com.ralsatec.global.utils.SessionUtils;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.ICommonListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the login list from the backend and keeps the last one on the device. A list in force is in
 * Global, with the Config flag set; a list fetched in this process also sets Init_Req_Succ.
 */
public class LoginListManager {
    private static final String TAG = "hgsdk";
    private static final String KEY_CACHE = "hg_login_list";

    public interface LoginListCallback {
        void onSuccess(LoginListResponse loginListResponse, boolean isFromCache);

        void onFailure(int errorCode, String errorMsg);
    }

    /**
     * Puts the list cached by an earlier start in force.
     *
     * @return the cached list, or null when there is none
     */
    public static LoginListResponse loadCache(Context context) {
        String cached = context.getSharedPreferences(ConstantUtils.SP_NAME, Context.MODE_PRIVATE).getString(KEY_CACHE, null);
        if (cached == null) {
            return null;
        }
        try {
            LoginListResponse list = new LoginListResponse(new JSONObject(cached));
            apply(context, list);
            return list;
        } catch (JSONException e) {
            Log.e(TAG, "bad cached login list", e);
            return null;
        }
    }

    /**
     * Refreshes the list in the background.
     */
    public static void fetchLoginList(Context context) {
        requestLoginList(context, null);
    }

    /**
     * Asks the backend for the list; when it cannot be had, a cached list is answered instead
     * (isFromCache), else the failure.
     */
    public static void requestLoginList(final Context context, final LoginListCallback callback) {
        HttpApi.getInstance().getLoginList(context, new ICommonListener() {
            @Override
            public void onSuccess(String result) {
                LoginListResponse list;
                try {
                    list = new LoginListResponse(new JSONObject(result));
                } catch (JSONException e) {
                    onFailed(HttpApi.ERR_PARSE, "bad login list: " + e.getMessage());
                    return;
                }
                context.getSharedPreferences(ConstantUtils.SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CACHE, list.toJson()).apply();
                apply(context, list);
                GlobalFlags.set(GlobalFlags.GlobalFlagKey.Init_Req_Succ);
                if (callback != null) {
                    callback.onSuccess(list, false);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                Log.w(TAG, "login list: " + errorCode + " " + errorDesc);
                if (callback == null) {
                    return;
                }
                LoginListResponse cached = loadCache(context);
                if (cached != null) {
                    callback.onSuccess(cached, true);
                } else {
                    callback.onFailure(errorCode, errorDesc);
                }
            }
        });
    }

    private static void apply(Context context, LoginListResponse list) {
        Global.getInstance().setLoginList(list);
        SessionUtils.setSessionId(list.getSession());
        ConfigUtil.writeConfigToSharedPreferences(context, "hgIsShowTourist", list.isShowTouristButton() ? 1 : 0);
        GlobalFlags.set(GlobalFlags.GlobalFlagKey.Config);
    }
}

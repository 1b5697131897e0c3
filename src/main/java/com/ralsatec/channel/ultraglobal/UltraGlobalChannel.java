package com.ralsatec.channel.ultraglobal;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.ExtendType;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.channel.IChannelPay;
import com.ralsatec.channel.IChannelSdk;
import com.ralsatec.channel.IChannelUser;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.service.SessionService;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.ICommonListener;
import com.ralsatec.listener.IExitListener;
import com.ralsatec.listener.IExtendListener;
import com.ralsatec.listener.IGlobalIDListener;
import com.ralsatec.listener.IPayListener;
import com.ralsatec.listener.IResultListener;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.EventReporter;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.SpHelper;
import com.ralsatec.utils.ThreadUtils;

import org.json.JSONObject;

import device.ids.DeviceIdService;
import standin.billing.StoreBilling;

/**
 * This build's channel, UltraGlobal. Its ids come from the device's id service. A login answers
 * with a user the platform logged in before (SdkCore.setPreLoginInfo), else it opens the login
 * module's LoginDialog; a payment goes through the store's billing.
 */
public class UltraGlobalChannel implements IChannelSdk, IChannelUser, IChannelPay {

    private static final String TAG = "frameLib.ultraglobal";
    public static final String KEY_LANGUAGE = "language";
    private static final String FB_REFERRER_URI = "content://com.facebook.katana.provider.InstallReferrerProvider/";

    /**
     * Fails without a product id in the settings, since the backend knows the game by it. The login
     * module inits with it (its login list).
     */
    @Override
    public void init(Activity activity) {
        if (TextUtils.isEmpty(DeviceInfo.getInstance().getProductId())) {
            RalsaTec.getInstance().getInitListener().onFailed("no product_id in " + DeviceInfo.CONFIG_FILE);
            return;
        }
        SDKManager.init(activity);
        RalsaTec.getInstance().getInitListener().onSuccess();
    }

    /**
     * The channel shows no exit screen: the game is told it may exit.
     */
    @Override
    public void exit(Activity activity) {
        IExitListener listener = RalsaTec.getInstance().getExitListener();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * A switch of account opens the login dialog, whose login goes to the switch-account listener;
     * the user and session stay until that new login, so a player who backs out stays logged in.
     * The protocol agreement is taken (the channel needs nothing more for it); other codes are not
     * supported by this channel.
     */
    @Override
    public void callExtendApi(Context context, int extendApiType) {
        if (extendApiType == ExtendType.SWITCH_ACCOUNT && context instanceof Activity) {
            SDKManager.login((Activity) context, true);
            return;
        }
        IExtendListener listener = RalsaTec.getInstance().getExtendListener();
        if (listener == null) {
            return;
        }
        if (extendApiType == ExtendType.AGREE_PROTOCOL) {
            listener.onSuc(extendApiType, new Bundle());
        } else {
            listener.onFail(extendApiType, "not supported by the channel: " + extendApiType);
        }
    }

    @Override
    public void callExtendApiForResult(Activity activity, int requestCode, Bundle bundle) {
        IExtendListener listener = RalsaTec.getInstance().getExtendListener();
        if (listener != null) {
            listener.onFail(requestCode, "not supported by the channel: " + requestCode);
        }
    }

    /**
     * The ids are read off the UI thread and answered on it; a failed read answers "".
     */
    @Override
    public void callExtendApiNew(final int extendApiType, Object... args) {
        Log.d(TAG, "callExtendApiNew " + extendApiType);
        final Context context = (Context) args[0];
        switch (extendApiType) {
            case ExtendType.GLOBAL_GET_GAID:
            case ExtendType.GLOBAL_GET_APPSETID:
            case ExtendType.GLOBAL_GET_GAID_LOCAL:
            case ExtendType.GLOBAL_GET_APPSETID_LOCAL:
                final Object listener = args[1];
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        String id = "";
                        String info = "";
                        try {
                            boolean isGaidRequest = extendApiType == ExtendType.GLOBAL_GET_GAID
                                    || extendApiType == ExtendType.GLOBAL_GET_GAID_LOCAL;
                            id = isGaidRequest ? DeviceIdService.getAdvertisingId(context)
                                    : DeviceIdService.getAppSetId(context);
                            info = isGaidRequest
                                    ? String.valueOf(
                                            DeviceIdService.isLimitAdTrackingEnabled(context))
                                    : String.valueOf(DeviceIdService.getAppSetScope(context));
                        } catch (Exception e) {
                            ErrorUtils.printExceptionInfo(e);
                            id = "";
                            info = "";
                        }
                        final String answerId = id;
                        final String answerInfo = info;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener instanceof IResultListener) {
                                    ((IResultListener) listener).onRet(answerId);
                                } else if (listener instanceof IGlobalIDListener) {
                                    ((IGlobalIDListener) listener).onResult(answerId, answerInfo);
                                }
                            }
                        });
                    }
                });
                break;
            case ExtendType.GLOBAL_GET_FACEBOOK_REFERER:
                ((StringBuilder) args[1]).append(facebookReferrer(context));
                break;
            case ExtendType.GLOBAL_CHANGE_LANGUAGE:
                SpHelper.putValue(context, KEY_LANGUAGE, (Integer) args[1]);
                break;
            default:
                throw new IllegalArgumentException("not supported by the channel: " + extendApiType);
        }
    }

    /**
     * The install referrer that the Facebook app keeps for this app id, "" when there is none.
     */
    private static String facebookReferrer(Context context) {
        Uri uri = Uri.parse(FB_REFERRER_URI + DeviceInfo.getInstance().getCustomParams("fb_app_id"));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"install_referrer"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return "";
    }

    @Override
    public void login(Activity activity) {
        UserInfo preLogin = SdkCore.getInstance().getPreLoginInfo();
        if (preLogin != null) {
            SdkCore.getInstance().setPreLoginInfo(null);
            RalsaTec.getInstance().getLoginListener().onSuccess(preLogin);
        } else {
            SDKManager.login(activity, false);
        }
    }

    /**
     * Ends the login module's session of the user.
     */
    @Override
    public void logout(Activity activity) {
        SessionService.getInstance(activity).clear();
        RalsaTec.getInstance().getLogoutListener().onSuccess();
    }

    /**
     * The role goes to the backend and is kept on the device.
     */
    @Override
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int type) {
        if (roleInfo == null) {
            Log.d(TAG, "submitRoleInfo without a role");
            return;
        }
        try {
            UserInfo userInfo = SdkCore.getInstance().getUserInfo();
            JSONObject info = new JSONObject();
            info.put("type", type);
            info.put("uid", userInfo == null ? "" : userInfo.getUid());
            info.put("role_id", roleInfo.getRoleId());
            info.put("role_name", roleInfo.getRoleName());
            info.put("role_level", roleInfo.getRoleLevel());
            info.put("server_id", roleInfo.getServerId());
            info.put("server_name", roleInfo.getServerName());
            info.put("timestamp", System.currentTimeMillis());
            EventReporter.getInstance(activity).report("role", info);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    @Override
    public String getChannelLoginParams() {
        UserInfo userInfo = SdkCore.getInstance().getUserInfo();
        JSONObject params = new JSONObject();
        try {
            params.put("channel_name", DeviceInfo.getInstance().getChannelName());
            params.put("channel_id", DeviceInfo.getInstance().getChannelId());
            params.put("channel_token", userInfo == null || userInfo.getChannelToken() == null ? "" : userInfo.getChannelToken());
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return params.toString();
    }

    /**
     * The store pays: the backend makes an order for the logged-in user, the BEFORE_PAY plugins are
     * told of it, the store is asked for the purchase, and a paid purchase goes back to the
     * backend, which marks the order paid. An unpaid purchase is a cancel when the user cancelled
     * it, else a failure.
     */
    @Override
    public void pay(final Activity activity, final OrderInfo orderInfo, RoleInfo roleInfo) {
        final IPayListener listener = RalsaTec.getInstance().getPayListener();
        final String cpOrderId = orderInfo.getCpOrderId();
        UserInfo userInfo = SdkCore.getInstance().getUserInfo();
        if (userInfo == null) {
            listener.onFailed(cpOrderId, "not logged in");
            return;
        }
        HttpApi.getInstance().createOrder(activity, userInfo.getToken(), orderInfo, new ICommonListener() {
            @Override
            public void onSuccess(String result) {
                final String orderId = jsonString(result, "orderId");
                orderInfo.setSdkOrderId(orderId);
                PluginUtils.getInstance().invokePlugin(PluginNode.BEFORE_PAY, activity, orderInfo);
                StoreBilling.purchase(activity, orderInfo.getGoodsId(), orderId, new StoreBilling.PurchaseListener() {
                    @Override
                    public void onPaid(String paidOrderId, String purchaseToken) {
                        HttpApi.getInstance().payOrder(activity, orderId, purchaseToken, new ICommonListener() {
                            @Override
                            public void onSuccess(String result) {
                                if ("paid".equals(jsonString(result, "status"))) {
                                    listener.onSuccess(orderId, cpOrderId, "");
                                } else {
                                    listener.onFailed(cpOrderId, "the purchase did not check out");
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String errorDesc) {
                                listener.onFailed(cpOrderId, errorDesc);
                            }
                        });
                    }

                    @Override
                    public void onUnpaid(String unpaidOrderId, boolean userCanceled, String message) {
                        if (userCanceled) {
                            listener.onCancel(cpOrderId);
                        } else {
                            listener.onFailed(cpOrderId, message);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                listener.onFailed(cpOrderId, errorDesc);
            }
        });
    }

    private static String jsonString(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            return "";
        }
    }
}

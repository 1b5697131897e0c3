package com.ralsatec.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.browser.WebInfo;
import com.ralsatec.listener.ICommonListener;
import com.ralsatec.listener.IGetWebInfo;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ISinglePayListener;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.ThreadPoolManager;
import com.ralsatec.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The SDK's calls to its backend (the server_url of the settings). Every call carries the common
 * params and runs on the shared pool; the backend answers {"code": 0 or an error, "msg", "data"}.
 * Listeners are called on the UI thread.
 */
public class HttpApi {
    private static final String TAG = "frameLib.http";
    /** The backend could not be reached or answered with an HTTP error. */
    public static final int ERR_NETWORK = -1;
    /** The backend's answer was not the expected JSON. */
    public static final int ERR_PARSE = -2;

    private static final String SP_NAME = "ralsatec_http";
    private static final String SP_PROTOCOL = "protocol_config";
    private static final int TIMEOUT = 15000;

    private static final HttpApi instance = new HttpApi();

    private volatile JSONObject protocolConfig;
    private int preInitsPending;
    private Runnable afterPreInit;

    public static HttpApi getInstance() {
        return instance;
    }

    /** What a call's answer is handed to, on a pool thread. */
    private interface Result {
        void onSuccess(JSONObject data, String msg);

        void onFailed(int code, String msg);
    }

    /**
     * Warms up at app start: fetches what init shows later, the protocol config of the consent
     * dialogs, and keeps it in memory and in SharedPreferences.
     */
    public void preInit(Context context) {
        final Context appContext = context.getApplicationContext();
        synchronized (this) {
            preInitsPending++;
        }
        call(appContext, "/sdk/preinit", false, null, new Result() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                JSONObject protocol = data.optJSONObject("protocol");
                if (protocol != null) {
                    appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                            .putString(SP_PROTOCOL, protocol.toString()).apply();
                    protocolConfig = protocol;
                }
                preInitAnswered();
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.w(TAG, "preInit failed: " + code + " " + msg);
                preInitAnswered();
            }
        });
    }

    /**
     * Keeps the action to run on the UI thread once every preInit under way has answered (a later
     * action takes the place of an earlier one); false, and nothing is kept, when none is under way.
     */
    public synchronized boolean whenPreInitAnswers(Runnable action) {
        if (preInitsPending == 0) {
            return false;
        }
        afterPreInit = action;
        return true;
    }

    private void preInitAnswered() {
        Runnable action;
        synchronized (this) {
            if (--preInitsPending > 0 || afterPreInit == null) {
                return;
            }
            action = afterPreInit;
            afterPreInit = null;
        }
        ThreadUtils.runOnUiThread(action);
    }

    /**
     * The protocol config fetched by preInit, else the copy kept from an earlier start, else null.
     */
    public JSONObject getProtocolConfig(Context context) {
        if (protocolConfig == null) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            String saved = sp.getString(SP_PROTOCOL, null);
            if (saved != null) {
                try {
                    protocolConfig = new JSONObject(saved);
                } catch (JSONException e) {
                    Log.w(TAG, "bad saved protocol config");
                }
            }
        }
        return protocolConfig;
    }

    /**
     * The page the backend names for a web code.
     */
    public void getWebInfo(Context context, String code, final IGetWebInfo listener) {
        call(context, "/sdk/webinfo", false, new HttpParam().put("code", code), new Result() {
            @Override
            public void onSuccess(final JSONObject data, String msg) {
                ThreadUtils.runOnUiThread(() -> listener.onSuccess(WebInfo.fromJson(data)));
            }

            @Override
            public void onFailed(final int code, final String msg) {
                ThreadUtils.runOnUiThread(() -> listener.onFailed(code, msg));
            }
        });
    }

    /**
     * The backend's version info of a plugin, for the params the caller gives (e.g. name, version).
     */
    public void getPluginInfo(Context context, Map<String, Object> params, final ICommonListener listener) {
        call(context, "/sdk/plugin/info", true, new HttpParam().putAll(params), common(listener));
    }

    /**
     * Redeems an activation code for the account of the pending login (userInfo may be null); the
     * unlocked account comes back as the logged-in user.
     */
    public void activeCode(Context context, String code, final ILoginListener listener, UserInfo userInfo) {
        HttpParam param = new HttpParam().put("code", code);
        if (userInfo != null) {
            param.put("uid", userInfo.getUid()).put("token", userInfo.getToken());
        }
        call(context, "/sdk/activate", true, param, new Result() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                try {
                    final UserInfo user = toUser(data);
                    user.setServerMessage(msg);
                    ThreadUtils.runOnUiThread(() -> listener.onSuccess(user));
                } catch (JSONException e) {
                    onFailed(ERR_PARSE, "bad response: " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, final String msg) {
                ThreadUtils.runOnUiThread(() -> listener.onFailed(msg));
            }
        });
    }

    /**
     * The backend's user (uid, username, token, isFirstLogin, needActivate); a JSONException when
     * it has no uid.
     */
    public static UserInfo toUser(JSONObject data) throws JSONException {
        UserInfo user = new UserInfo();
        user.setUid(data.getString("uid"));
        user.setUsername(data.optString("username"));
        user.setToken(data.optString("token"));
        user.setIsFirstLogin(data.optBoolean("isFirstLogin"));
        user.setNeedActivate(data.optBoolean("needActivate"));
        return user;
    }

    /**
     * Asks the backend for an order's state, without showing progress: "paid" is a success, any
     * other state a failure carrying it.
     */
    public void checkPayResultWithoutLoading(Context context, final String orderId, String payInfo, final ISinglePayListener listener) {
        HttpParam param = new HttpParam().put("orderId", orderId).put("payInfo", payInfo);
        call(context, "/sdk/order/status", false, param, new Result() {
            @Override
            public void onSuccess(JSONObject data, final String msg) {
                final String status = data.optString("status");
                ThreadUtils.runOnUiThread(() -> {
                    if ("paid".equals(status)) {
                        listener.onSuccess(orderId);
                    } else {
                        listener.onFailed(orderId, status, msg);
                    }
                });
            }

            @Override
            public void onFailed(int code, final String msg) {
                ThreadUtils.runOnUiThread(() -> listener.onFailed(orderId, "error", msg));
            }
        });
    }

    /**
     * Sends one SDK event (JSON text) to the backend; a failure is only logged.
     */
    public void reportEvent(Context context, String data) {
        call(context, "/sdk/event", true, new HttpParam().put("data", data), new Result() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.w(TAG, "event not sent: " + code + " " + msg);
            }
        });
    }

    /**
     * The login ways the backend enables, as JSON text (the login module's LoginListResponse).
     */
    public void getLoginList(Context context, ICommonListener listener) {
        call(context, "/sdk/login/list", false, null, common(listener));
    }

    /**
     * The device's guest account; the answer is the user as JSON text.
     */
    public void guestLogin(Context context, String deviceId, String session, ICommonListener listener) {
        call(context, "/user/guest", true, new HttpParam().put("deviceId", deviceId).put("session", session), common(listener));
    }

    /**
     * An account by its name (or, with suid, by its uid) and password; the answer is the user.
     */
    public void accountLogin(Context context, String name, String password, boolean suid, ICommonListener listener) {
        HttpParam param = new HttpParam().put(suid ? "uid" : "username", name).put("password", password);
        call(context, "/user/login", true, param, common(listener));
    }

    /**
     * The account linked to a third-party sign-in (made at its first login); the answer is the user.
     */
    public void thirdLogin(Context context, String platform, String openId, String token, String session, ICommonListener listener) {
        HttpParam param = new HttpParam().put("platform", platform).put("openId", openId).put("token", token).put("session", session);
        call(context, "/user/third", true, param, common(listener));
    }

    /**
     * A new order at the backend for the game's order, paid by the user of the session token; the
     * answer holds its orderId.
     */
    public void createOrder(Context context, String token, OrderInfo order, ICommonListener listener) {
        HttpParam param = new HttpParam().put("token", token).put("cpOrderId", order.getCpOrderId())
                .put("goodsId", order.getGoodsId()).put("amount", order.getAmount()).put("currency", order.getCurrency());
        call(context, "/sdk/order/create", true, param, common(listener));
    }

    /**
     * Hands the store's purchase of an order to the backend, which checks it and marks the order
     * paid; the answer holds the order's status.
     */
    public void payOrder(Context context, String orderId, String purchaseToken, ICommonListener listener) {
        call(context, "/sdk/order/pay", true, new HttpParam().put("orderId", orderId).put("purchaseToken", purchaseToken), common(listener));
    }

    /** Hands an answer's data as JSON text to the listener, on the UI thread. */
    private static Result common(final ICommonListener listener) {
        return new Result() {
            @Override
            public void onSuccess(final JSONObject data, String msg) {
                ThreadUtils.runOnUiThread(() -> listener.onSuccess(data.toString()));
            }

            @Override
            public void onFailed(final int code, final String msg) {
                ThreadUtils.runOnUiThread(() -> listener.onFailed(code, msg));
            }
        };
    }

    private void call(Context context, String path, boolean post, HttpParam extra, final Result result) {
        HttpParam param = HttpParamUtils.buildCommonParams(context);
        if (extra != null) {
            param.putAll(extra.getParams());
        }
        Request.Builder builder = new Request.Builder()
                .url(DeviceInfo.getInstance().getServerUrl() + path)
                .header("Accept", "application/json")
                .parameter(param);
        if (post) {
            builder.post();
        }
        final Request request = builder.build();
        ThreadPoolManager.getInstance().execute(() -> {
            JSONObject json;
            try {
                json = new JSONObject(execute(request));
            } catch (IOException e) {
                result.onFailed(ERR_NETWORK, String.valueOf(e));
                return;
            } catch (JSONException e) {
                result.onFailed(ERR_PARSE, "bad response: " + e.getMessage());
                return;
            }
            int code = json.optInt("code", ERR_PARSE);
            String msg = json.optString("msg");
            if (code != 0) {
                result.onFailed(code, msg);
                return;
            }
            JSONObject data = json.optJSONObject("data");
            result.onSuccess(data != null ? data : new JSONObject(), msg);
        });
    }

    /**
     * Runs a request on the calling thread and returns the body; an HTTP status other than 2xx is
     * an IOException.
     */
    String execute(Request request) throws IOException {
        String url = request.getUrl();
        boolean post = "POST".equals(request.getMethod());
        String query = request.getParameter() == null ? "" : request.getParameter().encode();
        if (!post && !query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(request.getMethod());
            if (request.getHeader() != null) {
                for (Map.Entry<String, List<String>> entry : request.getHeader().getHeaders().entrySet()) {
                    for (String value : entry.getValue()) {
                        conn.addRequestProperty(entry.getKey(), value);
                    }
                }
            }
            if (post) {
                byte[] body = query.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}

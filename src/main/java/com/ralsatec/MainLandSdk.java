/*
 * Resolves a web page code into a URL for the browser. HttpApi fetches the page's WebInfo, and
 * makeBrowserUrl, run through ThreadUtils.post, decides whether to append a URL-encoded block of
 * device data built by BrowserUtils. Both results and failures go to the IBrowserCallback, and
 * every failure path passes "error" as its first argument.
 */
package com.ralsatec;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsatec.browser.BrowserUtils;
import com.ralsatec.browser.WebInfo;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.IBrowserCallback;
import com.ralsatec.listener.IGetWebInfo;
import com.ralsatec.utils.ThreadUtils;

import java.net.URLEncoder;

/**
 * 大陆独有接口
 */
public class MainLandSdk {

    /**
     * 获取浏览器可用的地址，以及拼接包
     */
    public static void getBrowserUrl(final Activity activity, final String code, final IBrowserCallback browserCallback) {
        HttpApi.getInstance().getWebInfo(activity, code, new IGetWebInfo() {
            @Override
            public void onSuccess(WebInfo webInfo) {
                makeBrowserUrl(activity, webInfo, browserCallback);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                // The numeric error code is dropped, and only the description reaches the
                // callback.
                browserCallback.onFailed("error", errorDesc);
            }
        });
    }

    /**
     * 构造地址
     *
     * @param activity
     * @param webInfo
     * @param browserCallback
     */
    private static void makeBrowserUrl(final Activity activity, final WebInfo webInfo, final IBrowserCallback browserCallback) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // A combine type of 1 requests the appended data; any other value leaves data
                // null.
                boolean isCombine = webInfo.getCombineType() == 1;
                String data = null;
                if (isCombine) {
                    data = URLEncoder.encode(BrowserUtils.buildBaseData(activity));
                }
                String url = webInfo.getUrl();
                if (TextUtils.isEmpty(url)) {
                    browserCallback.onFailed("error", "url is null");
                    return;
                } else {
                    Uri urlUri = Uri.parse(url);
                    String urlScheme = urlUri.getScheme();
                    if ("http".equals(urlScheme) || "https".equals(urlScheme)) {
                        String urlDataParam = urlUri.getQueryParameter("data");
                        // 仅在有拼接数据且地址中尚无data参数时追加
                        if (!(!TextUtils.isEmpty(data) && TextUtils.isEmpty(urlDataParam))) {
                            browserCallback.onSuccess(url);
                        } else {
                            if (url.contains("?")) {
                                browserCallback.onSuccess(url + "&data=" + data);
                            } else {
                                browserCallback.onSuccess(url + "?&data=" + data);
                            }
                        }
                    } else {
                        // URLs with a non-web scheme, or with no scheme, are returned unchanged
                        // with no data appended.
                        browserCallback.onSuccess(webInfo.getUrl());
                    }
                }
            }
        });
    }
}

/*
 * Base for third-party analytics channels: keeps the context each subclass was built with, plus a
 * Handler for it, and requires an init step that takes a config map.
 */
package com.syvinor.market.third;

import android.content.Context;
import android.os.Handler;

import com.syvinor.market.third.interfaces.IThird;

import java.util.Map;

public abstract class BaseThird implements IThird {
    protected Context mContext;
    protected Handler mHandler;

    public BaseThird(Context ctx) {
        mContext = ctx;
        // Bound to the context's main looper, so work posted to it runs on the UI thread.
        mHandler = new Handler(ctx.getMainLooper());
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * 初始化各个渠道sdk
     */
    abstract void init(Map<String, Object> config);
}

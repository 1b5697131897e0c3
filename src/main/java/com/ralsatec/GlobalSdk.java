/*
 * Exposes the global-channel extension calls for language, GAID, app set ID and Facebook install
 * referrer as instance methods of a lazily created singleton. Each method forwards to
 * callExtendApiNew on the SDK obtained through SdkCore's loader, passing an ExtendType code and
 * then the arguments the receiver expects. Any Throwable from that chain is caught and logged
 * through ErrorUtils. The listener-based methods then answer a non-null listener with empty
 * strings, so the caller gets a failure callback instead of an exception.
 */
package com.ralsatec;

import android.content.Context;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IGlobalIDListener;
import com.ralsatec.listener.IResultListener;
import com.ralsatec.utils.SdkCore;

public class GlobalSdk {

    /**
     * volatile so a thread that sees a non-null reference without taking the lock also sees the
     * fully constructed object.
     */
    private static volatile GlobalSdk instance;

    private GlobalSdk() {
    }

    public static GlobalSdk getInstance() {
        if (instance == null) {
            synchronized (GlobalSdk.class) {
                if (instance == null) {
                    instance = new GlobalSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 设置语言
     *
     * @param context   上下文
     * @param lang      语言
     */
    public void changeLanguage(Context context, int lang) {
        try {
            // Failures here are only logged, because the method has no listener or return value to
            // report them through.
            SdkCore.getInstance().getSdkLoader().getSdk().callExtendApiNew(ExtendType.GLOBAL_CHANGE_LANGUAGE, context, lang);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 获取渠道appsetid
     *
     * @param context           (上下文)
     * @param iResultListener
     */
    public void getAppSetId(Context context, IResultListener iResultListener) {
        try {
            SdkCore.getInstance().getSdkLoader().getSdk().callExtendApiNew(ExtendType.GLOBAL_GET_APPSETID, context, iResultListener);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            // On failure the listener receives an empty string as the app set ID, and a null
            // listener is skipped so the catch block cannot throw again.
            if(iResultListener!=null){
                iResultListener.onRet("");
            }
        }
    }

    /**
     * 获取本地appsetid
     *
     * @param context               (上下文)
     * @param iGlobalIDListener
     */
    public void getAppSetIdLocal(Context context, IGlobalIDListener iGlobalIDListener) {
        try {
            SdkCore.getInstance().getSdkLoader().getSdk().callExtendApiNew(ExtendType.GLOBAL_GET_APPSETID_LOCAL, context, iGlobalIDListener);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            if(iGlobalIDListener!=null){
                // Both result fields are reported empty on failure, matching the two-argument
                // shape of IGlobalIDListener.onResult.
                iGlobalIDListener.onResult("","");
            }
        }
    }

    /**
     * 从facebook获取安装referrer
     * @param context       (上下文)
     */
    public String getFacebookInstallReferer(Context context) {
        // The builder goes to the receiver as an out-parameter for it to append the referrer into.
        // If the call throws or appends nothing, the method returns an empty string.
        StringBuilder referer = new StringBuilder();
        try {
            SdkCore.getInstance().getSdkLoader().getSdk().callExtendApiNew(ExtendType.GLOBAL_GET_FACEBOOK_REFERER, context, referer);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return referer.toString();
    }

    /**
     * 获取渠道GAID
     *
     * @param context           (上下文)
     * @param iResultListener
     */
    public void getGAID(Context context, IResultListener iResultListener) {
        try {
            SdkCore.getInstance().getSdkLoader().getSdk().callExtendApiNew(ExtendType.GLOBAL_GET_GAID, context, iResultListener);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            if(iResultListener!=null){
                iResultListener.onRet("");
            }
        }
    }

    /**
     * 获取本地GAID
     *
     * @param context           (上下文)
     * @param iGlobalIDListener
     */
    public void getGAIDLocal(Context context, IGlobalIDListener iGlobalIDListener) {
        try {
            SdkCore.getInstance().getSdkLoader().getSdk().callExtendApiNew(ExtendType.GLOBAL_GET_GAID_LOCAL, context, iGlobalIDListener);
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            if(iGlobalIDListener != null) {
                iGlobalIDListener.onResult("","");
            }
        }
    }

}

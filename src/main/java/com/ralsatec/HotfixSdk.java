/*
 * Gives the hotfix host a singleton entry point for three jobs: running the application-level SDK
 * start-up from an Application it is handed, querying plugin version information over HttpApi, and
 * starting and observing downloads through DownloadManager. onCreate initializes the helpers, the
 * core SDK and the plugins in a fixed order, nearly the same sequence SdkApplication runs across
 * its attach and create steps. Caller download listeners are wrapped in DownloadManager's own
 * listener type. The wrappers are kept in a map so the same caller object can later be
 * unregistered.
 */
package com.ralsatec;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ralsatec.analyze.AnalyticsReporter;
import com.ralsatec.cloudgame.CloudClientSdk;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.compat.CompatHelper;
import com.ralsatec.error.ErrorInitializer;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpApi;
import com.ralsatec.http.download.DownloadInfo;
import com.ralsatec.http.download.DownloadListener;
import com.ralsatec.http.download.DownloadManager;
import com.ralsatec.listener.ICommonListener;
import com.ralsatec.listener.IDownloadListener;
import com.ralsatec.utils.AppInitializer;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.SdkCore;
import com.ralsatec.utils.SdkInitHelper;
import com.ralsatec.utils.SdkState;

import java.util.HashMap;
import java.util.Map;

public class HotfixSdk {

    private static volatile HotfixSdk instance;
    /**
     * Maps each caller listener to the wrapper actually registered with DownloadManager.
     * Unregistering depends on this lookup, because DownloadManager only knows the wrapper. The
     * HashMap is not synchronized.
     */
    private Map<IDownloadListener, DownloadListener> mListenerMap = new HashMap<IDownloadListener, DownloadListener>();
    /**
     * Empty hooks that onCreate calls at fixed points, one after error initialization and one
     * after the core attach. Because they are public, empty and non-final, a subclass can place
     * channel and plugin adaptation there.
     */
    public void adapterChannelApi(){};
    public void adapterPluginApi(){}


    public static HotfixSdk getInstance() {
        if (instance == null) {
            synchronized (HotfixSdk.class) {
                if (instance == null) {
                    instance = new HotfixSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 获取插件版本信息
     *
     * @param context
     * @param iCommonListener
     */
    public void getPluginInfo(Context context, HashMap<String, Object> params, ICommonListener iCommonListener) {
        HttpApi.getInstance().getPluginInfo(context, params, iCommonListener);
    }

    /**
     * Runs in order: basic helpers and device info, error handling, the core attach, plugin init
     * and the plugin attach callback. Then come the created flag, the core create step, the plugin
     * create callback, and finally analytics and HTTP pre-initialization. Exceptions from either
     * plugin callback are logged and do not stop the later steps.
     */
    public void onCreate(Application application){
        Log.d("frameLib.app", "attach");
        AppInitializer.init(application);
        CompatHelper.getInstance().init(application);
        CloudClientSdk.getInstance().setApplicationContext(application);
        Log.d("frameLib.app", "attach eus.i");
        SdkInitHelper.init();
        Log.d("frameLib.app", "attach cu.i");
        DeviceInfo.getInstance().init(application);
        ErrorInitializer.getInstance().init(application);
        adapterChannelApi();
        SdkCore.getInstance().setPackageName(application.getPackageName());
        SdkCore.getInstance().onApplicationAttach(application);
        adapterPluginApi();
        PluginUtils.getInstance().initPlugin(application);
        try {
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_APPLICATION_ATTACH, application);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        // Set after the attach phase and before onApplicationCreate, so code running inside the
        // create steps already sees the application as created.
        SdkState.appCreated = true;
        SdkCore.getInstance().onApplicationCreate(application);
        try {
            Log.d("frameLib.app", "plugin create");
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_APPLICATION_CREATE, application);
            Log.d("frameLib.app", "plugin finish");
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        //初始化统计需要开启
        AnalyticsReporter.init(application.getApplicationContext());
        //开启预热步骤
        HttpApi.getInstance().preInit(application.getApplicationContext());
    }


    /**
     * 开始下载
     * @param context
     * @param url  下载地址
     * @param dest 下载文件路径
     */
    public void startTask(Context context, String url, String dest){
        DownloadManager.getInstance().startTask(context,url,null);
    }
    /**
     * 注册下载监听
     * @param iDownloadListener 下载监听
     */
    public void registerDownloadListener(IDownloadListener iDownloadListener){
        if(iDownloadListener!=null){
            // The wrapper unpacks each DownloadInfo into the URL plus whatever each callback
            // needs: the error code on failure, the absolute file path on success, and downloaded
            // and total length while in progress.
            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onDownloadCancel(DownloadInfo downloadInfo) {
                    iDownloadListener.onDownloadCancel(downloadInfo.getUrl());
                }

                @Override
                public void onDownloadFailed(DownloadInfo downloadInfo) {
                    iDownloadListener.onDownloadFailed(downloadInfo.getUrl(),
                            downloadInfo.getErrCode());
                }

                @Override
                public void onDownloadSuccess(DownloadInfo downloadInfo) {
                    iDownloadListener.onDownloadSuccess(downloadInfo.getUrl(),
                            downloadInfo.getFile().getAbsolutePath());
                }

                @Override
                public void onDownloading(DownloadInfo downloadInfo) {
                    iDownloadListener.onDownloading(downloadInfo.getUrl(),
                            downloadInfo.getDownloadedLength(),downloadInfo.getLength());
                }

                @Override
                public void onStart(DownloadInfo downloadInfo) {
                    iDownloadListener.onStart(downloadInfo.getUrl());
                }
            };
            // Registering the same caller listener again replaces its map entry with the new
            // wrapper.
            mListenerMap.put(iDownloadListener, downloadListener);
            DownloadManager.getInstance().registerDownloadListener(downloadListener);
        }

    }

    public void unRegisterDownloadListener(IDownloadListener iDownloadListener){
        if(iDownloadListener!=null){
            // Listeners that were never registered, or were already removed, are ignored. remove
            // returns the wrapper so it can be detached from DownloadManager.
            if(mListenerMap.containsKey(iDownloadListener)){
                DownloadListener downloadListener=mListenerMap.remove(iDownloadListener);
                DownloadManager.getInstance().unRegisterDownloadListener(downloadListener);
            }

        }

    }
}

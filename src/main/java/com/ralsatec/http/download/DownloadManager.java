/*
 * Starts downloads on a pool thread, one per URL, and relays their state changes to the registered
 * listeners on the main thread. Tasks report through onChanged, which posts a message whose what
 * is the DownloadInfo status. The main-thread handler picks the listener method from that status.
 * For statuses 3, 4 and 5 it also drops the task from the URL-keyed map, so the same URL can be
 * started again.
 */
package com.ralsatec.http.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralsatec.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager implements DownloadEvent {

    private static DownloadManager sInstance;
    private DBCache mDBCache = new DBCache();
    private Handler mHandler;
    private Map<String, DownloadTask> mDownloadTasks = new ConcurrentHashMap<>();
    private List<DownloadListener> mListeners = new ArrayList<>();

    private DownloadManager() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Status 1 is start, 2 progress, 3 failure, 4 success and 5 cancel; any other
                // status, including the initial 0, reaches no listener.
                switch (msg.what) {
                    case 1:
                        for (int i = 0; i < mListeners.size(); i++) {
                            mListeners.get(i).onStart((DownloadInfo) msg.obj);
                        }
                        break;
                    case 2:
                        for (int i = 0; i < mListeners.size(); i++) {
                            mListeners.get(i).onDownloading((DownloadInfo) msg.obj);
                        }
                        break;
                    case 3:
                        for (int i = 0; i < mListeners.size(); i++) {
                            mListeners.get(i).onDownloadFailed((DownloadInfo) msg.obj);
                        }
                        removeTaskInner(((DownloadInfo) msg.obj).getUrl());//移除已完成（失败）任务
                        break;
                    case 4:
                        for (int i = 0; i < mListeners.size(); i++) {
                            mListeners.get(i).onDownloadSuccess((DownloadInfo) msg.obj);
                        }
                        removeTaskInner(((DownloadInfo) msg.obj).getUrl());//移除已完成（成功）任务
                        break;
                    case 5:
                        for (int i = 0; i < mListeners.size(); i++) {
                            mListeners.get(i).onDownloadCancel((DownloadInfo) msg.obj);
                        }
                        removeTaskInner(((DownloadInfo) msg.obj).getUrl());
                        break;
                }
            }
        };
    }

    /**
     * Lazily creates the single instance; it is synchronized so that two first callers cannot each
     * build one.
     */
    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    private void removeTaskInner(String url) {
        if (taskExists(url)) {
            mDownloadTasks.remove(url);
        }
    }

    private void start(Context context, String url, String fileMD5, String suffix) {
        // A URL already in the map is ignored, even when the new call passes a different MD5 or
        // suffix.
        if (taskExists(url)) {
            return;
        }
        // An empty or null suffix takes DBCache's default ".a" suffix, which is what the
        // three-argument startTask gets by passing "".
        DownloadInfo downloadInfo = TextUtils.isEmpty(suffix) ? mDBCache.getDownloadInfo(context, url, fileMD5)
                : mDBCache.getDownloadInfo(context, url, fileMD5, suffix);
        DownloadTask task = new DownloadTask(downloadInfo, this);
        ThreadPoolManager.getInstance().execute(task);
        mDownloadTasks.put(url, task);
    }

    /**
     * Only reads the on-disk state with the default suffix; it neither starts a task nor looks at
     * a running one.
     */
    public DownloadInfo getDownloadInfo(Context context, String url, String fileMD5) {
        return mDBCache.getDownloadInfo(context, url, fileMD5);
    }

    //下载状态变化，转到主线程通知监听器
    @Override
    public void onChanged(DownloadTask task) {
        // Obtaining the message from the handler sets its target, so sendToTarget queues it on the
        // main looper whatever thread the task runs on. The message carries the task's own
        // DownloadInfo object rather than a copy.
        Message message = Message.obtain(mHandler);
        DownloadInfo downloadInfo = task.getDownloadInfo();
        message.what = downloadInfo.getStatus();
        message.obj = downloadInfo;
        message.sendToTarget();
    }

    //注册下载监听器
    public void registerDownloadListener(DownloadListener listener) {
        mListeners.add(listener);
    }

    //开始下载任务
    public void startTask(Context context, String url, String fileMD5) {
        start(context, url, fileMD5, "");
    }

    //开始下载任务
    public void startTask(Context context, String url, String fileMD5, String suffix) {
        start(context, url, fileMD5, suffix);
    }

    //停止下载任务
    public void stopTask(String url) {
        // Only asks the task to cancel; its map entry stays until a status 3, 4 or 5 change
        // reaches the handler.
        if (taskExists(url)) {
            mDownloadTasks.get(url).cancel();
        }
    }

    //根据url判断下载任务是否已经存在
    public boolean taskExists(String url) {
        return mDownloadTasks.containsKey(url);
    }

    //解注册下载监听器
    public void unRegisterDownloadListener(DownloadListener listener) {
        mListeners.remove(listener);
    }
}

package com.ralsatec.listener;

/**
 * Public download callbacks, keyed by the download url; HotfixSdk adapts DownloadManager's to them.
 */
public interface IDownloadListener {
    void onStart(String url);

    void onDownloading(String url, long downloadedLength, long length);

    void onDownloadSuccess(String url, String path);

    void onDownloadFailed(String url, int errCode);

    void onDownloadCancel(String url);
}

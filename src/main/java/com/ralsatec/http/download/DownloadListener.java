/*
 * Callbacks for the life of one download; each receives the DownloadInfo whose state changed.
 */
package com.ralsatec.http.download;

public interface DownloadListener {

    void onStart(DownloadInfo info);

    void onDownloading(DownloadInfo info);

    void onDownloadCancel(DownloadInfo info);

    void onDownloadFailed(DownloadInfo info);

    void onDownloadSuccess(DownloadInfo info);
}

package com.ralsatec.http.download;

/**
 * Told by a DownloadTask each time its DownloadInfo's status or progress changes.
 */
public interface DownloadEvent {
    void onChanged(DownloadTask task);
}

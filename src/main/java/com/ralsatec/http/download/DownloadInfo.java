/*
 * Holds one download's url, its final and temp files and the expected md5, plus the live status,
 * lengths and error code. DownloadTask fills these in while it runs, and a DownloadEvent listener
 * reads them back.
 */
package com.ralsatec.http.download;

import java.io.File;

/**
 * State of one download. Status: 0 ready, 1 started, 2 downloading, 3 failed, 4 done, 5 cancelled.
 * errCode is the server's HTTP status on a refused download, or one of the ERR_ values.
 */
public class DownloadInfo {
    public static final int ERR_IO = -1;
    public static final int ERR_MD5 = -2;

    private String url;
    private File file;
    /**
     * Bytes are written here first. The file is renamed to the final file only after the md5
     * check, and its length is the resume offset for the next run.
     */
    private File tempFile;
    /**
     * A null or empty value skips the check. Otherwise it is compared case-insensitively with a
     * lowercase hex digest.
     */
    private String fileMD5;
    /**
     * Status, lengths and error code are volatile because the thread running DownloadTask.run
     * writes them while listeners may read them from other threads.
     */
    private volatile int status;
    /**
     * DownloadTask sets this to -1 while the server gives no content length, and to the number of
     * bytes received once the stream ends.
     */
    private volatile long length;
    private volatile long downloadedLength;
    private volatile int errCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getTempFile() {
        return tempFile;
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public void setDownloadedLength(long downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}

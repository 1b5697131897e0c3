/*
 * Downloads one DownloadInfo's url on whatever thread calls run, writing into the temp file and
 * telling the DownloadEvent after every status change. If a temp file already exists, the request
 * asks for the rest with a Range header; a 206 answer is appended, while a 200 answer overwrites
 * from the start. When the stream ends, the temp file's md5 is checked if one is set, and the file
 * is then renamed to the final one. cancel only sets a flag, which run checks before connecting
 * and before writing each read.
 */
package com.ralsatec.http.download;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads one url into its temp file, resuming from the temp file's length where the server
 * honours Range, checks the md5 when one is given and then renames the temp file to the final one.
 * Each status change goes to the DownloadEvent.
 */
public class DownloadTask implements Runnable {
    private static final String TAG = "frameLib.download";
    private static final int TIMEOUT = 15000;

    private final DownloadInfo downloadInfo;
    private final DownloadEvent event;
    /**
     * Written by cancel from another thread and polled by run, so it is volatile to make the
     * change visible.
     */
    private volatile boolean cancelled;

    public DownloadTask(DownloadInfo downloadInfo, DownloadEvent event) {
        this.downloadInfo = downloadInfo;
        this.event = event;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Asks the task to stop; it reports status 5 and keeps the temp file for a later resume.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * The status is stored before the event fires, so a listener reading the info sees the new
     * value.
     */
    private void change(int status) {
        downloadInfo.setStatus(status);
        event.onChanged(this);
    }

    /**
     * The error code is set before status 3 is reported, so a listener seeing the failure already
     * finds its code.
     */
    private void fail(int errCode) {
        downloadInfo.setErrCode(errCode);
        change(3);
    }

    @Override
    public void run() {
        // A file finished before is reported at once.
        if (downloadInfo.getStatus() == 4) {
            event.onChanged(this);
            return;
        }
        // Status 1 is reported before the cancel check, so a task cancelled before it starts
        // reports 1 and then 5.
        change(1);
        File temp = downloadInfo.getTempFile();
        HttpURLConnection conn = null;
        try {
            if (cancelled) {
                change(5);
                return;
            }
            // The resume offset is the temp file's length: a 40,000-byte temp file asks for
            // bytes=40000-.
            long start = temp.exists() ? temp.length() : 0;
            conn = (HttpURLConnection) new URL(downloadInfo.getUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sent the whole file: start over.
                start = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                Log.w(TAG, "download refused: " + code + " " + downloadInfo.getUrl());
                fail(code);
                return;
            }
            long rest = conn.getContentLengthLong();
            // The total is the offset plus the bytes still to come: resuming at 40,000 with 60,000
            // left gives 100,000. An unknown content length gives -1.
            long length = rest < 0 ? -1 : start + rest;
            long downloaded = start;
            downloadInfo.setLength(length);
            downloadInfo.setDownloadedLength(downloaded);
            long lastPercent = -1;
            // The stream opens in append mode only when resuming. After a 200 answer start is 0,
            // so the temp file is truncated.
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(temp, start > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // A mid-stream cancel keeps the bytes written so far in the temp file, so the
                    // next run resumes from its length.
                    if (cancelled) {
                        change(5);
                        return;
                    }
                    out.write(buffer, 0, n);
                    downloaded += n;
                    downloadInfo.setDownloadedLength(downloaded);
                    // Progress is told once per percent, or per read while the length is unknown.
                    long percent = length > 0 ? downloaded * 100 / length : -1;
                    // With a length of 100,000 the percent steps only every 1,000 bytes, giving
                    // about 101 reports. While the length is unknown the percent is -1, so every
                    // read reports.
                    if (percent < 0 || percent != lastPercent) {
                        lastPercent = percent;
                        change(2);
                    }
                }
            }
            // The bytes actually received become the length, which also fills in a length that was
            // unknown.
            downloadInfo.setLength(downloaded);
            String md5 = downloadInfo.getFileMD5();
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(temp))) {
                Log.w(TAG, "md5 mismatch: " + downloadInfo.getUrl());
                // A mismatching file is deleted, so the next run starts from zero instead of
                // resuming corrupt bytes.
                temp.delete();
                fail(DownloadInfo.ERR_MD5);
                return;
            }
            // renameTo signals failure by returning false rather than throwing, so it is mapped to
            // ERR_IO here and the temp file stays in place.
            if (!temp.renameTo(downloadInfo.getFile())) {
                fail(DownloadInfo.ERR_IO);
                return;
            }
            change(4);
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + e);
            fail(DownloadInfo.ERR_IO);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Streams the whole file through MD5 and writes each of the 16 digest bytes as two lowercase
     * hex digits, giving 32 characters.
     */
    private static String md5Of(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Works out where the download for a URL lives in the app's external downloads folder and how far
 * it has got, and deletes old prefixed files there. Each name is a fixed prefix plus a hash of the
 * URL. The finished file carries a suffix and the partial file has none, and the returned state
 * depends on which of the two exists on disk.
 */
package com.ralsatec.http.download;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.ralsatec.utils.PermissionUtils;
import com.ralsatec.utils.SdkInitHelper;
import com.ralsatec.utils.ThreadPoolManager;

import java.io.File;
import java.io.FileFilter;

public class DBCache {

    private static final String FILE_PREFIX = "Update";
    private static final String APK_SUFFIX = ".a";
    private static final String ULTRA_DIR = "/ultra";

    private boolean hasSdcardPermission(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            } else {
                return PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        return false;
    }

    /**
     * Builds a fresh DownloadInfo from disk on every call and keeps no state. If the suffixed file
     * exists, the result has status 4 with both lengths set to that file's size. Otherwise it has
     * status 0 with the partial file attached; its current length becomes the downloaded amount,
     * or no length is set if the partial file is absent.
     */
    private DownloadInfo getInfo(Context context, String url, String fileMD5, String suffix) {
        String fileName = FILE_PREFIX + SdkInitHelper.hash(url);//文件名
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), ULTRA_DIR);//保存路径
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName + suffix);//正式文件
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);
        downloadInfo.setFile(file);
        downloadInfo.setFileMD5(fileMD5);
        int status = 0;//初始状态 准备中
        if (file.exists()) {//正式文件已经存在
            status = 4;//下载完成
            downloadInfo.setLength(file.length());
            downloadInfo.setDownloadedLength(file.length());
        } else {
            // The partial file uses the same name without the suffix, so with suffix ".a" one URL
            // maps to both Update<hash> and Update<hash>.a in the same folder.
            File tempFile = new File(dir, fileName);//临时文件
            if (tempFile.exists()) {//临时文件已经存在
                downloadInfo.setDownloadedLength(tempFile.length());
            }
            downloadInfo.setTempFile(tempFile);
        }
        downloadInfo.setStatus(status);
        return downloadInfo;
    }

    public DownloadInfo getDownloadInfo(Context context, String url, String fileMD5) {
        // Uses the default ".a" suffix.
        return getInfo(context, url, fileMD5, APK_SUFFIX);
    }

    public DownloadInfo getDownloadInfo(Context context, String url, String fileMD5, String suffix) {
        return getInfo(context, url, fileMD5, suffix);
    }

    /**
     * Deletes prefixed files in the ultra download folder not modified after the last app install
     * or update, on a pool thread. If the package cannot be found nothing is scheduled.
     */
    public static void clearCache(Context context) {
        try {
            // Read once on the calling thread. The pool task compares each file's modification
            // time against it, so any prefixed file last touched at or before the install or
            // update time is removed, whether partial or finished.
            final long lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            final File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // 清除安装前留下的旧更新文件
                    File[] files = new File(filesDir, ULTRA_DIR).listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return file.lastModified() <= lastUpdateTime &&
                                    file.getName().startsWith(DBCache.FILE_PREFIX);
                        }
                    });
                    // listFiles gives null when the folder does not exist or cannot be read, so in
                    // that case nothing is deleted.
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

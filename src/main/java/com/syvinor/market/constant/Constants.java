/*
 * Holds fixed names for the SDK: a log tag and directory paths for cache, log and data files under
 * the external storage root.
 */
package com.syvinor.market.constant;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static final class Config {
        public static final String TAG = "mksdk";
    }

    public static final class Path {
        /**
         * Resolved once, when Path is first loaded; later changes to the storage root do not
         * update it.
         */
        public static final String PATH_SD_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mksdk" + File.separator;

        public static String PATH_LOG = Path.PATH_SD_CACHE + File.separator + "log" + File.separator;

        public static String PATH_DATA = Path.PATH_SD_CACHE + File.separator + "data" + File.separator;

        public static String SDK_DIR = "mksdk";
    }
}

package com.ralsatec.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Small start-time helpers: the start of a bootstrap, how per-channel client classes are named,
 * and the hash used for file names.
 */
public class SdkInitHelper {

    private static final String PACKAGE_PREFIX = "com.ralsatec.cloudgame.client.";
    private static final String CLASS_SUFFIX = "CloudClient";

    /**
     * Marks the start of a bootstrap: the application is not created until the bootstrap says so.
     */
    public static void init() {
        SdkState.appCreated = false;
    }

    /**
     * A channel's cloud client class is named prefix + channel name + suffix, e.g.
     * com.ralsatec.cloudgame.client.UltraGlobalCloudClient.
     */
    public static String getPackagePrefix() {
        return PACKAGE_PREFIX;
    }

    public static String getClassSuffix() {
        return CLASS_SUFFIX;
    }

    /**
     * Hex MD5 of the text, "" for null.
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}

package com.ralsatec.global.utils;

/**
 * Shared values of the login module.
 */
public class ConstantUtils {
    /** The SharedPreferences file of the login module. */
    public static final String SP_NAME = "hg_sdk_config";

    /** The login type of the way last clicked (a ThirdChannel value, 9 for account, 6 for SUID). */
    public static int sClickedLoginType = 0;
}

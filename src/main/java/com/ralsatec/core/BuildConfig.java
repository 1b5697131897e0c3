package com.ralsatec.core;

public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralsatec.core";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 46105;
  public static final String BUILD_TIME = "20240511_2330";
  public static final String VERSION_NAME = "4.6.1.5";
}
